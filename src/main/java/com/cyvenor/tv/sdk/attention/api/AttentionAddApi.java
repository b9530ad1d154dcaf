/*
 * Sends the follow call to attention/add under the attention_api_addr api type, with the
 * parameters AttentionAddRequest builds.
 */
package com.cyvenor.tv.sdk.attention.api;

import com.cyvenor.tv.base.network.NetworkCallback;
import com.cyvenor.tv.lib.network.wapper.MgtvRequestWrapper;
import com.cyvenor.tv.sdk.attention.request.AttentionAddRequest;

/**
 * Follows an uploader. The answer's code is checked by the caller (AttentionApiController).
 */
public class AttentionAddApi extends MgtvRequestWrapper<String> {

    public AttentionAddApi(NetworkCallback<String> callback, AttentionAddRequest request) {
        super(callback, request);
    }

    @Override
    public String parseData(String data) {
        return data;
    }

    @Override
    public String getApiName() {
        return "attention/add";
    }

    @Override
    public String getApiType() {
        return "attention_api_addr";
    }
}
