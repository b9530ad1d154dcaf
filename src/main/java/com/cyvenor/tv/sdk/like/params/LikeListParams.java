/*
 * Builds the parameters for the liked list: a fixed terminal id, the category chosen in the
 * constructor and the current ticket, then the base wrapper's parameters.
 */
package com.cyvenor.tv.sdk.like.params;

import com.cyvenor.tv.adapter.userpay.UserPayManager;
import com.cyvenor.tv.base.network.RequestParams;
import com.cyvenor.tv.lib.network.wapper.MgtvParameterWrapper;

/**
 * Asks for the videos the signed-in user (its ticket) liked, of one category.
 */
public class LikeListParams extends MgtvParameterWrapper {
    private static final String TERMINAL_ID = "terminal_id";
    private static final String CATEGORY = "category";
    private final int mCategory;

    public LikeListParams(int category) {
        super();
        mCategory = category;
    }

    @Override
    public RequestParams combineParams() {
        // terminal_id is always the fixed string "101", whatever the category.
        put(TERMINAL_ID, "101");
        // The int category goes out as its decimal text; for example 2 is sent as "2".
        put(CATEGORY, String.valueOf(mCategory));
        put("ticket", UserPayManager.getInstance().getTicket());
        return super.combineParams();
    }
}
