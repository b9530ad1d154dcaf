/*
 * Extends the base request bean with a ptype string and a carousel start time held as a long; like
 * the base, it only stores what its setters are given.
 */
package com.cyvenor.tv.ad.api.impl.bean;

/**
 * Ad request parameters of a live or carousel play.
 */
public class LiveAdParams extends BaseAdParams {
    private String ptype;
    private long startCarouselTime;

    public String getPtype() {
        return ptype;
    }

    public void setPtype(String ptype) {
        this.ptype = ptype;
    }

    public long getStartCarouselTime() {
        return startCarouselTime;
    }

    public void setStartCarouselTime(long startCarouselTime) {
        this.startCarouselTime = startCarouselTime;
    }
}
