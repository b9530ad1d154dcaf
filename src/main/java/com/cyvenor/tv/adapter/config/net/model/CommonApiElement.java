/*
 * Holds one API entry, its name, type, cache time and list of base URLs, as plain settable fields.
 */
package com.cyvenor.tv.adapter.config.net.model;

import java.util.List;

/**
 * One API of the server config with its own base URLs and cache time.
 */
public class CommonApiElement {

    private String apiName;
    private String apiType;
    /**
     * Unlike the int cache seconds in ApiPathInfo, this is a string, so readers must parse it and
     * cope with null or non-numeric text themselves.
     */
    private String cacheSecond;
    private List<String> url;

    public String getApiName() {
        return apiName;
    }

    public void setApiName(String apiName) {
        this.apiName = apiName;
    }

    public String getApiType() {
        return apiType;
    }

    public void setApiType(String apiType) {
        this.apiType = apiType;
    }

    public String getCacheSecond() {
        return cacheSecond;
    }

    public void setCacheSecond(String cacheSecond) {
        this.cacheSecond = cacheSecond;
    }

    public List<String> getUrl() {
        return url;
    }

    public void setUrl(List<String> url) {
        this.url = url;
    }
}
