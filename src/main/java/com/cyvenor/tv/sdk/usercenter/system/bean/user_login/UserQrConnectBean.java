/*
 * Adds the code's uid and the URL of its picture, both strings, to the inherited base fields.
 */
package com.cyvenor.tv.sdk.usercenter.system.bean.user_login;

import com.cyvenor.tv.sdk.usercenter.system.bean.UserCenterBaseBean;

/**
 * The account login QR code.
 */
public class UserQrConnectBean extends UserCenterBaseBean {
    private String uid;
    private String picUrl;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }
}
