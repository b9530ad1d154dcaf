/*
 * Builds the request parameters for an is_accept flag and a timestamp, then hands off to the
 * wrapper's own combineParams.
 */
package com.cyvenor.tv.video.auth2;

import com.cyvenor.tv.adapter.userpay.brief.AdapterUserPayUtil;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.TimeUtils2;
import com.cyvenor.tv.base.network.RequestParams;
import com.cyvenor.tv.lib.network.wapper.MgtvParameterWrapper;

/**
 * 播放传参
 */
public class AcceptParameter extends MgtvParameterWrapper {

    private static final String IS_ACCEPT_KEY = "is_accept";
    private static final String TIMSTAMP_KEY = "timestamp";

    private String mIsAccept;

    public void setAccept(String isAccept) {
        this.mIsAccept = isAccept;
    }

    @Override
    public RequestParams combineParams() {

        // An unset or empty value falls back to the pay helper's current state, sent as "1" or
        // "0"; any non-empty value given to setAccept is sent unchanged.
        put(IS_ACCEPT_KEY, StringUtils2.isEmpty(mIsAccept) ?
                (AdapterUserPayUtil.getInstance().isAccept() ? "1" : "0")
                : mIsAccept);
        put(TIMSTAMP_KEY, TimeUtils2.getCurrentTime2());
        return super.combineParams();
    }
}
