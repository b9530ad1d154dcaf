/*
 * Holds the machine card's days and end time as plain strings. Neither is parsed or checked here,
 * so a field never set stays null.
 */
package com.cyvenor.tv.sdk.usercenter.system.bean.userinfo_fetcher;

import com.cyvenor.tv.sdk.usercenter.system.bean.UserCenterBaseBean;

/**
 * The machine card this box carries.
 */
public class MachineCardInfoBean extends UserCenterBaseBean {
    private String days;
    private String endTime;

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
