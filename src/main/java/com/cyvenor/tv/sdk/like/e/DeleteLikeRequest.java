/*
 * Sends the unlike call for a video with PartIdParams and hands the answer body, unparsed, to the
 * NetworkCallback as a String.
 */
package com.cyvenor.tv.sdk.like.e;

import com.cyvenor.tv.base.network.NetworkCallback;
import com.cyvenor.tv.lib.network.wapper.MgtvRequestWrapper;
import com.cyvenor.tv.sdk.like.params.PartIdParams;

/**
 * Unlikes a video. The answer's code is checked by the caller (VideoLikeApiController).
 */
public class DeleteLikeRequest extends MgtvRequestWrapper<String> {

    public DeleteLikeRequest(NetworkCallback<String> callback, PartIdParams params) {
        super(callback, params);
    }

    @Override
    public String parseData(String data) {
        // The text is returned unchanged; the request is typed on String for this reason, and the
        // caller does any JSON reading.
        return data;
    }

    @Override
    public String getApiName() {
        return "like/delete";
    }

    @Override
    public String getApiType() {
        return "like_api_addr";
    }
}
