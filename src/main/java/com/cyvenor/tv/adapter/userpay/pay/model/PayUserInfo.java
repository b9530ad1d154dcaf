/*
 * Serializable holder of a user's ticket, vip tag, uuid, login account and avatar, passed to
 * PayController's user-info methods. Each field is a nullable string with a plain getter and
 * setter; nothing is checked or derived, so callers must fill every field they need before handing
 * the object on.
 */
package com.cyvenor.tv.adapter.userpay.pay.model;

import java.io.Serializable;

public class PayUserInfo implements Serializable {
    private String ticket;
    private String vipTag;
    private String uuid;
    private String loginAccount;
    private String avatar;

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public String getVipTag() {
        return vipTag;
    }

    public void setVipTag(String vipTag) {
        this.vipTag = vipTag;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getLoginAccount() {
        return loginAccount;
    }

    public void setLoginAccount(String loginAccount) {
        this.loginAccount = loginAccount;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
