/*
 * Holds the order answer: totalNum as a string and items as a list of UserOrderItemBean. The two
 * are set separately, so totalNum need not equal the list size, and items may be null.
 */
package com.cyvenor.tv.sdk.usercenter.system.bean.userinfo_fetcher;

import com.cyvenor.tv.sdk.usercenter.system.bean.UserCenterBaseBean;
import java.util.List;

/**
 * The user's purchases.
 */
public class UserOrderListBean extends UserCenterBaseBean {
    private String totalNum;
    private List<UserOrderItemBean> items;

    public String getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(String totalNum) {
        this.totalNum = totalNum;
    }

    public List<UserOrderItemBean> getItems() {
        return items;
    }

    public void setItems(List<UserOrderItemBean> items) {
        this.items = items;
    }
}
