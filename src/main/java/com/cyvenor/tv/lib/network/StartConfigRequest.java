/*
 * Requests the start-up API named at construction, under the in_ott_api_addr module, carrying the
 * common device parameters from MgtvParameterWrapper.
 */
package com.cyvenor.tv.lib.network;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyvenor.tv.base.network.NetworkCallback;
import com.cyvenor.tv.lib.network.wapper.MgtvParameterWrapper;
import com.cyvenor.tv.lib.network.wapper.MgtvRequestWrapper;

/**
 * A start-up configuration request: the server answers {"code": "0", "msg": ..., "data": {...}},
 * and the result is the "data" object.
 */
public class StartConfigRequest extends MgtvRequestWrapper<JSONObject> {

    private final String apiName;

    public StartConfigRequest(String apiName, NetworkCallback<JSONObject> callback) {
        super(callback, new MgtvParameterWrapper());
        this.apiName = apiName;
    }

    @Override
    public JSONObject parseData(String response) {
        // Replaces the parent's reflective parse. A body without "data" yields null, which
        // NetworkInitialTools treats as a server failure.
        return JSON.parseObject(response).getJSONObject("data");
    }

    @Override
    public String getApiName() {
        return apiName;
    }

    @Override
    public String getApiType() {
        return "in_ott_api_addr";
    }
}
