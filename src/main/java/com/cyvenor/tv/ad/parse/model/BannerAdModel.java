/*
 * A banner ad model built on BaseCommonAd. It adds the image shown, the click-tracking URLs sent
 * on a click, and the video the banner opens.
 */
package com.cyvenor.tv.ad.parse.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A banner image, its click-tracking URLs and the video it opens.
 */
public class BannerAdModel extends BaseCommonAd {
    private String imgUrl;
    /**
     * Starts as an empty list, so the getter returns a non-null list unless the setter is passed
     * null.
     */
    private List<String> clickTrackUrl = new ArrayList<>();
    private String videoUrl;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public List<String> getClickTrackUrl() {
        return clickTrackUrl;
    }

    public void setClickTrackUrl(List<String> clickTrackUrl) {
        this.clickTrackUrl = clickTrackUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
