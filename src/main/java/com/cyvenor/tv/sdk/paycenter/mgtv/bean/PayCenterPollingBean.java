/*
 * Holds one QR code poll answer: an action string plus two nested parts, one for the purchase and
 * one for the login, each with its own bean.
 */
package com.cyvenor.tv.sdk.paycenter.mgtv.bean;

import com.cyvenor.tv.sdk.paycenter.mgtv.bean.PayCenterBaseBean;

/**
 * Answer of a poll of the pay QR code.
 */
public class PayCenterPollingBean extends PayCenterBaseBean {
    private String action;
    /**
     * buyInfo and loginInfo are separate objects, and each stays null while its setter has not
     * run, so check for null before reading buyStatus or ticket.
     */
    private PayCenterPollingBuyInfoBean buyInfo;
    private PayCenterPollingLoginInfoBean loginInfo;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public PayCenterPollingBuyInfoBean getBuyInfo() {
        return buyInfo;
    }

    public void setBuyInfo(PayCenterPollingBuyInfoBean buyInfo) {
        this.buyInfo = buyInfo;
    }

    public PayCenterPollingLoginInfoBean getLoginInfo() {
        return loginInfo;
    }

    public void setLoginInfo(PayCenterPollingLoginInfoBean loginInfo) {
        this.loginInfo = loginInfo;
    }
}
