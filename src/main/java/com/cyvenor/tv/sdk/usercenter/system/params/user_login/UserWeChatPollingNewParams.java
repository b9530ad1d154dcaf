/*
 * Builds a polling request from an rcode and the current timestamp, then lets the wrapper's
 * combineParams finish.
 */
package com.cyvenor.tv.sdk.usercenter.system.params.user_login;

import com.cyvenor.tv.base.core.TimeUtils2;
import com.cyvenor.tv.base.network.RequestParams;
import com.cyvenor.tv.lib.network.wapper.MgtvParameterWrapper;

public class UserWeChatPollingNewParams extends MgtvParameterWrapper {
    private static final String KEY_RCODE = "rcode";
    private static final String KEY_TIMESTAMP = "timestamp";
    private String rcode;

    public UserWeChatPollingNewParams(String rcode) {
        this.rcode = rcode;
    }

    @Override
    public RequestParams combineParams() {
        // Both values are put before the super call, and the timestamp is read each time
        // combineParams runs.
        put(KEY_TIMESTAMP, TimeUtils2.getCurrentTime2());
        put(KEY_RCODE, rcode);
        return super.combineParams();
    }
}
