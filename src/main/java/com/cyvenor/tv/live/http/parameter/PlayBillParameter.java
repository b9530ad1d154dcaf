/*
 * Builds a channel playbill request for the wrapper: channel_id comes from the constructor, and
 * current_day is always sent as an empty string because no day value is ever passed in.
 */
package com.cyvenor.tv.live.http.parameter;

import com.cyvenor.tv.base.network.RequestParams;
import com.cyvenor.tv.lib.network.wapper.MgtvParameterWrapper;

public class PlayBillParameter extends MgtvParameterWrapper {

    private final String CHANNEL_ID ="channel_id";
    private final String CURRENT_DAY ="current_day";

    private String mChannelId;

    public PlayBillParameter(String channelId)
    {
        mChannelId =channelId;
    }

    @Override
    public RequestParams combineParams() {
        put(CHANNEL_ID, mChannelId);
        put(CURRENT_DAY, "");
        return super.combineParams();
    }
}
