/*
 * Plain holder for the device id, model and network type. Every field starts null and changes only
 * through its setter, which stores the value without any check, so readers must allow for null
 * until something has set it.
 */
package com.cyvenor.tv.loft.live.config;

/**
 * The device values the live module sends: device id, model and network type.
 */
public class LiveConfig {
    private String deviceId;
    private String deviceModel;
    private String networkType;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getNetworkType() {
        return networkType;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }
}
