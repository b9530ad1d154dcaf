/*
 * Unlike the answer beans, it does not extend UserCenterBaseBean. It is nested in both WeChat
 * polling answers, and isLogined is a string, not a boolean.
 */
package com.cyvenor.tv.sdk.usercenter.system.bean.user_login;

/**
 * Login state inside a WeChat polling answer.
 */
public class UserLoginInfoBean {
    private String isLogined;
    private String ticket;

    public String getIsLogined() {
        return isLogined;
    }

    public void setIsLogined(String isLogined) {
        this.isLogined = isLogined;
    }

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }
}
