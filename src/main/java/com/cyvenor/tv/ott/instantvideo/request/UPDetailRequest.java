/*
 * Builds the request for one UP主's detail: the callback and UPDetailParams go to the
 * MgtvRequestWrapper base, and this class supplies the API name, the API type and the parsing of
 * the response body.
 */
package com.cyvenor.tv.ott.instantvideo.request;

import com.alibaba.fastjson.JSON;
import com.cyvenor.tv.adapter.config.api.ApiTypeConstants;
import com.cyvenor.tv.base.network.NetworkCallback;
import com.cyvenor.tv.lib.network.wapper.MgtvRequestWrapper;
import com.cyvenor.tv.ott.instantvideo.entity.UPDetailModel;
import com.cyvenor.tv.ott.instantvideo.request.parameter.UPDetailParams;

/**
 * UP主详情请求: the UGC API's up/getDetail, its data parsed into UPDetailModel.
 */
public class UPDetailRequest extends MgtvRequestWrapper<UPDetailModel> {

    public UPDetailRequest(NetworkCallback<UPDetailModel> callback, UPDetailParams params) {
        super(callback, params);
    }

    @Override
    public UPDetailModel parseData(String data) {
        // Only the body's "data" object is mapped onto the model; with fastjson, a body that lacks
        // that key gives null rather than an error.
        return JSON.parseObject(data).getObject("data", UPDetailModel.class);
    }

    @Override
    public String getApiName() {
        return "up/getDetail";
    }

    @Override
    public String getApiType() {
        return ApiTypeConstants.API_TYPE_UPGC;
    }
}
