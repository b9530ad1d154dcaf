/*
 * Wraps the device entry list in the single field device_configs, which stays null until set.
 * toString prints the list, and with it each NewDeviceInfo's own toString.
 */
package com.cyvenor.tvos.middle.deviceinfo;

import java.util.List;

/**
 * The bundled device_config.json: the list of device entries.
 */
public class NewDeviceInfoList {
    private List<NewDeviceInfo> device_configs;

    public List<NewDeviceInfo> getDevice_configs() {
        return device_configs;
    }

    public void setDevice_configs(List<NewDeviceInfo> device_configs) {
        this.device_configs = device_configs;
    }

    @Override
    public String toString() {
        return "NewDeviceInfoList{device_configs=" + device_configs + '}';
    }
}
