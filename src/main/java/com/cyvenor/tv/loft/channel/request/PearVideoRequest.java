package com.cyvenor.tv.loft.channel.request;

import com.alibaba.fastjson.JSON;
import com.cyvenor.tv.base.network.NetworkCallback;
import com.cyvenor.tv.base.network.RequestParams;
import com.cyvenor.tv.lib.network.wapper.MgtvRequestWrapper;
import com.cyvenor.tv.loft.channel.data.bean.videocontent.PearVideoResponseModel;

/**
 * 小视频（梨视频）请求
 */
public class PearVideoRequest extends MgtvRequestWrapper {
    /**
     * Raw callback and params types mean nothing ties the callback's type to the
     * PearVideoResponseModel built in parseData.
     */
    public PearVideoRequest(
        NetworkCallback callback, RequestParams request) {
        super(callback, request);
    }

    @Override
    public Object parseData(String response) {
        return parsePearVideo(response);
    }

    /**
     * A plain fastjson mapping with no logging, unlike the page and tag requests.
     */
    public PearVideoResponseModel parsePearVideo(String response) {
        return JSON.parseObject(response, PearVideoResponseModel.class);
    }

    @Override
    public String getApiName() {
        return "ott/v1/video/feed";
    }

    @Override
    public String getApiType() {
        return "shortvideo_api_addr";
    }
}
