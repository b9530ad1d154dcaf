package com.cyvenor.tv.base.core;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Device traits the player pages branch on: whether the box has a touch screen, and its MAC.
 */
public class DeviceUtils {

    /**
     * True when the device reports a touch screen (a touch pad box or tablet, not a D-pad TV).
     */
    public static boolean isTouchDevice() {
        Context context = AppContext.getContext();
        return context != null
                && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN);
    }

    public static boolean isTouchEnabled() {
        return isTouchDevice();
    }

    public static String getMacAddress() {
        return ChannelUtils.getMacAddress();
    }
}
