package com.cyvenor.tv.channel.data.dailytasks.bean;

/**
 * Server data bean, filled by fastjson from the response JSON.
 */
public class DailyTaskUploadUserInfoResultBean {
    private String state;
    private String res;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getRes() {
        return res;
    }

    public void setRes(String res) {
        this.res = res;
    }
}
