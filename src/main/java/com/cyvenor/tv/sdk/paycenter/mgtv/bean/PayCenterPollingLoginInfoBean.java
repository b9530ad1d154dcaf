/*
 * Holds the login part of a QR poll answer: a login flag and a ticket, both Strings.
 */
package com.cyvenor.tv.sdk.paycenter.mgtv.bean;

/**
 * Login state inside a pay QR code poll.
 */
public class PayCenterPollingLoginInfoBean {
    /**
     * isLogin is text, not a boolean; test it with equals.
     */
    private String isLogin;
    private String ticket;

    public String getIsLogin() {
        return isLogin;
    }

    public void setIsLogin(String isLogin) {
        this.isLogin = isLogin;
    }

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }
}
