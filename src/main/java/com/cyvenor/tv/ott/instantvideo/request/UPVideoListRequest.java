/*
 * Builds the request for one page of an UP主's videos: the callback and UPVideoListParams go to the
 * MgtvRequestWrapper base, and this class supplies the API name, the API type and the parsing of
 * the body into a page model.
 */
package com.cyvenor.tv.ott.instantvideo.request;

import com.alibaba.fastjson.JSON;
import com.cyvenor.tv.adapter.config.api.ApiTypeConstants;
import com.cyvenor.tv.base.network.NetworkCallback;
import com.cyvenor.tv.lib.network.wapper.MgtvRequestWrapper;
import com.cyvenor.tv.ott.instantvideo.entity.UPVideoResponseModel;
import com.cyvenor.tv.ott.instantvideo.request.parameter.UPVideoListParams;

/**
 * UP主视频列表请求: the UGC API's up/getVideoList, one page parsed into UPVideoResponseModel.
 */
public class UPVideoListRequest extends MgtvRequestWrapper<UPVideoResponseModel> {

    public UPVideoListRequest(NetworkCallback<UPVideoResponseModel> callback, UPVideoListParams params) {
        super(callback, params);
    }

    @Override
    public UPVideoResponseModel parseData(String data) {
        // Only the body's "data" object becomes the page model; a body without that key yields
        // null, and the callback should be ready for it.
        return JSON.parseObject(data).getObject("data", UPVideoResponseModel.class);
    }

    @Override
    public String getApiName() {
        return "up/getVideoList";
    }

    @Override
    public String getApiType() {
        return ApiTypeConstants.API_TYPE_UPGC;
    }
}
