/*
 * Builds the follow call's parameters: the wrapper's common ones, then the current ticket and the
 * uploader id under artist_id, all on this same object, which is returned.
 */
package com.cyvenor.tv.sdk.attention.request;

import com.cyvenor.tv.adapter.userpay.UserPayManager;
import com.cyvenor.tv.base.network.RequestParams;
import com.cyvenor.tv.lib.network.wapper.MgtvParameterWrapper;

/**
 * Follows an uploader. The logged-in user's ticket goes with it.
 */
public class AttentionAddRequest extends MgtvParameterWrapper {
    private final String artistId;

    public AttentionAddRequest(String artistId) {
        this.artistId = artistId;
    }

    @Override
    public RequestParams combineParams() {
        super.combineParams();
        // The ticket is read from UserPayManager at each combine, not at construction.
        put("ticket", UserPayManager.getInstance().getTicket());
        put("artist_id", artistId);
        return this;
    }
}
