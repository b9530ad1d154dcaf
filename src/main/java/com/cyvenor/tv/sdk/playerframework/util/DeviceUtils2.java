package com.cyvenor.tv.sdk.playerframework.util;

import com.cyvenor.tv.base.core.ChannelUtils;

/**
 * Device checks by exact model string.
 */
public class DeviceUtils2 {
    /**
     * 是否为 MagicBox_T17 盒子
     */
    public static boolean isMagicBoxT17() {
        // Exact, case-sensitive match against the reported device model.
        if ("MagicBox_T17".equals(ChannelUtils.getDeviceModel())) {
            return true;
        }
        return false;
    }

    /**
     * The box whose player draws under the page: a player's frame there is left transparent.
     */
    public static boolean needTransparentBackground() {
        return isMagicBoxT17();
    }
}
