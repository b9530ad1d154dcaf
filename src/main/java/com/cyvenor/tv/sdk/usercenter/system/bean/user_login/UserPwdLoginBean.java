/*
 * Adds only a ticket and a message to the inherited base fields; msg is separate from the
 * inherited error message.
 */
package com.cyvenor.tv.sdk.usercenter.system.bean.user_login;

import com.cyvenor.tv.sdk.usercenter.system.bean.UserCenterBaseBean;

/**
 * Answer of a login by password.
 */
public class UserPwdLoginBean extends UserCenterBaseBean {
    private String ticket;
    private String msg;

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
