/*
 * Adds a status code, ticket and message to the inherited base fields. statusCode is its own
 * string, separate from the inherited error code, and ticket stays null until set.
 */
package com.cyvenor.tv.sdk.usercenter.system.bean.user_login;

import com.cyvenor.tv.sdk.usercenter.system.bean.UserCenterBaseBean;

/**
 * Answer of a poll of the account login QR code.
 */
public class UserPollingQrcodeBean extends UserCenterBaseBean {
    private String statusCode;
    private String ticket;
    private String msg;

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
