package com.cyvenor.tv.loft.channel.net.params;

import com.cyvenor.tv.base.network.RequestParams;
import com.cyvenor.tv.lib.network.wapper.MgtvParameterWrapper;

/**
 * Parameters of the instant video entrance request: the short video topic.
 */
public class InstantDataParams extends MgtvParameterWrapper {
    private final String topicId;

    public InstantDataParams(String topicId) {
        this.topicId = topicId;
    }

    @Override
    public RequestParams combineParams() {
        put("topicId", topicId);
        return super.combineParams();
    }
}
