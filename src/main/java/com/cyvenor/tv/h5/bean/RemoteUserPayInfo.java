/*
 * Carries the user and pay flags the web page's process reads, each as a plain field with its own
 * getter and setter. Nothing here links one flag to another or checks a value. The two int fields,
 * mineInfoShowType and mUserPayRoute, hold whatever codes the sender chose, and the booleans say
 * whether the page should take a step such as binding a phone or refreshing assets.
 */
package com.cyvenor.tv.h5.bean;

/**
 * The user and pay state, handed to the web page's process as JSON.
 */
public class RemoteUserPayInfo {
    /**
     * Primitive fields start at 0 and false, so a flag nobody set reads as not needed, and an
     * unset show type or route reads as 0.
     */
    private int mineInfoShowType;
    private boolean needBindPhone;
    private boolean needGotoApkPay;
    private boolean needRefreshUserAssets;
    private boolean needShowBackIcon;
    private boolean needShowRole;
    private boolean needUserCustomJump;
    private boolean showBindFailRetryBtn;
    /**
     * Under the JavaBeans naming rule, the accessors getmUserPayRoute and setmUserPayRoute name
     * this property mUserPayRoute, with the m kept.
     */
    private int mUserPayRoute;

    public int getMineInfoShowType() {
        return mineInfoShowType;
    }

    public void setMineInfoShowType(int mineInfoShowType) {
        this.mineInfoShowType = mineInfoShowType;
    }

    public boolean isNeedBindPhone() {
        return needBindPhone;
    }

    public void setNeedBindPhone(boolean needBindPhone) {
        this.needBindPhone = needBindPhone;
    }

    public boolean isNeedGotoApkPay() {
        return needGotoApkPay;
    }

    public void setNeedGotoApkPay(boolean needGotoApkPay) {
        this.needGotoApkPay = needGotoApkPay;
    }

    public boolean isNeedRefreshUserAssets() {
        return needRefreshUserAssets;
    }

    public void setNeedRefreshUserAssets(boolean needRefreshUserAssets) {
        this.needRefreshUserAssets = needRefreshUserAssets;
    }

    public boolean isNeedShowBackIcon() {
        return needShowBackIcon;
    }

    public void setNeedShowBackIcon(boolean needShowBackIcon) {
        this.needShowBackIcon = needShowBackIcon;
    }

    public boolean isNeedShowRole() {
        return needShowRole;
    }

    public void setNeedShowRole(boolean needShowRole) {
        this.needShowRole = needShowRole;
    }

    public boolean isNeedUserCustomJump() {
        return needUserCustomJump;
    }

    public void setNeedUserCustomJump(boolean needUserCustomJump) {
        this.needUserCustomJump = needUserCustomJump;
    }

    public boolean isShowBindFailRetryBtn() {
        return showBindFailRetryBtn;
    }

    public void setShowBindFailRetryBtn(boolean showBindFailRetryBtn) {
        this.showBindFailRetryBtn = showBindFailRetryBtn;
    }

    public int getmUserPayRoute() {
        return mUserPayRoute;
    }

    public void setmUserPayRoute(int mUserPayRoute) {
        this.mUserPayRoute = mUserPayRoute;
    }
}
