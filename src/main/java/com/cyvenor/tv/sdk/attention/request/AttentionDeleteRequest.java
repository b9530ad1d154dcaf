/*
 * Builds the unfollow call's parameters: the wrapper's common ones, then the current ticket and
 * the uploader id under artist_id, all on this same object, which is returned.
 */
package com.cyvenor.tv.sdk.attention.request;

import com.cyvenor.tv.adapter.userpay.UserPayManager;
import com.cyvenor.tv.base.network.RequestParams;
import com.cyvenor.tv.lib.network.wapper.MgtvParameterWrapper;

/**
 * Unfollows an uploader. The logged-in user's ticket goes with it.
 */
public class AttentionDeleteRequest extends MgtvParameterWrapper {
    private final String artistId;

    public AttentionDeleteRequest(String artistId) {
        this.artistId = artistId;
    }

    @Override
    public RequestParams combineParams() {
        super.combineParams();
        // The ticket is read at each combine, so the one in use at that moment is sent; the keys
        // match AttentionAddRequest.
        put("ticket", UserPayManager.getInstance().getTicket());
        put("artist_id", artistId);
        return this;
    }
}
