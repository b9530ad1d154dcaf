/*
 * Implements the theme data source. Each call builds one request object from the caller's callback
 * and parameters and executes it at once, and results reach the caller only through that callback.
 * No response is kept between calls; each call creates and executes a new request object.
 */
package com.cyvenor.tv.ott.instantvideo.repository;

import com.cyvenor.tv.base.network.NetworkCallback;
import com.cyvenor.tv.ott.instantvideo.contract.ThemeContract;
import com.cyvenor.tv.ott.instantvideo.entity.InstantThemeInfo;
import com.cyvenor.tv.ott.instantvideo.entity.InstantVideoListInfo;
import com.cyvenor.tv.ott.instantvideo.entity.UPDetailModel;
import com.cyvenor.tv.ott.instantvideo.entity.UPVideoResponseModel;
import com.cyvenor.tv.ott.instantvideo.request.ThemeDetailRequest;
import com.cyvenor.tv.ott.instantvideo.request.UPDetailRequest;
import com.cyvenor.tv.ott.instantvideo.request.UPVideoListRequest;
import com.cyvenor.tv.ott.instantvideo.request.VideoListRequest;
import com.cyvenor.tv.ott.instantvideo.request.callback.InstantVideoRequestCallback;
import com.cyvenor.tv.ott.instantvideo.request.parameter.GetThemeDetailParameter;
import com.cyvenor.tv.ott.instantvideo.request.parameter.GetVideoListParameter;
import com.cyvenor.tv.ott.instantvideo.request.parameter.UPDetailParams;
import com.cyvenor.tv.ott.instantvideo.request.parameter.UPVideoListParams;

public class ThemeRepository implements ThemeContract.ThemeDataSource {

    private int requestIndex;

    public ThemeRepository() {
        requestIndex = 0;
    }

    @Override
    public void getThemeDetail(GetThemeDetailParameter parameter, NetworkCallback<InstantThemeInfo> requestCallback) {
        // Detail calls take a NetworkCallback and list calls take an InstantVideoRequestCallback.
        // Each callback is handed straight to the request together with the parameters.
        ThemeDetailRequest request = new ThemeDetailRequest(requestCallback, parameter);
        request.execute();
    }

    @Override
    public void getVideoList(GetVideoListParameter parameter, InstantVideoRequestCallback<InstantVideoListInfo> requestCallback) {
        VideoListRequest request = new VideoListRequest(requestCallback, parameter);
        request.execute();
    }

    @Override
    public void getUpVideoList(UPVideoListParams params, InstantVideoRequestCallback<UPVideoResponseModel> requestCallback) {
        // Follows the same pattern for the uploader video list, with its own request class and
        // params.
        UPVideoListRequest request = new UPVideoListRequest(requestCallback, params);
        request.execute();
    }

    @Override
    public void getUpDetail(UPDetailParams params, NetworkCallback<UPDetailModel> requestCallback) {
        UPDetailRequest request = new UPDetailRequest(requestCallback, params);
        request.execute();
    }


}
