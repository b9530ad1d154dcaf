package com.cyvenor.tv.sdk.attention.request;

import com.cyvenor.tv.adapter.userpay.UserPayManager;
import com.cyvenor.tv.base.network.RequestParams;
import com.cyvenor.tv.lib.network.wapper.MgtvParameterWrapper;

/**
 * One page of the uploaders the user follows. The logged-in user's ticket goes with it.
 */
public class AttentionListRequest extends MgtvParameterWrapper {
    private final int page;

    public AttentionListRequest(int page) {
        this.page = page;
    }

    @Override
    public RequestParams combineParams() {
        super.combineParams();
        put("ticket", UserPayManager.getInstance().getTicket());
        put("page", page);
        return this;
    }
}
