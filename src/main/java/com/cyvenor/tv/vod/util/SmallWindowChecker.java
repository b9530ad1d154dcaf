/*
 * Small-window play counts as blocked when the server-side config disables it or when the channel
 * matches one fixed string, ignoring case.
 */
package com.cyvenor.tv.vod.util;

import com.cyvenor.tv.adapter.config.api.ServerSideConfigs;
import com.cyvenor.tv.base.core.ChannelUtils;

/**
 * 小窗检查
 *
 */

public class SmallWindowChecker {

    /**
     * 检查小窗是否被禁用
     */
    public static boolean isSmallWindowBlocked() {
        return !ServerSideConfigs.isSmallWindowsPlayEnable() || "rtd299x_tv030".equalsIgnoreCase(ChannelUtils.getChannel());
    }
}
