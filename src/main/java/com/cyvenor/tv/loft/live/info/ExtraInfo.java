/*
 * Holds six client descriptors as plain strings (app key, platform, region, device type, OS
 * version and app version), with a getter and setter for each field and no validation or defaults,
 * so every field reads null until it is set.
 */
package com.cyvenor.tv.loft.live.info;

/**
 * 扩展信息
 */
public class ExtraInfo {
    /**
     * appKey
     */
    private String appKey;

    /**
     * 播放平台
     */
    private String platform;

    /**
     * 播放地区
     */
    private String region;

    /**
     * 设备类型
     */
    private String deviceType;

    /**
     * 系统版本
     */
    private String osVersion;

    /**
     * 应用版本
     */
    private String appVersion;

    /**
     * The accessors store and return values unchanged and accept null and empty strings, so a
     * caller that needs a value present must check for it.
     */
    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }
}
