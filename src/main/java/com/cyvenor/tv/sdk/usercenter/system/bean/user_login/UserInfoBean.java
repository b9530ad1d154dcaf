/*
 * Holds one account's fields, all strings, on top of the inherited base fields. There is no
 * parsing or checking, so dates, flags and types come back exactly as set, and each is null until
 * then. It is nested in FactoryUserLoginBean's answer as well as used on its own.
 */
package com.cyvenor.tv.sdk.usercenter.system.bean.user_login;

import com.cyvenor.tv.sdk.usercenter.system.bean.UserCenterBaseBean;

/**
 * A user's account as the user centre returns it.
 */
public class UserInfoBean extends UserCenterBaseBean {
    private String uuid;
    private String nickName;
    /**
     * This ticket is separate from the ticket fields of the login answers; setting one does not
     * set the other.
     */
    private String ticket;
    private String avatar;
    private String email;
    private String loginAccount;
    private String wechatType;
    private String mobile;
    /**
     * mobile and relateMobile are two distinct fields, also found side by side in
     * CheckBindMobileBean.
     */
    private String relateMobile;
    /**
     * loginType and rtype are free strings; no value that is set is checked here.
     */
    private String loginType;
    private String rtype;
    /**
     * firstTime and youthMode are strings too, so a caller reading them as a time or a flag must
     * convert them.
     */
    private String firstTime;
    private String youthMode;
    /**
     * This msg is distinct from the inherited error message field.
     */
    private String msg;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getLoginAccount() {
        return loginAccount;
    }

    public void setLoginAccount(String loginAccount) {
        this.loginAccount = loginAccount;
    }

    public String getWechatType() {
        return wechatType;
    }

    public void setWechatType(String wechatType) {
        this.wechatType = wechatType;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getRelateMobile() {
        return relateMobile;
    }

    public void setRelateMobile(String relateMobile) {
        this.relateMobile = relateMobile;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public String getRtype() {
        return rtype;
    }

    public void setRtype(String rtype) {
        this.rtype = rtype;
    }

    public String getFirstTime() {
        return firstTime;
    }

    public void setFirstTime(String firstTime) {
        this.firstTime = firstTime;
    }

    public String getYouthMode() {
        return youthMode;
    }

    public void setYouthMode(String youthMode) {
        this.youthMode = youthMode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
