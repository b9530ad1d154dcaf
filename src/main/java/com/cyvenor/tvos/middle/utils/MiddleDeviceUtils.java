/*
 * Reads Android system properties by reflection and builds device identifiers from them.
 * getSystemProp calls SystemProperties.get and turns any failure into the caller's default, and
 * the hardware-name and version-property checks rely on it. getDeviceID joins build fields, memory
 * and disk sizes and the separator-free MAC from MacUtils into one string, hashes it with
 * HelpUtils.encryptSHA and caches the result in a static field.
 */
package com.cyvenor.tvos.middle.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

public class MiddleDeviceUtils {
    public static final String RO_BUILD_PRODUCT = "ro.build.product";
    public static final String RO_DEVICE_HW = "ro.device.hw";
    public static final String RO_PRODUCT_MODEL = "ro.product.model";
    public static final String RO_PRODUCT_NAME = "ro.product.name";
    private static final String TAG = MiddleDeviceUtils.class.getSimpleName();
    /**
     * Cached hash for getDeviceID(Context); null or empty means it has not been computed yet.
     */
    private static String deviceID;

    public static String getSystemProp(String key, String defaultValue) {
        String value;
        try {
            value = (String) ReflectionUtil.invokeStaticMethod("android.os.SystemProperties", "get", new Object[]{key, defaultValue});
        } catch (Exception e) {
            e.printStackTrace();
            return defaultValue;
        } catch (Throwable th) {
            return defaultValue;
        }
        try {
            Log.i(TAG, "get property," + key + " = " + value);
        } catch (Exception e2) {
            e2.printStackTrace();
        } catch (Throwable th) {
        }
        return value;
    }

    public static String getDeviceID(Context context) {
        if (TextUtils.isEmpty(deviceID)) {
            deviceID = HelpUtils.encryptSHA(Build.PRODUCT + Build.DEVICE + Build.BOARD + Build.CPU_ABI + Build.MODEL + Build.SERIAL + HelpUtils.getTotalMemorySize(context) + HelpUtils.getTotalDiskSize() + MacUtils.getDeviceMACAddress(false, context));
        }
        return deviceID;
    }

    /**
     * Not cached, so each call hashes again, using MachineUtils for the sizes and the MAC the
     * caller passes in.
     */
    public static String getDeviceID(Context context, String macAddress) {
        return HelpUtils.encryptSHA(Build.PRODUCT + Build.DEVICE + Build.BOARD + Build.CPU_ABI + Build.MODEL + Build.SERIAL + MachineUtils.getTotalMemorySize(context) + MachineUtils.getTotalDiskSize() + macAddress);
    }

    public static String getMgtvAppVersionName(Context context, String packageName, boolean flag) {
        return HelpUtils.getMgtvAppVersionName_(context, packageName, flag);
    }

    public static String getMgtvOSBusinessVersion(Context context) {
        return HelpUtils.getMgtvOSBusinessVersion_(context);
    }

    public static boolean isHasNunaiVersionCodeProp() {
        return !TextUtils.isEmpty(getSystemProp("ro.mgtv.nunaios.version", ""));
    }

    public static String getHwName() {
        // On this platform the name is the first two barcode characters plus the ro.build.skytype
        // property; the substring needs a barcode of at least two characters.
        if (PlatformUtils.isSkyWorthPlatform()) {
            String barcode = getSystemProp("third.get.barcode", "");
            if (TextUtils.isEmpty(barcode)) {
                return "";
            }
            return barcode.substring(0, 2) + getSystemProp("ro.build.skytype", "");
        }
        // On other platforms the first non-empty value of ro.device.hw, ro.product.model,
        // ro.product.name and ro.build.product is used; if all are empty the result is the empty
        // string.
        String systemProp = getSystemProp(RO_DEVICE_HW, "");
        if (TextUtils.isEmpty(systemProp)) {
            systemProp = getSystemProp(RO_PRODUCT_MODEL, "");
        }
        if (TextUtils.isEmpty(systemProp)) {
            systemProp = getSystemProp(RO_PRODUCT_NAME, "");
        }
        return TextUtils.isEmpty(systemProp) ? MiddleDeviceUtils.getSystemProp(RO_BUILD_PRODUCT, "") : systemProp;
    }
}
