/*
 * Holds the ticket list answer: allCount as a string and couponList of UserTicketsBean. Nothing
 * ties allCount to the list's size, and a caller must handle a null list when none was set.
 */
package com.cyvenor.tv.sdk.usercenter.system.bean.userinfo_fetcher;

import com.cyvenor.tv.sdk.usercenter.system.bean.UserCenterBaseBean;
import java.util.List;

/**
 * The user's tickets.
 */
public class UserTicketsListBean extends UserCenterBaseBean {
    private String allCount;
    private List<UserTicketsBean> couponList;

    public String getAllCount() {
        return allCount;
    }

    public void setAllCount(String allCount) {
        this.allCount = allCount;
    }

    public List<UserTicketsBean> getCouponList() {
        return couponList;
    }

    public void setCouponList(List<UserTicketsBean> couponList) {
        this.couponList = couponList;
    }
}
