/*
 * Builds like-request parameters: terminal_id, the part_id given at construction, and the current
 * user ticket. The base wrapper then combines them.
 */
package com.cyvenor.tv.sdk.like.params;

import com.cyvenor.tv.adapter.userpay.UserPayManager;
import com.cyvenor.tv.base.network.RequestParams;
import com.cyvenor.tv.lib.network.wapper.MgtvParameterWrapper;

public class PartLikeParams extends MgtvParameterWrapper {
    private static final String TERMINAL_ID = "terminal_id";
    private static final String PART_ID = "part_id";
    private String mPartId;

    public PartLikeParams(final String partId) {
        super();
        mPartId = partId;
    }

    @Override
    public RequestParams combineParams() {
        put(TERMINAL_ID, "101");
        put(PART_ID, mPartId);
        // The ticket is fetched when parameters are combined, not when the object is constructed.
        put("ticket", UserPayManager.getInstance().getTicket());
        return super.combineParams();
    }
}
