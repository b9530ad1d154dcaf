/*
 * Reports whether the channel string from ChannelUtils equals one exact value, compared
 * case-sensitively.
 */
package com.cyvenor.tv.vod.util;

import com.cyvenor.tv.base.core.ChannelUtils;

/**
 * 魔盒设备检查
 *
 */

public class MagicBoxDeviceChecker {

    /**
     * 魔盒T17
     *
     * @return true-是
     */
    public static boolean isMagicBoxT17() {
        return "MagicBox_T17".equals(ChannelUtils.getChannel());
    }
}
