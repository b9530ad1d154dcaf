package com.cyvenor.tv.sdk.history.parameter;

import com.cyvenor.tv.adapter.userpay.UserPayManager;
import com.cyvenor.tv.base.network.RequestParams;
import com.cyvenor.tv.lib.network.wapper.MgtvParameterWrapper;

import java.util.List;

/**
 * Deletes records of the play history by play id. The logged-in user's ticket and uuid go with it.
 */
public class DeleteParameter extends MgtvParameterWrapper {
    private final List<String> keyList;

    public DeleteParameter(List<String> keyList) {
        this.keyList = keyList;
    }

    @Override
    public RequestParams combineParams() {
        super.combineParams();
        put("ticket", UserPayManager.getInstance().getTicket());
        put("uuid", UserPayManager.getInstance().getUuidOrMac());
        put("playIds", keyList == null ? "" : android.text.TextUtils.join(",", keyList));
        return this;
    }
}
