package com.cyvenor.tv.channel.data.dailytasks.bean;

/**
 * Server data bean, filled by fastjson from the response JSON.
 */
public class DailyTaskUploadUserInfoResultBean {
    private String state;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
