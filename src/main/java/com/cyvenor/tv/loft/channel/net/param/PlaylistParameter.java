/*
 * Request parameters for one playlist, holding its id, which is fixed at construction.
 */
package com.cyvenor.tv.loft.channel.net.param;

import com.cyvenor.tv.base.network.RequestParams;
import com.cyvenor.tv.lib.network.wapper.MgtvParameterWrapper;

/**
 * Parameters of a playlist request: the playlist id.
 */
public class PlaylistParameter extends MgtvParameterWrapper {
    private final String plId;

    public PlaylistParameter(String plId) {
        this.plId = plId;
    }

    @Override
    public RequestParams combineParams() {
        // Adds plId first, then defers to the wrapper's combineParams, as the other parameter
        // classes do.
        put("plId", plId);
        return super.combineParams();
    }
}
