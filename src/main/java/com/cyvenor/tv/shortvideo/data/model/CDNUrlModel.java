/*
 * Plain bean of two strings, status and info; the setters store what they get and neither is
 * checked.
 */
package com.cyvenor.tv.shortvideo.data.model;

public class CDNUrlModel {
    private String status;
    private String info;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
