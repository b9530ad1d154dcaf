/*
 * Static wrappers over FlavorUtil.isLetvFlavor(): one turns it into a retry limit of 15 or 10, and
 * the other two return it unchanged.
 */
package com.cyvenor.tv.vod.util;

import com.cyvenor.tv.adapter.config.FlavorUtil;

/**
 * 渠道检查
 *
 */

public class FlavorChecker {

    /**
     * 乐视渠道返回15，其他渠道返回10
     */
    public static int getRetryLimit() {
        return FlavorUtil.isLetvFlavor() ? 15 : 10;
    }

    /**
     * 检查是否为乐视渠道
     */
    public static boolean isLetvFlavorEnabled() {
        return FlavorUtil.isLetvFlavor();
    }

    /**
     * 检查乐视渠道
     */
    public static boolean isLetvFlavorActive() {
        return FlavorUtil.isLetvFlavor();
    }
}
