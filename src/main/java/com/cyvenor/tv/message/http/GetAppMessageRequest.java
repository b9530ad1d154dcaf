/*
 * Fetches app messages from the tvapp/message/getAppMessage path of the in_ott_api_addr API and
 * hands the answer's data object, mapped to AppMessageModel, to the callback.
 */
package com.cyvenor.tv.message.http;

import com.alibaba.fastjson.JSON;
import com.cyvenor.tv.base.network.NetworkCallback;
import com.cyvenor.tv.lib.network.wapper.MgtvRequestWrapper;

/**
 * 应用消息请求
 */
public class GetAppMessageRequest extends MgtvRequestWrapper {
    public GetAppMessageRequest(NetworkCallback<AppMessageModel> callback, GetAppMessageParameter params) {
        super(callback, params);
    }

    @Override
    public Object parseData(String data) {
        // Only the data field is mapped; the rest of the body is dropped here.
        return JSON.parseObject(data).getObject("data", AppMessageModel.class);
    }

    @Override
    public String getApiName() {
        return "tvapp/message/getAppMessage";
    }

    @Override
    public String getApiType() {
        return "in_ott_api_addr";
    }
}
