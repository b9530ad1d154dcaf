/*
 * Builds the live auth request parameters. Channel id, definition and support flag are fixed at
 * construction, and npuk and the retry count may be set afterwards. combineParams puts them all
 * before returning the parent's combined parameters.
 */
package com.cyvenor.tv.loft.live.api.params;

import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.network.RequestParams;
import com.cyvenor.tv.lib.network.wapper.MgtvParameterWrapper;

/**
 * 直播鉴权参数: the camera (live channel), the stream's definition and decoding flag, the retry
 * count and the user's npuk, on top of the common parameters.
 */
public class LiveAuthParams extends MgtvParameterWrapper {

    private static final String CHANNEL_ID = "channel_id";
    private static final String DEFINITION = "definition";
    private static final String FORCE_AVC = "force_avc";
    private static final String NPUK = "npuk";
    private static final String RETRY_TIMES = "retry_times";

    private final String channelId;
    private final String definition;
    private final String supportFlag;
    private String npuk;
    /**
     * Defaults to 0, which is still sent as "0".
     */
    private int retryTimes;

    public LiveAuthParams(String channelId, String definition, String supportFlag) {
        this.channelId = channelId;
        this.definition = definition;
        this.supportFlag = supportFlag;
    }

    /**
     * Like setRetryTimes, this only reaches the request if it is called before combineParams.
     */
    public void setNpuk(String npuk) {
        this.npuk = npuk;
    }

    public void setRetryTimes(int retryTimes) {
        this.retryTimes = retryTimes;
    }

    @Override
    public RequestParams combineParams() {
        put(CHANNEL_ID, channelId);
        put(DEFINITION, definition);
        put(RETRY_TIMES, String.valueOf(retryTimes));
        // force_avc and npuk are left out when empty, whereas channel_id, definition and
        // retry_times are put on every call.
        if (!StringUtils2.isEmpty(supportFlag)) {
            put(FORCE_AVC, supportFlag);
        }
        if (!StringUtils2.isEmpty(npuk)) {
            put(NPUK, npuk);
        }
        return super.combineParams();
    }
}
