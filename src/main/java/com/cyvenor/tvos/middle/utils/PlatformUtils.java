package com.cyvenor.tvos.middle.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

/**
 * Which platform this box is, from the system properties the middle layer reads per platform.
 */
public class PlatformUtils {

    /** Skyworth builds carry the sky type that MiddleDeviceUtils.getHwName joins to the barcode. */
    public static boolean isSkyWorthPlatform() {
        return !TextUtils.isEmpty(MiddleDeviceUtils.getSystemProp("ro.build.skytype", ""));
    }

    /** Nunai boxes carry the nunai OS version. */
    public static boolean isNunaiBoxPlatform() {
        return MiddleDeviceUtils.isHasNunaiVersionCodeProp();
    }

    /** The debug build of the launcher, which DeviceInfoManager gives a fixed MAC. */
    public static boolean isLauncherCommonChannel(Context context) {
        return context != null && context.getApplicationInfo() != null
                && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
