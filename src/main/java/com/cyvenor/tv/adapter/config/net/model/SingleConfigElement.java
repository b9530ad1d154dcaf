/*
 * Holds one key and its value, both strings returned exactly as set, with no check for null, empty
 * or duplicate keys.
 */
package com.cyvenor.tv.adapter.config.net.model;

/**
 * One key and value of the server config.
 */
public class SingleConfigElement {

    private String configKey;
    private String configValue;

    public String getConfigKey() {
        return configKey;
    }

    public void setConfigKey(String configKey) {
        this.configKey = configKey;
    }

    public String getConfigValue() {
        return configValue;
    }

    public void setConfigValue(String configValue) {
        this.configValue = configValue;
    }
}
