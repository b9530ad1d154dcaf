/*
 * Holds how one API is reached: a name, a list of base URLs, an encryption flag kept as a string,
 * and two ints for cache seconds and retry count. All are plain fields, set and read without
 * checks.
 */
package com.cyvenor.tv.adapter.config.net.model;

import java.util.List;

/**
 * Where an API is requested: its name, base URLs, encryption, cache time and retries.
 */
public class ApiPathInfo {

    private String apiName;
    private List<String> url;
    private String isEncrypt;
    /**
     * Ints read 0 when never set, so an entry lacking cache time or retries reads as 0 rather than
     * null.
     */
    private int cacheSecond;
    private int retryCount;

    public String getApiName() {
        return apiName;
    }

    public void setApiName(String apiName) {
        this.apiName = apiName;
    }

    public List<String> getUrl() {
        return url;
    }

    public void setUrl(List<String> url) {
        this.url = url;
    }

    public String getIsEncrypt() {
        return isEncrypt;
    }

    public void setIsEncrypt(String isEncrypt) {
        this.isEncrypt = isEncrypt;
    }

    public int getCacheSecond() {
        return cacheSecond;
    }

    public void setCacheSecond(int cacheSecond) {
        this.cacheSecond = cacheSecond;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }
}
