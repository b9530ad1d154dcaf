/*
 * Describes the gift that a sign-in result carries: its name, a flag, how it is gained and a jump
 * address. All four are strings stored as set with no parsing or checks, so any of them may be
 * null.
 */
package com.cyvenor.tv.channel.data.dailytasks.bean;

/**
 * Server data bean, filled by fastjson from the response JSON.
 */
public class GiftDetail {
    private String giftName;
    private String giftFlag;
    private String gainWay;
    private String jumpUrl;

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public String getGainWay() {
        return gainWay;
    }

    public void setGainWay(String gainWay) {
        this.gainWay = gainWay;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public String getGiftFlag() {
        return giftFlag;
    }

    public void setGiftFlag(String giftFlag) {
        this.giftFlag = giftFlag;
    }
}
