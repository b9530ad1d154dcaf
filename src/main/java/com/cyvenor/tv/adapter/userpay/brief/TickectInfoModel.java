package com.cyvenor.tv.adapter.userpay.brief;

import com.cyvenor.tv.adapter.userpay.userpayobserver.UserInfo;

/**
 * Ticket info of the brief client: the ticket, the accept flag ("1" or more: accepted) and the
 * user it belongs to.
 */
public class TickectInfoModel {
    private String ticket;
    private String isAccept;
    private UserInfo userinfo;

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public String getIsAccept() {
        return isAccept;
    }

    public void setIsAccept(String isAccept) {
        this.isAccept = isAccept;
    }

    public UserInfo getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(UserInfo userinfo) {
        this.userinfo = userinfo;
    }
}
