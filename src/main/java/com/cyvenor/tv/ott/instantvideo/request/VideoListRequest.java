/*
 * Builds the request for one page of a sub-topic's videos: the callback and GetVideoListParameter
 * go to the MgtvRequestWrapper base, and this class supplies the API name, the API type and the
 * parsing of the body.
 */
package com.cyvenor.tv.ott.instantvideo.request;

import com.alibaba.fastjson.JSON;
import com.cyvenor.tv.adapter.config.api.ApiTypeConstants;
import com.cyvenor.tv.base.network.NetworkCallback;
import com.cyvenor.tv.lib.network.wapper.MgtvRequestWrapper;
import com.cyvenor.tv.ott.instantvideo.entity.InstantVideoListInfo;
import com.cyvenor.tv.ott.instantvideo.request.parameter.GetVideoListParameter;

/**
 * 专题视频列表请求: the UGC API's video/getList, its data parsed into InstantVideoListInfo.
 */
public class VideoListRequest extends MgtvRequestWrapper<InstantVideoListInfo> {

    public VideoListRequest(NetworkCallback<InstantVideoListInfo> callback, GetVideoListParameter parameter) {
        super(callback, parameter);
    }

    @Override
    public InstantVideoListInfo parseData(String data) {
        // The list model is read from the "data" key alone, and a body without it yields null.
        return JSON.parseObject(data).getObject("data", InstantVideoListInfo.class);
    }

    @Override
    public String getApiName() {
        return "video/getList";
    }

    @Override
    public String getApiType() {
        return ApiTypeConstants.API_TYPE_UPGC;
    }
}
