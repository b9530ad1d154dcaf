/*
 * Holds the answer that gives a pay QR code: the code's url, a pcode and the data for a
 * third-party pay, all Strings with no checks.
 */
package com.cyvenor.tv.sdk.paycenter.mgtv.bean;

import com.cyvenor.tv.sdk.paycenter.mgtv.bean.PayCenterBaseBean;

/**
 * A pay QR code, or the data a third-party pay takes instead.
 */
public class PayCenterQrcodeBean extends PayCenterBaseBean {
    /**
     * The three fields are independent, and none is filled from another; each stays null until its
     * setter runs.
     */
    private String qrcodeUrl;
    private String pcode;
    private String otherPayData;

    public String getQrcodeUrl() {
        return qrcodeUrl;
    }

    public void setQrcodeUrl(String qrcodeUrl) {
        this.qrcodeUrl = qrcodeUrl;
    }

    public String getPcode() {
        return pcode;
    }

    public void setPcode(String pcode) {
        this.pcode = pcode;
    }

    public String getOtherPayData() {
        return otherPayData;
    }

    public void setOtherPayData(String otherPayData) {
        this.otherPayData = otherPayData;
    }
}
