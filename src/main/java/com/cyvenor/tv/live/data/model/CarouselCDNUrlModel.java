/*
 * Holds one string, info, which is stored and returned unchanged and is null until set.
 */
package com.cyvenor.tv.live.data.model;

public class CarouselCDNUrlModel {
    private String info;

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
