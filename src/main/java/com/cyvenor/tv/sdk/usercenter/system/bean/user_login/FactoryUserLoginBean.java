/*
 * Holds a vendor login answer on top of the inherited base fields, with the user's account nested
 * as a UserInfoBean; all fields stay null until set.
 */
package com.cyvenor.tv.sdk.usercenter.system.bean.user_login;

import com.cyvenor.tv.sdk.usercenter.system.bean.UserCenterBaseBean;
import java.util.List;

/**
 * Answer of a vendor account login.
 */
public class FactoryUserLoginBean extends UserCenterBaseBean {
    private String ticket;
    private String other_user_id;
    private String vipId;
    /**
     * The VIP end date is a string, and nothing here parses it.
     */
    private String vipEndDate;
    /**
     * The elements are typed Object, so callers must cast or inspect each entry.
     */
    private List<Object> trialVips;
    /**
     * UserInfoBean also extends UserCenterBaseBean, so the nested account carries its own ticket
     * and base fields, apart from this bean's.
     */
    private UserInfoBean userinfo;
    private String msg;

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public String getOther_user_id() {
        return other_user_id;
    }

    public void setOther_user_id(String other_user_id) {
        this.other_user_id = other_user_id;
    }

    public String getVipId() {
        return vipId;
    }

    public void setVipId(String vipId) {
        this.vipId = vipId;
    }

    public String getVipEndDate() {
        return vipEndDate;
    }

    public void setVipEndDate(String vipEndDate) {
        this.vipEndDate = vipEndDate;
    }

    public List<Object> getTrialVips() {
        return trialVips;
    }

    public void setTrialVips(List<Object> trialVips) {
        this.trialVips = trialVips;
    }

    public UserInfoBean getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(UserInfoBean userinfo) {
        this.userinfo = userinfo;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
