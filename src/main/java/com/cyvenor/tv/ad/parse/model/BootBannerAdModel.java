/*
 * A home-page huge-screen or out-screen ad model on top of BaseCommonAd. It holds the image or
 * video, its cover, QR code, click target, click-tracking URLs and size. All fields are plain
 * properties set after construction.
 */
package com.cyvenor.tv.ad.parse.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A huge-screen or out-screen ad of the home page: an image (type 1) or a video (type 2) with its cover, QR code and click target.
 */
public class BootBannerAdModel extends BaseCommonAd {
    /**
     * Per the class comment, 1 means an image ad using imgUrl and 2 means a video ad using
     * videoUrl and cover. The shown code does not check the value.
     */
    private int type;
    private String imgUrl;
    private String videoUrl;
    private String cover;
    private String qrCodeUrl;
    /**
     * Where a click leads. clickTrackUrl holds the URLs reported on that click.
     */
    private String clickUri;
    /**
     * Starts empty rather than null, so the getter is non-null unless the setter is passed null.
     */
    private List<String> clickTrackUrl = new ArrayList<>();
    /**
     * The field and its accessors are spelled witdh, so any code that sets or reads the width must
     * use that name.
     */
    private int witdh;
    private int height;
    /**
     * Marks the ad as an out-screen ad rather than a huge-screen one.
     */
    private boolean outScreen;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getQrCodeUrl() {
        return qrCodeUrl;
    }

    public void setQrCodeUrl(String qrCodeUrl) {
        this.qrCodeUrl = qrCodeUrl;
    }

    public String getClickUri() {
        return clickUri;
    }

    public void setClickUri(String clickUri) {
        this.clickUri = clickUri;
    }

    public List<String> getClickTrackUrl() {
        return clickTrackUrl;
    }

    public void setClickTrackUrl(List<String> clickTrackUrl) {
        this.clickTrackUrl = clickTrackUrl;
    }

    public int getWitdh() {
        return witdh;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public boolean isOutScreen() {
        return outScreen;
    }

    public void setOutScreen(boolean outScreen) {
        this.outScreen = outScreen;
    }

    public void setWitdh(int witdh) {
        this.witdh = witdh;
    }
}
