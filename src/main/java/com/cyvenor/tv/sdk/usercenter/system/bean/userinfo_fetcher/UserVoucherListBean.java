/*
 * Holds the voucher answer: total as a string, instruction as a list of strings, and list holding
 * the UserVoucherItemBean entries.
 */
package com.cyvenor.tv.sdk.usercenter.system.bean.userinfo_fetcher;

import com.cyvenor.tv.sdk.usercenter.system.bean.UserCenterBaseBean;
import java.util.List;

/**
 * The user's vouchers.
 */
public class UserVoucherListBean extends UserCenterBaseBean {
    private String total;
    private List<String> instruction;
    /**
     * Set apart from total, so its size need not match total; null when no list was set.
     */
    private List<UserVoucherItemBean> list;

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public List<String> getInstruction() {
        return instruction;
    }

    public void setInstruction(List<String> instruction) {
        this.instruction = instruction;
    }

    public List<UserVoucherItemBean> getList() {
        return list;
    }

    public void setList(List<UserVoucherItemBean> list) {
        this.list = list;
    }
}
