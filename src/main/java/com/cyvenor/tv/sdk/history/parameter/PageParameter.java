/*
 * Builds the request parameters for one page of the play history. The constructor fixes the paging
 * values, and combineParams adds them on top of the base wrapper's parameters and the login
 * values.
 */
package com.cyvenor.tv.sdk.history.parameter;

import com.cyvenor.tv.adapter.userpay.UserPayManager;
import com.cyvenor.tv.base.network.RequestParams;
import com.cyvenor.tv.lib.network.wapper.MgtvParameterWrapper;


/**
 * One page of the play history. The logged-in user's ticket and uuid go with it.
 */
public class PageParameter extends MgtvParameterWrapper {
    private final int needNum;
    private final int pageSize;
    private final long seqId;
    private final int pageNumber;
    private final int isFilter;

    /**
     * The five values are final and only combineParams reads them, so one instance stands for one
     * page request; asking for another page takes a new instance.
     */
    public PageParameter(int needNum, int pageSize, long seqId, int pageNumber, int isFilter) {
        this.needNum = needNum;
        this.pageSize = pageSize;
        this.seqId = seqId;
        this.pageNumber = pageNumber;
        this.isFilter = isFilter;
    }

    @Override
    public RequestParams combineParams() {
        // The base parameters go in first and the history keys after them; LikeListParams puts its
        // own keys before calling the base.
        super.combineParams();
        // The ticket and uuid are read from UserPayManager each time the parameters are built, not
        // in the constructor, so they follow the login at that moment.
        put("ticket", UserPayManager.getInstance().getTicket());
        put("uuid", UserPayManager.getInstance().getUuidOrMac());
        put("needNum", needNum);
        put("pageSize", pageSize);
        put("seqId", seqId);
        // The field pageNumber goes out under the key "page", not under its field name.
        put("page", pageNumber);
        put("isFilter", isFilter);
        return this;
    }
}
