/*
 * Adds a URL and the pcode and rcode strings to the inherited base fields. No field is checked or
 * parsed, so each is null until set.
 */
package com.cyvenor.tv.sdk.usercenter.system.bean.user_login;

import com.cyvenor.tv.sdk.usercenter.system.bean.UserCenterBaseBean;

/**
 * The WeChat login QR code.
 */
public class UserQrConnectWeChartBean extends UserCenterBaseBean {
    private String url;
    private String pcode;
    private String rcode;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPcode() {
        return pcode;
    }

    public void setPcode(String pcode) {
        this.pcode = pcode;
    }

    public String getRcode() {
        return rcode;
    }

    public void setRcode(String rcode) {
        this.rcode = rcode;
    }
}
