/*
 * Adds the bind flag, a bind URL and two mobile numbers to the inherited base fields. is_bind is a
 * string, so callers test its text. mobile and relateMobile are separate fields, as in
 * UserInfoBean, and are null until set.
 */
package com.cyvenor.tv.sdk.usercenter.system.bean.userinfo_fetcher;

import com.cyvenor.tv.sdk.usercenter.system.bean.UserCenterBaseBean;

/**
 * Whether the user has bound a mobile number.
 */
public class CheckBindMobileBean extends UserCenterBaseBean {
    private String is_bind;
    private String bind_url;
    private String mobile;
    private String relateMobile;

    public String getIs_bind() {
        return is_bind;
    }

    public void setIs_bind(String is_bind) {
        this.is_bind = is_bind;
    }

    public String getBind_url() {
        return bind_url;
    }

    public void setBind_url(String bind_url) {
        this.bind_url = bind_url;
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
}
