/*
 * Holds VIP state as three strings, vipId, vipEndDate and msg, plus the trialVips list.
 */
package com.cyvenor.tv.sdk.usercenter.system.bean.userinfo_fetcher;

import com.cyvenor.tv.sdk.usercenter.system.bean.UserCenterBaseBean;
import java.util.List;

/**
 * The user's VIP state.
 */
public class UserVipInfoListBean extends UserCenterBaseBean {
    private String vipId;
    private String vipEndDate;
    /**
     * Elements are typed as plain Object, so a caller must cast or inspect each one; nothing here
     * fixes their shape, and the list is null until set.
     */
    private List<Object> trialVips;
    private String msg;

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

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
