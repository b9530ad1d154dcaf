/*
 * Holds the msgBoxs list of VipDynamicPopBean for one answer; the getter returns the stored list
 * itself, which is null until setMsgBoxs runs.
 */
package com.cyvenor.tv.sdk.usercenter.system.bean.userinfo_fetcher;

import com.cyvenor.tv.sdk.usercenter.system.bean.UserCenterBaseBean;
import java.util.List;

/**
 * VIP pop-up messages.
 */
public class VipDynamicPopBeanWrapper extends UserCenterBaseBean {
    private List<VipDynamicPopBean> msgBoxs;

    public List<VipDynamicPopBean> getMsgBoxs() {
        return msgBoxs;
    }

    public void setMsgBoxs(List<VipDynamicPopBean> msgBoxs) {
        this.msgBoxs = msgBoxs;
    }
}
