/*
 * Holds an assets answer: ret and data as raw strings, and two counts as ints. Data is kept as an
 * unparsed string that nothing here reads.
 */
package com.cyvenor.tv.sdk.usercenter.system.bean.userinfo_fetcher;

import com.cyvenor.tv.sdk.usercenter.system.bean.UserCenterBaseBean;

/**
 * The user's assets: the counts of coupons (ottcoupon) and of redeem codes the request asks for.
 */
public class UserAssetsBean extends UserCenterBaseBean {
    private String ret;
    private String data;
    /**
     * A primitive int, so a count that was never set reads 0, the same as a real count of zero.
     */
    private int ottcoupon;
    private int redeem;

    public String getRet() {
        return ret;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public int getOttcoupon() {
        return ottcoupon;
    }

    public void setOttcoupon(int ottcoupon) {
        this.ottcoupon = ottcoupon;
    }

    public int getRedeem() {
        return redeem;
    }

    public void setRedeem(int redeem) {
        this.redeem = redeem;
    }
}
