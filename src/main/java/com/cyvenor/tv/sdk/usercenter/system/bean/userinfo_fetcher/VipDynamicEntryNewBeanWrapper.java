/*
 * Holds the data list of VipDynamicEntryNewBean for one answer; the getter returns the stored list
 * itself, which is null until setData runs.
 */
package com.cyvenor.tv.sdk.usercenter.system.bean.userinfo_fetcher;

import com.cyvenor.tv.sdk.usercenter.system.bean.UserCenterBaseBean;
import java.util.List;

/**
 * VIP entries of one request.
 */
public class VipDynamicEntryNewBeanWrapper extends UserCenterBaseBean {
    private List<VipDynamicEntryNewBean> data;

    public List<VipDynamicEntryNewBean> getData() {
        return data;
    }

    public void setData(List<VipDynamicEntryNewBean> data) {
        this.data = data;
    }
}
