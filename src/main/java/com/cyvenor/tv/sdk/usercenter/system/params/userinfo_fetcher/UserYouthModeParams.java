/*
 * Youth mode query params whose base values are the pay manager's ticket and a fixed invoker.
 */
package com.cyvenor.tv.sdk.usercenter.system.params.userinfo_fetcher;

import com.cyvenor.tv.adapter.userpay.UserPayManager;
import com.cyvenor.tv.sdk.usercenter.system.params.UserCenterBaseParams;

import java.util.Map;

/**
 * Asks whether the user has set a youth mode password.
 */
public class UserYouthModeParams extends UserCenterBaseParams {

    public UserYouthModeParams(Map<String, String> params) {
        super(params);
    }

    /**
     * Reads the ticket from UserPayManager each time this runs, so the ticket current at that
     * moment is the one put.
     */
    @Override
    protected void setBaseParams() {
        put(KEY_TICKET, UserPayManager.getInstance().getTicket());
        put(KEY_INVOKER, "itvsdk");
    }
}
