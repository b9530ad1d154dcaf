/*
 * Keeps the one app-supplied UserDataProvider and forwards reads to it. Each getter checks for a
 * missing provider at call time and then returns "" for strings or 0 for ints, so callers such as
 * ReqDeviceInfo and ReqAdInfo get no failure from a missing provider.
 */
package com.cyvenor.tv.ad.http.config;

import com.cyvenor.tv.ad.api.impl.util.UserDataProvider;

/**
 * Reads the values the app supplied through AdFactory.init; empty values until then.
 */
public class ApiDataProvider {
    private static final ApiDataProvider INSTANCE = new ApiDataProvider();
    private UserDataProvider provider;

    public static ApiDataProvider getInstance() {
        return INSTANCE;
    }

    /**
     * Replacing or clearing the provider affects only later reads. Objects already built, such as
     * ReqDeviceInfo, keep their old values.
     */
    public void setUserDataProvider(UserDataProvider provider) {
        this.provider = provider;
    }

    /**
     * Unlike the other getters, this one can return null, which is why Config.isTouchMode checks
     * it first.
     */
    public UserDataProvider getUserDataProvider() {
        return provider;
    }

    public String getCdnReportVerName() {
        return provider == null ? "" : provider.getCdnReportVerName();
    }

    public String getChannelName() {
        return provider == null ? "" : provider.getChannelName();
    }

    public String getMacAddress() {
        return provider == null ? "" : provider.getMacAddress();
    }

    public String getMacWithNoDefAndStrigula() {
        return provider == null ? "" : provider.getMacWithNoDefAndStrigula();
    }

    public int getAndroidSDKVersion() {
        return provider == null ? 0 : provider.getAndroidSDKVersion();
    }

    public String getManufacturer() {
        return provider == null ? "" : provider.getManufacturer();
    }

    public String getDeviceModel() {
        return provider == null ? "" : provider.getDeviceModel();
    }

    public String getOSVersion() {
        return provider == null ? "" : provider.getOSVersion();
    }

    /**
     * Gives 0 while no provider is set. ReqAdInfo.ReqExtraInfo reads this once for each object.
     */
    public int getVip() {
        return provider == null ? 0 : provider.getVip();
    }
}
