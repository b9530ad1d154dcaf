package com.cyvenor.tv.sdk.history.parameter;

import com.cyvenor.tv.adapter.userpay.UserPayManager;
import com.cyvenor.tv.base.network.RequestParams;
import com.cyvenor.tv.lib.network.wapper.MgtvParameterWrapper;


/**
 * Asks whether records are in the play history; clipId carries the records as JSON. The logged-in user's ticket and uuid go with it.
 */
public class QueryParameter extends MgtvParameterWrapper {
    private final String clipId;
    private final String pageId;

    public QueryParameter(String clipId, String pageId) {
        this.clipId = clipId;
        this.pageId = pageId;
    }

    @Override
    public RequestParams combineParams() {
        super.combineParams();
        put("ticket", UserPayManager.getInstance().getTicket());
        put("uuid", UserPayManager.getInstance().getUuidOrMac());
        put("clipId", clipId);
        put("pageId", pageId);
        return this;
    }
}
