/*
 * Request parameters for one channel page, keyed by vclassId.
 */
package com.cyvenor.tv.loft.channel.net.params;

import com.cyvenor.tv.base.network.RequestParams;
import com.cyvenor.tv.lib.network.wapper.MgtvParameterWrapper;

/**
 * Parameters of a channel page request: the channel (vclassId).
 */
public class ChannelPageParams extends MgtvParameterWrapper {
    /**
     * Not final and set by setVclassID after construction; combineParams reads it at call time, so
     * set it first or combineParams puts null.
     */
    private String vclassId;

    public void setVclassID(String vclassId) {
        this.vclassId = vclassId;
    }

    @Override
    public RequestParams combineParams() {
        put("vclassId", vclassId);
        return super.combineParams();
    }
}
