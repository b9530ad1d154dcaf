package com.cyvenor.tv.loft.vod.data.model.auth;

/**
 * The account check part of an auth answer: the coupon offer and the tip scenes to show.
 */
public class AAAAuthDataModel {
    private boolean isCoupon;
    private int coupon;
    private AuthInfo authInfo;
    private boolean vip;

    public boolean isIsCoupon() {
        return isCoupon;
    }

    public void setIsCoupon(boolean isCoupon) {
        this.isCoupon = isCoupon;
    }

    public int getCoupon() {
        return coupon;
    }

    public void setCoupon(int coupon) {
        this.coupon = coupon;
    }

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public AuthInfo getAuthInfo() {
        return authInfo;
    }

    public void setAuthInfo(AuthInfo authInfo) {
        this.authInfo = authInfo;
    }
}
