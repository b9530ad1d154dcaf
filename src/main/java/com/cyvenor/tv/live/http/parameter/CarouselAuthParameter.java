/*
 * Collects the parameters for a carousel channel request and passes them on to the inherited
 * MgtvParameterWrapper combination. The channel id, definition and decoding values come from the
 * constructor and are read only when combineParams runs. time_zone is always sent with the fixed
 * DEFAULT_TIME_DIFF value.
 */
package com.cyvenor.tv.live.http.parameter;

import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.network.RequestParams;
import com.cyvenor.tv.lib.network.wapper.MgtvParameterWrapper;

public class CarouselAuthParameter extends MgtvParameterWrapper {

    private final static String CHANNEL_ID = "channel_id";
    private final static String DEFINITION = "definition";
    private final static String FORCE_AVC = "force_avc";
    private final static String TIME_ZONE = "time_zone";

    private String mChannelId; // 频道id
    private String mQuality; // 清晰度
    private String mForceAvc; //解码方式
    private final static String DEFAULT_TIME_DIFF = "1"; // 时区默认为1

    public CarouselAuthParameter(String channelId, String quality, String forceAvc) {
        mChannelId = channelId;
        mQuality = quality;
        mForceAvc = forceAvc;
    }

    @Override
    public RequestParams combineParams() {
        put(CHANNEL_ID, mChannelId);
        put(DEFINITION, mQuality);
        put(TIME_ZONE, DEFAULT_TIME_DIFF);
        // When the decoding value is empty, force_avc is left out of the request rather than sent
        // blank.
        if (!StringUtils2.isEmpty(mForceAvc)) {
            put(FORCE_AVC, mForceAvc);
        }
        return super.combineParams();
    }
}
