package com.cyvenor.tv.sdk.history.parameter;

import com.cyvenor.tv.adapter.userpay.UserPayManager;
import com.cyvenor.tv.base.network.RequestParams;
import com.cyvenor.tv.lib.network.wapper.MgtvParameterWrapper;


/**
 * Details of the videos or clips of the play history. The logged-in user's ticket and uuid go with it.
 */
public class DetailParameter extends MgtvParameterWrapper {
    private final String idList;
    private final int type;

    public DetailParameter(String idList, int type) {
        this.idList = idList;
        this.type = type;
    }

    @Override
    public RequestParams combineParams() {
        super.combineParams();
        put("ticket", UserPayManager.getInstance().getTicket());
        put("uuid", UserPayManager.getInstance().getUuidOrMac());
        put("ids", idList);
        put("type", type);
        return this;
    }
}
