/*
 * Holds the bind check answer on top of the inherited base fields. exist is a string, so callers
 * test its text, and nickname and avatar stay null unless the answer sets them.
 */
package com.cyvenor.tv.sdk.usercenter.system.bean.user_login;

import com.cyvenor.tv.sdk.usercenter.system.bean.UserCenterBaseBean;

/**
 * Whether a vendor account is bound to a user.
 */
public class FacCheckBindBean extends UserCenterBaseBean {
    private String exist;
    private String nickname;
    private String avatar;

    public String getExist() {
        return exist;
    }

    public void setExist(String exist) {
        this.exist = exist;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
