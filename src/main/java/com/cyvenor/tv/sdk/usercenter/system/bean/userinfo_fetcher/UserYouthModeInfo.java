/*
 * Holds a single int, exist, which reads 0 until setExist runs; no allowed values are checked
 * here.
 */
package com.cyvenor.tv.sdk.usercenter.system.bean.userinfo_fetcher;

import com.cyvenor.tv.sdk.usercenter.system.bean.UserCenterBaseBean;

/**
 * Whether a youth mode password is set.
 */
public class UserYouthModeInfo extends UserCenterBaseBean {
    private int exist;

    public int getExist() {
        return exist;
    }

    public void setExist(int exist) {
        this.exist = exist;
    }
}
