/*
 * Defines the values the host app must supply to the ad SDK. The app subclasses it, and an
 * instance reaches ApiDataProvider.setUserDataProvider, whose getters forward to it and fall back
 * to "" or 0 while none is set.
 */
package com.cyvenor.tv.ad.api.impl.util;

import android.content.Context;

/**
 * The device, user and server values that the app supplies to the ad SDK at init.
 */
public abstract class UserDataProvider {
    public abstract String getLicense();

    public abstract String getSessionId();

    public abstract String getCdnReportVerName();

    public abstract String[] getOutnetPingIps();

    public abstract String getSupport();

    public abstract String getChannelName();

    public abstract int getScaleMode();

    public abstract String getUuid();

    public abstract String getActionSourceId();

    public abstract String getAbt();

    public abstract String getAppVerName();

    public abstract String getMacAddress();

    public abstract String getMacWithNoDefAndStrigula();

    /**
     * ReqDeviceInfo sends this as sdk.
     */
    public abstract int getAndroidSDKVersion();

    public abstract String getManufacturer();

    public abstract int getVip();

    public abstract String getDeviceModel();

    public abstract String getOSVersion();

    public abstract String getRomVersion(Context context);

    public abstract String getPackageName(Context context);

    /**
     * Config.isTouchMode reads this and gives false when no provider is set.
     */
    public abstract boolean getTouchModel();

    public abstract boolean useHttps();
}
