package com.cyvenor.tv.loft.channel.helper;

import com.cyvenor.tv.base.core.StringUtils2;

/**
 * Channel ids from the server's config and from jumps, in the form of the titles' vclassIds.
 */
public class ChannelIdHelper {

    /**
     * A numeric id in its plain decimal form ("052" and " 52" give "52"); anything else unchanged.
     */
    public static String resolveChannelId(String channelId) {
        if (StringUtils2.isEmpty(channelId)) {
            return channelId;
        }
        try {
            return String.valueOf(Integer.parseInt(channelId.trim()));
        } catch (NumberFormatException e) {
            return channelId;
        }
    }
}
