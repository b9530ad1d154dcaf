/*
 * Plain holder of app-wide settings, filled through its setters and read through its getters; no
 * method checks or derives a value. Strings start null, ints 0 and booleans false until they are
 * set.
 */
package com.cyvenor.tv.adapter.config.bean;

/**
 * The app settings: type, versions, channel, platform, device and player defaults.
 */
public class AppConfigInfo {

    private String appType;
    /**
     * appVerName, cdnReportVerName and patchVersion are three separate strings that are set
     * independently, so they need not agree.
     */
    private String appVerName;
    private String cdnReportVerName;
    private String patchVersion;
    /**
     * channelName is a separate string from the flavor that FlavorUtil reads through AppUtils, and
     * nothing here links the two.
     */
    private String channelName;
    /**
     * platform, autoStartApp, defaultPlayerType and defaultPlayerViewType are ints that are not
     * interpreted here. autoStartApp is an int rather than a boolean, so the meaning of each value
     * is left to the callers.
     */
    private int platform;
    /**
     * deviceId is kept exactly as it is given; nothing here generates or caches it.
     */
    private String deviceId;
    private int autoStartApp;
    private int defaultPlayerType;
    private int defaultPlayerViewType;
    /**
     * The booleans use is-prefixed getters, so acquireWeakLock is read with isAcquireWeakLock and
     * listenerVoiceInSmallScreen with isListenerVoiceInSmallScreen.
     */
    private boolean acquireWeakLock;
    private boolean carouselLiveCoverMode;
    private boolean listenerVoiceInSmallScreen;
    private boolean showMessageSwitch;

    public String getAppType() {
        return appType;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public String getAppVerName() {
        return appVerName;
    }

    public void setAppVerName(String appVerName) {
        this.appVerName = appVerName;
    }

    public String getCdnReportVerName() {
        return cdnReportVerName;
    }

    public void setCdnReportVerName(String cdnReportVerName) {
        this.cdnReportVerName = cdnReportVerName;
    }

    public String getPatchVersion() {
        return patchVersion;
    }

    public void setPatchVersion(String patchVersion) {
        this.patchVersion = patchVersion;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getAutoStartApp() {
        return autoStartApp;
    }

    public void setAutoStartApp(int autoStartApp) {
        this.autoStartApp = autoStartApp;
    }

    public int getDefaultPlayerType() {
        return defaultPlayerType;
    }

    public void setDefaultPlayerType(int defaultPlayerType) {
        this.defaultPlayerType = defaultPlayerType;
    }

    public int getDefaultPlayerViewType() {
        return defaultPlayerViewType;
    }

    public void setDefaultPlayerViewType(int defaultPlayerViewType) {
        this.defaultPlayerViewType = defaultPlayerViewType;
    }

    public boolean isAcquireWeakLock() {
        return acquireWeakLock;
    }

    public void setAcquireWeakLock(boolean acquireWeakLock) {
        this.acquireWeakLock = acquireWeakLock;
    }

    public boolean isCarouselLiveCoverMode() {
        return carouselLiveCoverMode;
    }

    public void setCarouselLiveCoverMode(boolean carouselLiveCoverMode) {
        this.carouselLiveCoverMode = carouselLiveCoverMode;
    }

    public boolean isListenerVoiceInSmallScreen() {
        return listenerVoiceInSmallScreen;
    }

    public void setListenerVoiceInSmallScreen(boolean listenerVoiceInSmallScreen) {
        this.listenerVoiceInSmallScreen = listenerVoiceInSmallScreen;
    }

    public boolean isShowMessageSwitch() {
        return showMessageSwitch;
    }

    public void setShowMessageSwitch(boolean showMessageSwitch) {
        this.showMessageSwitch = showMessageSwitch;
    }
}
