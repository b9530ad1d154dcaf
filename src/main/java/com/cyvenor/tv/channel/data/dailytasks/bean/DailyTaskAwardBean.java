/*
 * One award entry of a daily sign-in task, filled by fastjson through its setters: a day number, a
 * count, an image URL, two strings and a signed flag.
 */
package com.cyvenor.tv.channel.data.dailytasks.bean;

/**
 * Server data bean, filled by fastjson from the response JSON.
 */
public class DailyTaskAwardBean {
    /**
     * The int fields stay 0 and the flag stays false when the JSON leaves them out, so a missing
     * day reads as day 0.
     */
    private int day;
    private int numbs;
    private String imgUrl;
    private String gainWay;
    private String giftFlag;
    /**
     * Only this award's own flag; it is not derived from the task's signed-day count.
     */
    private boolean signed;

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getNumbs() {
        return numbs;
    }

    public void setNumbs(int numbs) {
        this.numbs = numbs;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getGainWay() {
        return gainWay;
    }

    public void setGainWay(String gainWay) {
        this.gainWay = gainWay;
    }

    public String getGiftFlag() {
        return giftFlag;
    }

    public void setGiftFlag(String giftFlag) {
        this.giftFlag = giftFlag;
    }

    public boolean isSigned() {
        return signed;
    }

    public void setSigned(boolean signed) {
        this.signed = signed;
    }
}
