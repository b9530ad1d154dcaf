package com.cyvenor.tv.adapter.config.net.model;

import java.util.List;

/**
 * One API address entry of the server config: an API type, its base URLs, whether it is encrypted.
 */
public class ApiAddressElement {

    private String apiType;
    private String isEncrypt;
    private List<String> url;

    public String getApiType() {
        return apiType;
    }

    public void setApiType(String apiType) {
        this.apiType = apiType;
    }

    public String getIsEncrypt() {
        return isEncrypt;
    }

    public void setIsEncrypt(String isEncrypt) {
        this.isEncrypt = isEncrypt;
    }

    public List<String> getUrl() {
        return url;
    }

    public void setUrl(List<String> url) {
        this.url = url;
    }
}
