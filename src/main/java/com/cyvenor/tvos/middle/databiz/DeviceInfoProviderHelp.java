/*
 * Reads single device properties from a content provider through ContentResolver.call and mirrors
 * each answer into preferences. Each public getter passes one fixed key to
 * getInfoFromDeviceProvider with no extras. That key is the call argument and also names the value
 * in the returned Bundle and in the preference store. When the provider URI cannot be resolved,
 * the last stored preference value for the key is returned instead.
 */
package com.cyvenor.tvos.middle.databiz;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.cyvenor.tvos.middle.utils.MiddlePreferenceUtils;

public class DeviceInfoProviderHelp {
    private static final String TAG = DeviceInfoProviderHelp.class.getSimpleName();
    /**
     * Holds a full content URI, which is parsed on every lookup.
     */
    private static final String MGTV_PROVIDER_AUTHORITY = "content://com.cyvenor.os.provider";
    /**
     * Method name passed to ContentResolver.call for every lookup.
     */
    private static final String GET_DEVICE_METHOD = "getdevice";
    private static final String ARG_DEVICE_MAC = "device_mac";
    private static final String ARG_DEVICE_BRAND = "device_brand";
    private static final String ARG_DEVICE_CHIP_MANUFACTURE = "device_chip_manufacture";
    private static final String ARG_DEVICE_CHIP_MODEL = "device_chip_model";
    private static final String ARG_DEVICE_MODEL = "device_model";
    private static final String ARG_DEVICE_UTC = "device_utc";
    private static final String ARG_DEVICE_OS_NAME = "device_os_name";
    private static final String ARG_DEVICE_OS_ROM_VERSION = "device_os_rom_version";
    private static final String ARG_DEVICE_OS_LINE = "device_os_line";
    private static final String ARG_DEVICE_POLICY = "device_policy";
    private static final String ARG_DEVICE_OS_BUSINESS_VERSION = "device_os_business_version";

    public static String getDeviceBrand(Context c) {
        return getInfoFromDeviceProvider(c, ARG_DEVICE_BRAND, null);
    }

    public static String getDeviceMac(Context c) {
        return getInfoFromDeviceProvider(c, ARG_DEVICE_MAC, null);
    }

    public static String getDeviceChipManufacture(Context c) {
        return getInfoFromDeviceProvider(c, ARG_DEVICE_CHIP_MANUFACTURE, null);
    }

    public static String getDeviceChipModel(Context c) {
        return getInfoFromDeviceProvider(c, ARG_DEVICE_CHIP_MODEL, null);
    }

    public static String getDeviceModel(Context c) {
        return getInfoFromDeviceProvider(c, ARG_DEVICE_MODEL, null);
    }

    public static String getDeviceUtc(Context c) {
        return getInfoFromDeviceProvider(c, ARG_DEVICE_UTC, null);
    }

    public static String getDeviceOsName(Context c) {
        return getInfoFromDeviceProvider(c, ARG_DEVICE_OS_NAME, null);
    }

    public static String getDeviceOsVersion(Context c) {
        return getInfoFromDeviceProvider(c, ARG_DEVICE_OS_ROM_VERSION, null);
    }

    public static String getDeviceOsLine(Context c) {
        return getInfoFromDeviceProvider(c, ARG_DEVICE_OS_LINE, null);
    }

    public static String getDevicePolicyNumber(Context c) {
        return getInfoFromDeviceProvider(c, ARG_DEVICE_POLICY, null);
    }

    public static String getDeviceOSBusinessVersion(Context c) {
        return getInfoFromDeviceProvider(c, ARG_DEVICE_OS_BUSINESS_VERSION, null);
    }


    private static String getInfoFromDeviceProvider(Context c, String key, Bundle data) {
        // A null context or an empty key returns empty without touching the provider or the
        // preference store.
        if (null == c || TextUtils.isEmpty(key)) {
            Log.e(TAG, "getInfoFromConfigProvider error:" + key);
            return "";
        }

        String value = "";

        try {
            Uri uri = Uri.parse(MGTV_PROVIDER_AUTHORITY);
            // The key is sent as the call's arg and read back under the same name; getString
            // yields null when the Bundle lacks that key, so the result can be null rather than
            // empty.
            Bundle returnBundle = c.getContentResolver().call(uri, GET_DEVICE_METHOD, key, data);
            value = returnBundle.getString(key);
            Log.i(TAG, key + ":" + value);
            // Stores the answer under the same key so that a later IllegalArgumentException can
            // fall back to it.
            MiddlePreferenceUtils.putStringValue(c, key, value);
        } catch (NullPointerException e) {
            Log.e(TAG, "NullPointerException:" + e.toString() + " for " + key);
        } catch (IllegalArgumentException e) {
            value = MiddlePreferenceUtils.getStringValue(c, key, "");
            Log.e(TAG, "IllegalArgumentException:" + e.toString() + ",use cache data:[" + key + ":" + value + "]");
        } catch (SecurityException e) {
            Log.e(TAG, "SecurityException:" + e.toString() + " for " + key);
        }
        return value;
    }

}
