/*
 * Sends the unfollow call to attention/delete under the attention_api_addr api type, with the
 * parameters AttentionDeleteRequest builds.
 */
package com.cyvenor.tv.sdk.attention.api;

import com.cyvenor.tv.base.network.NetworkCallback;
import com.cyvenor.tv.lib.network.wapper.MgtvRequestWrapper;
import com.cyvenor.tv.sdk.attention.request.AttentionDeleteRequest;

/**
 * Unfollows an uploader. The answer's code is checked by the caller (AttentionApiController).
 */
public class AttentionDeleteApi extends MgtvRequestWrapper<String> {

    public AttentionDeleteApi(NetworkCallback<String> callback, AttentionDeleteRequest request) {
        super(callback, request);
    }

    @Override
    public String parseData(String data) {
        return data;
    }

    @Override
    public String getApiName() {
        return "attention/delete";
    }

    @Override
    public String getApiType() {
        return "attention_api_addr";
    }
}
