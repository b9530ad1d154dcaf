/*
 * Sends the like call for a video with PartLikeParams and hands the answer body on to the
 * NetworkCallback as plain text.
 */
package com.cyvenor.tv.sdk.like.e;

import com.cyvenor.tv.base.network.NetworkCallback;
import com.cyvenor.tv.lib.network.wapper.MgtvRequestWrapper;
import com.cyvenor.tv.sdk.like.params.PartLikeParams;

/**
 * Likes a video. The answer's code is checked by the caller (VideoLikeApiController).
 */
public class AddLikeRequest extends MgtvRequestWrapper<String> {

    public AddLikeRequest(NetworkCallback<String> callback, PartLikeParams params) {
        super(callback, params);
    }

    @Override
    public String parseData(String data) {
        // No parsing takes place: the body string is returned as it is, so a body of any shape
        // reaches the callback.
        return data;
    }

    @Override
    public String getApiName() {
        return "like/add";
    }

    @Override
    public String getApiType() {
        return "like_api_addr";
    }
}
