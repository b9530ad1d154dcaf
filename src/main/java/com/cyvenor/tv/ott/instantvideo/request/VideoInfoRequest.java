/*
 * Builds the request for one short video's info: the callback and GetVideoInfoParameter go to the
 * MgtvRequestWrapper base, and this class names the API, gives its type and parses the body.
 */
package com.cyvenor.tv.ott.instantvideo.request;

import com.alibaba.fastjson.JSON;
import com.cyvenor.tv.adapter.config.api.ApiTypeConstants;
import com.cyvenor.tv.base.network.NetworkCallback;
import com.cyvenor.tv.lib.network.wapper.MgtvRequestWrapper;
import com.cyvenor.tv.ott.instantvideo.entity.InstantVideoInfo;
import com.cyvenor.tv.ott.instantvideo.request.parameter.GetVideoInfoParameter;

/**
 * 视频详情请求: the UGC API's video/getInfo, its data parsed into InstantVideoInfo.
 */
public class VideoInfoRequest extends MgtvRequestWrapper<InstantVideoInfo> {

    public VideoInfoRequest(NetworkCallback<InstantVideoInfo> callback, GetVideoInfoParameter parameter) {
        super(callback, parameter);
    }

    @Override
    public InstantVideoInfo parseData(String data) {
        // Only the "data" object of the body is mapped into InstantVideoInfo; with fastjson a
        // missing key gives null.
        return JSON.parseObject(data).getObject("data", InstantVideoInfo.class);
    }

    @Override
    public String getApiName() {
        return "video/getInfo";
    }

    @Override
    public String getApiType() {
        return ApiTypeConstants.API_TYPE_UPGC;
    }
}
