package com.cyvenor.tv.sdk.usercenter.youth.model;

/**
 * A time of day span ("HH:mm" to "HH:mm") in which the youth mode forbids watching.
 */
public class YouthTimeBucket {
    private final String startTime;
    private final String endTime;

    public YouthTimeBucket(String startTime, String endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }
}
