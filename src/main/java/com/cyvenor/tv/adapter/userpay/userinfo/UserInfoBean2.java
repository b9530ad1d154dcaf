/*
 * Serializable user record that UserInfoConverter fills from a UserInfo and UserPayObserverManager
 * pushes to its observers. It holds uuid, avatar, login account, ticket and vip tag; only setters
 * are declared for avatar and vip tag.
 */
package com.cyvenor.tv.adapter.userpay.userinfo;

import java.io.Serializable;

public class UserInfoBean2 implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized data readable after compatible edits to the class.
     */
    private static final long serialVersionUID = 1L;

    private String uuid;

    public void setVipTag(String vipTag) {
        this.vipTag = vipTag;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getLoginAccount() {
        return loginAccount;
    }

    public void setLoginAccount(String loginAccount) {
        this.loginAccount = loginAccount;
    }

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    private String avatar;
    private String loginAccount;
    private String ticket;
    private String vipTag;

}
