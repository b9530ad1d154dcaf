/*
 * Sends the live auth call (epg/live/auth, on the API address type) and turns its JSON body into a
 * LiveAuthModel for the callback.
 */
package com.cyvenor.tv.loft.live.api.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyvenor.tv.adapter.config.api.ApiTypeConstants;
import com.cyvenor.tv.base.network.NetworkCallback;
import com.cyvenor.tv.loft.live.data.LiveAuthModel;
import com.cyvenor.tv.lib.network.wapper.MgtvRequestWrapper;
import com.cyvenor.tv.loft.live.api.params.LiveAuthParams;

/**
 * 直播鉴权: the live API's epg/live/auth, its data parsed into LiveAuthModel.
 */
public class LiveAuthRequest extends MgtvRequestWrapper {

    public LiveAuthRequest(NetworkCallback<LiveAuthModel> callback, LiveAuthParams params) {
        super(callback, params);
    }

    @Override
    public Object parseData(String data) {
        // Only the "data" object is kept, and the body's code and message are not read here. When
        // parsing yields no object, the result is null.
        JSONObject body = JSON.parseObject(data);
        return body == null ? null : body.getObject("data", LiveAuthModel.class);
    }

    @Override
    public String getApiName() {
        return "epg/live/auth";
    }

    @Override
    public String getApiType() {
        return ApiTypeConstants.API_TYPE_API_ADDR;
    }
}
