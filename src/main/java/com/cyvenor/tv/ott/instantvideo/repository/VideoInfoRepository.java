/*
 * Supplies video details and video list pages by creating and executing a request per call, with
 * the caller's callback handed to the request so the result returns there.
 */
package com.cyvenor.tv.ott.instantvideo.repository;

import com.cyvenor.tv.base.network.NetworkCallback;
import com.cyvenor.tv.ott.instantvideo.contract.InstantVideoContract;
import com.cyvenor.tv.ott.instantvideo.entity.InstantVideoInfo;
import com.cyvenor.tv.ott.instantvideo.entity.InstantVideoListInfo;
import com.cyvenor.tv.ott.instantvideo.request.VideoInfoRequest;
import com.cyvenor.tv.ott.instantvideo.request.VideoListRequest;
import com.cyvenor.tv.ott.instantvideo.request.callback.InstantVideoRequestCallback;
import com.cyvenor.tv.ott.instantvideo.request.parameter.GetVideoInfoParameter;
import com.cyvenor.tv.ott.instantvideo.request.parameter.GetVideoListParameter;

public class VideoInfoRepository implements InstantVideoContract.VideoInfoDataSource {

    public VideoInfoRepository(){

    }

    @Override
    public void getVideoInfo(GetVideoInfoParameter parameter, NetworkCallback<InstantVideoInfo> requestCallback) {
        // Nothing is kept between calls; two calls create two independent requests.
        VideoInfoRequest request = new VideoInfoRequest(requestCallback,parameter);
        request.execute();
    }

    @Override
    public void getVideoList(GetVideoListParameter parameter, InstantVideoRequestCallback<InstantVideoListInfo> requestCallback) {
        // Builds the same VideoListRequest type that the theme repository uses for its list.
        VideoListRequest request = new VideoListRequest(requestCallback,parameter);
        request.execute();
    }
}
