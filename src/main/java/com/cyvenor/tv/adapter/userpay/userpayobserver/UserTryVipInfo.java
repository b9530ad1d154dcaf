package com.cyvenor.tv.adapter.userpay.userpayobserver;

/**
 * A trial VIP right of the user: its type and when it ends ("yyyy-MM-dd HH:mm:ss").
 */
public class UserTryVipInfo {
    private int priType;
    private String endTime;

    public int getPriType() {
        return priType;
    }

    public String getEndTime() {
        return endTime;
    }
}
