/*
 * Asks feedback/getFeedbackList on the in_ott_api_addr API for the feedback list, and maps the
 * answer's data object to OttFeedbackInfo for the callback.
 */
package com.cyvenor.tv.ott.feedback.network.request;

import com.alibaba.fastjson.JSON;
import com.cyvenor.tv.base.network.NetworkCallback;
import com.cyvenor.tv.lib.network.wapper.MgtvParameterWrapper;
import com.cyvenor.tv.lib.network.wapper.MgtvRequestWrapper;
import com.cyvenor.tv.ott.feedback.data.OttFeedbackInfo;

/**
 * 反馈问题列表请求
 */
public class OttFeedbackInfoRequest extends MgtvRequestWrapper {
    /**
     * Any MgtvParameterWrapper can supply the query, because this request adds no parameters of
     * its own.
     */
    public OttFeedbackInfoRequest(NetworkCallback<OttFeedbackInfo> callback, MgtvParameterWrapper params) {
        super(callback, params);
    }

    @Override
    public Object parseData(String data) {
        // Only data is mapped; the body's other fields are dropped.
        return JSON.parseObject(data).getObject("data", OttFeedbackInfo.class);
    }

    @Override
    public String getApiName() {
        return "feedback/getFeedbackList";
    }

    @Override
    public String getApiType() {
        return "in_ott_api_addr";
    }
}
