package com.cyvenor.tv.loft.channel.data.bean;

/**
 * Server data bean, filled by fastjson from the response JSON.
 */
public class MapBean {
    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
