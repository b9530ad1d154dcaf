package com.cyvenor.tv.sdk.paycenter.mgtv.bean;

import com.cyvenor.tv.sdk.paycenter.mgtv.bean.PayCenterBaseBean;

/**
 * Answer of sending or checking an SMS code on the cashier.
 */
public class PayCenterMobileCodeBean extends PayCenterBaseBean {
    private String loginCode;

    public String getLoginCode() {
        return loginCode;
    }

    public void setLoginCode(String loginCode) {
        this.loginCode = loginCode;
    }
}
