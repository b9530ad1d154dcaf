/*
 * One day of a daily task's calendar, holding a day index, a state code and an image address; each
 * is a plain field with no checks, and unset values stay 0 or null.
 */
package com.cyvenor.tv.channel.data.dailytasks.bean;

/**
 * Server data bean, filled by fastjson from the response JSON.
 */
public class DailyTaskCalenderBean {
    private int dayIndex;
    private int state;
    private String imageUrl;

    public int getDayIndex() {
        return dayIndex;
    }

    public void setDayIndex(int dayIndex) {
        this.dayIndex = dayIndex;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
