/*
 * Wraps the carousel auth call: the caller builds every parameter, and parseData turns the data
 * object of the response into the model passed to the callback.
 */
package com.cyvenor.tv.live.http.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyvenor.tv.adapter.config.api.ApiTypeConstants;
import com.cyvenor.tv.base.network.RequestParams;
import com.cyvenor.tv.live.data.model.CarouselAuthModel;
import com.cyvenor.tv.lib.network.wapper.MgtvRequestWrapper;
import com.cyvenor.tv.loft.live.api.callback.ApiCallback;

/**
 * 轮播鉴权: the live API's epg/turnplay/auth, its data parsed into CarouselAuthModel.
 */
public class CarouselAuthRequest extends MgtvRequestWrapper {

    public CarouselAuthRequest(ApiCallback<CarouselAuthModel> callback, RequestParams params) {
        // The parameters are passed through unchanged, so the caller alone decides what is sent.
        super(callback, params);
    }

    @Override
    public Object parseData(String data) {
        JSONObject body = JSON.parseObject(data);
        // Null when the body does not parse to an object or has no data field.
        return body == null ? null : body.getObject("data", CarouselAuthModel.class);
    }

    @Override
    public String getApiName() {
        return "epg/turnplay/auth";
    }

    @Override
    public String getApiType() {
        return ApiTypeConstants.API_TYPE_API_ADDR;
    }
}
