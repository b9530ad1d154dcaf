/*
 * Reads single device and config values from a content provider, with one static getter per value,
 * all passing through getInfoFromConfigProvider. Each getter supplies only its key and, for app
 * version and app sort, a Bundle of extras. The shared method makes the provider call and turns
 * every failure it catches into an empty string. No value is cached, so each getter call makes a
 * new provider call.
 */
package com.cyvenor.tvos.middle.databiz;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

/**
 * Static accessors for the config content provider (setting.provider.MGTVConfigInfoProvider). As
 * in DeviceInfoProviderHelp, each key is the argument of the "getdevice" call and is read back
 * from the returned Bundle under the same key.
 */
public class ConfigInfoProviderHelp {
    private static final String TAG = ConfigInfoProviderHelp.class.getSimpleName();
    /**
     * Holds the full content Uri, scheme included, that getInfoFromConfigProvider parses on each
     * call.
     */
    public static final String CONFIG_PROVIDER_AUTHORITY = "content://com.cyvenor.configinfo.provider";
    private static final String GET_DEVICE_METHOD = "getdevice";
    private static final String ARG_DEVICE_OS_NAME = "device_os_name";
    private static final String ARG_DEVICE_POLICY = "device_policy";
    private static final String ARG_DEVICE_OS_BUSINESS_VERSION = "device_os_business_version";
    private static final String ARG_APP_BUSINESS_VERSION = "app_business_version";
    private static final String ARG_CHIP_COMPANY_NUMBER = "chip_company_number";
    private static final String ARG_CHIP_TYPE_NUMBER = "chip_type_number";
    private static final String ARG_CONFIG_MODEL = "json_config_model";
    private static final String ARG_IS_CONFIGED_DEVICE = "is_configed_device";
    private static final String ARG_CHANNEL_CODE = "device_channel_code";
    private static final String ARG_APP_SORT = "app_sort";
    private static final String ARG_JUMP_TYPE = "device_jump_type";

    public static String getConfigDeviceModel(Context c) {
        return getInfoFromConfigProvider(c, ARG_CONFIG_MODEL, null);
    }

    public static String getDeviceOsName(Context c) {
        return getInfoFromConfigProvider(c, ARG_DEVICE_OS_NAME, null);
    }

    public static String getDevicePolicyNumber(Context c) {
        return getInfoFromConfigProvider(c, ARG_DEVICE_POLICY, null);
    }

    public static String getDeviceOSBusinessVersion(Context c) {
        return getInfoFromConfigProvider(c, ARG_DEVICE_OS_BUSINESS_VERSION, null);
    }

    public static String getChipCompanyNumber(Context c) {
        return getInfoFromConfigProvider(c, ARG_CHIP_COMPANY_NUMBER, null);
    }

    public static String getChipTypeNumber(Context c) {
        return getInfoFromConfigProvider(c, ARG_CHIP_TYPE_NUMBER, null);
    }

    public static String getAppBusinessVersion(Context c, String packageName, boolean isFull) {
        Bundle data = new Bundle();
        data.putString("packageName", packageName);
        // The provider receives isFull under the extra named isDebug, next to the package name.
        data.putBoolean("isDebug", isFull);
        return getInfoFromConfigProvider(c, ARG_APP_BUSINESS_VERSION, data);
    }

    public static String getDeviceChannleCode(Context c) {
        return getInfoFromConfigProvider(c, ARG_CHANNEL_CODE, null);
    }

    public static String getArgIsConfigedDevice(Context c) {
        return getInfoFromConfigProvider(c, ARG_IS_CONFIGED_DEVICE, null);
    }

    public static String getARGAppSort(Context c, int strategy) {
        Bundle data = new Bundle();
        // The strategy int travels as the "strategy" extra; its meaning is left to the provider.
        data.putInt("strategy", strategy);
        return getInfoFromConfigProvider(c, ARG_APP_SORT, data);
    }

    public static String getDeviceJumpType(Context c) {
        return getInfoFromConfigProvider(c, ARG_JUMP_TYPE, null);
    }

    private static String getInfoFromConfigProvider(Context c, String key, Bundle data) {
        // A null context or an empty key returns "" without calling the provider.
        if (null == c || TextUtils.isEmpty(key)) {
            Log.e(TAG, "getInfoFromConfigProvider error:" + key);
            return "";
        }
        String value = "";
        try {
            Bundle returnBundle = c.getContentResolver().call(Uri.parse(CONFIG_PROVIDER_AUTHORITY), GET_DEVICE_METHOD, key, data);
            // A null returnBundle throws NullPointerException here, which is caught, so value
            // stays "". A Bundle without the key gives null, so callers can see null as well as
            // "".
            value = returnBundle.getString(key);
            Log.i(TAG, key + ":" + value);
        } catch (NullPointerException | IllegalArgumentException | SecurityException e) {
            Log.e(TAG, e.toString() + " for " + key);
        }
        return value;
    }
}
