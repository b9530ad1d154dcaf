/*
 * Extends a PlayHistoryModel record with two vertical image strings, a varietyInfo string and the
 * numSeires flag, kept beside the inherited record fields. These are plain getter and setter pairs
 * with no checks.
 */
package com.cyvenor.tv.sdk.history.bean;

/**
 * A play history record with what the launchers' history needs besides.
 */
public class PlayHistoryWrapper extends PlayHistoryModel {
    /**
     * Strings start null until set; nothing here chooses between the two images.
     */
    private String pVerticalImage;
    private String videoVerticalImage;
    private String varietyInfo;
    /**
     * False until setNumSeires is called.
     */
    private boolean numSeires;

    public String getPVerticalImage() {
        return pVerticalImage;
    }

    public void setPVerticalImage(String pVerticalImage) {
        this.pVerticalImage = pVerticalImage;
    }

    public String getVideoVerticalImage() {
        return videoVerticalImage;
    }

    public void setVideoVerticalImage(String videoVerticalImage) {
        this.videoVerticalImage = videoVerticalImage;
    }

    public String getVarietyInfo() {
        return varietyInfo;
    }

    public void setVarietyInfo(String varietyInfo) {
        this.varietyInfo = varietyInfo;
    }

    public boolean isNumSeires() {
        return numSeires;
    }

    public void setNumSeires(boolean numSeires) {
        this.numSeires = numSeires;
    }
}
