/*
 * Holds the parsed boot ad answer as a plain bean. data starts as an empty list, so an answer
 * without ads still gives a list, though setData can replace it with null.
 */
package com.cyvenor.tv.ad.http.bootbean;

import java.util.ArrayList;
import java.util.List;

/**
 * The boot ad answer: code 200 on success, the ad play and roll times, and the ads.
 */
public class BootAdResult {
    private int err_code;
    private int play_time;
    private int roll_time;
    /**
     * Callers that iterate getData need no null check unless setData was given null.
     */
    private List<BootAdBean> data = new ArrayList<>();

    public int getErr_code() {
        return err_code;
    }

    public void setErr_code(int err_code) {
        this.err_code = err_code;
    }

    public int getPlay_time() {
        return play_time;
    }

    public void setPlay_time(int play_time) {
        this.play_time = play_time;
    }

    public int getRoll_time() {
        return roll_time;
    }

    public void setRoll_time(int roll_time) {
        this.roll_time = roll_time;
    }

    public List<BootAdBean> getData() {
        return data;
    }

    public void setData(List<BootAdBean> data) {
        this.data = data;
    }
}
