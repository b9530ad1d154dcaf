/*
 * Holds one game appointment as an id, a title and an openTime kept as a long, which reads as 0
 * when the JSON leaves it out; no method converts or checks it.
 */
package com.cyvenor.tv.loft.channel.data.bean;

/**
 * Server data bean, filled by fastjson from the response JSON.
 */
public class GameAppointInfo {
    private String id;
    private String title;
    private long openTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getOpenTime() {
        return openTime;
    }

    public void setOpenTime(long openTime) {
        this.openTime = openTime;
    }
}
