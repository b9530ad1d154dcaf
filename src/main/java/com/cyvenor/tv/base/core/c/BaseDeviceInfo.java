package com.cyvenor.tv.base.core.c;

import android.content.Context;
import android.os.Build;

import com.cyvenor.tv.base.core.ChannelUtils;

/**
 * Device fields as the platform gives them; a device-specific provider overrides what its device
 * reports and falls back here.
 */
public abstract class BaseDeviceInfo {

    public String getModel() {
        return Build.MODEL;
    }

    public String getMacAddress() {
        return ChannelUtils.getMacAddress();
    }

    public String getOsVersion(Context context) {
        return Build.VERSION.RELEASE;
    }

    public String getPolicyNumber(Context context) {
        return "";
    }

    public String getBrand(Context context) {
        return Build.BRAND;
    }

    public Boolean isDhtPlatform2(Context context) {
        return false;
    }

    public String getBackGardenValue() {
        return "";
    }
}
