/*
 * Asks the server which clip a video id belongs to, with the id supplied by
 * RSClipIdByVidParameter. The answer's "data" object becomes an RSClipIdByVidBean with the clip id
 * and type.
 */
package com.cyvenor.tv.jump.http;

import com.alibaba.fastjson.JSON;
import com.cyvenor.tv.base.network.NetworkCallback;
import com.cyvenor.tv.lib.network.wapper.MgtvRequestWrapper;

/**
 * Looks up the clip of a video id (the answer's "data" object).
 */
public class RSClipIdByVidRequest extends MgtvRequestWrapper<RSClipIdByVidBean> {

    public RSClipIdByVidRequest(NetworkCallback<RSClipIdByVidBean> callback, RSClipIdByVidParameter params) {
        super(callback, params);
    }

    @Override
    public String getApiName() {
        return "epg5/getVRSClipIdByVideoId";
    }

    @Override
    public String getApiType() {
        return "liveapi_api_addr";
    }

    @Override
    public RSClipIdByVidBean parseData(String data) {
        // Only "data" is read; fastjson gives null when that key is missing or null.
        return JSON.parseObject(data).getObject("data", RSClipIdByVidBean.class);
    }
}
