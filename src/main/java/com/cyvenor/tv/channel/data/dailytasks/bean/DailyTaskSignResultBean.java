package com.cyvenor.tv.channel.data.dailytasks.bean;

/**
 * The answer to a sign-in: state "1" is signed, gift tells what became of the day's gift.
 */
public class DailyTaskSignResultBean {
    private String state;
    private int gift;
    private GiftDetail giftDetail;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public int getGift() {
        return gift;
    }

    public void setGift(int gift) {
        this.gift = gift;
    }

    public GiftDetail getGiftDetail() {
        return giftDetail;
    }

    public void setGiftDetail(GiftDetail giftDetail) {
        this.giftDetail = giftDetail;
    }

    public static final int GIFT_STATE_SUCCESS = 1;
    public static final int GIFT_STATE_SOLD_OUT = 2;
    public static final int GIFT_STATE_ALREADY_GET = 3;
}
