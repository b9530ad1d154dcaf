package com.cyvenor.tv.sdk.usercenter.system.bean.user_login;

import com.cyvenor.tv.sdk.usercenter.system.bean.UserCenterBaseBean;

/**
 * Answer of a poll of the WeChat login QR code.
 */
public class UserWeChartPollingQrcodeBean extends UserCenterBaseBean {
    private UserLoginInfoBean loginInfo;

    public UserLoginInfoBean getLoginInfo() {
        return loginInfo;
    }

    public void setLoginInfo(UserLoginInfoBean loginInfo) {
        this.loginInfo = loginInfo;
    }
}
