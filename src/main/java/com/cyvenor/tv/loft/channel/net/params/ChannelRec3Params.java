package com.cyvenor.tv.loft.channel.net.params;

import com.cyvenor.tv.base.network.RequestParams;
import com.cyvenor.tv.lib.network.wapper.MgtvParameterWrapper;

/**
 * Parameters of the pool data request: the pool ids joined by ",".
 */
public class ChannelRec3Params extends MgtvParameterWrapper {
    private final String poolIds;

    public ChannelRec3Params(String poolIds) {
        this.poolIds = poolIds;
    }

    @Override
    public RequestParams combineParams() {
        put("poolIds", poolIds);
        return super.combineParams();
    }
}
