/*
 * Carries isLogined both directly and inside the nested UserLoginInfoBean; the two are separate
 * fields, and nothing here keeps them equal.
 */
package com.cyvenor.tv.sdk.usercenter.system.bean.user_login;

import com.cyvenor.tv.sdk.usercenter.system.bean.UserCenterBaseBean;

/**
 * Answer of a poll of the new WeChat login QR code.
 */
public class UserWeChatPollingNewBean extends UserCenterBaseBean {
    private String isLogined;
    private UserLoginInfoBean loginInfo;

    public String getIsLogined() {
        return isLogined;
    }

    public void setIsLogined(String isLogined) {
        this.isLogined = isLogined;
    }

    public UserLoginInfoBean getLoginInfo() {
        return loginInfo;
    }

    public void setLoginInfo(UserLoginInfoBean loginInfo) {
        this.loginInfo = loginInfo;
    }
}
