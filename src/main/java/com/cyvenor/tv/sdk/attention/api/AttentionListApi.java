/*
 * Fetches one page of followed uploaders from attention/list under the attention_api_addr api
 * type, using the page number AttentionListRequest carries, and parses the response's "data"
 * object.
 */
package com.cyvenor.tv.sdk.attention.api;

import com.alibaba.fastjson.JSON;
import com.cyvenor.tv.base.network.NetworkCallback;
import com.cyvenor.tv.lib.network.wapper.MgtvRequestWrapper;
import com.cyvenor.tv.sdk.attention.bean.AttentionResponseModel;
import com.cyvenor.tv.sdk.attention.request.AttentionListRequest;

/**
 * One page of the uploaders the user follows. The answer's code is checked by the caller (AttentionApiController).
 */
public class AttentionListApi extends MgtvRequestWrapper<AttentionResponseModel> {

    public AttentionListApi(NetworkCallback<AttentionResponseModel> callback, AttentionListRequest request) {
        super(callback, request);
    }

    @Override
    public AttentionResponseModel parseData(String data) {
        // Unlike the add and delete calls, this one parses: a missing "data" gives null, and a
        // body that is not JSON makes fastjson throw.
        return JSON.parseObject(data).getObject("data", AttentionResponseModel.class);
    }

    @Override
    public String getApiName() {
        return "attention/list";
    }

    @Override
    public String getApiType() {
        return "attention_api_addr";
    }
}
