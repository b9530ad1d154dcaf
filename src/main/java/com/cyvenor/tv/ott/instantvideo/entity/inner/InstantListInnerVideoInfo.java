/*
 * Plain data for one video of a feed list; every field is a string, with no parsing or checks.
 */
package com.cyvenor.tv.ott.instantvideo.entity.inner;

/**
 * One video of a feed list page as the server gives it; uuid is set by the app to tell
 * the videos of the loaded pages apart.
 */
public class InstantListInnerVideoInfo {
    private String partId;
    private String title;
    private String imgurl;
    private String duration;
    /**
     * cornerText and cornerColor give the item's badge; the colour is kept as text for the view to
     * parse.
     */
    private String cornerText;
    private String cornerColor;
    /**
     * The server's report parameters for this video; click and exposure reports carry them
     * together with the video id.
     */
    private String fdParams;
    /**
     * Null until the app assigns it, so code that matches entries by uuid must give each video one
     * first.
     */
    private String uuid;

    public String getPartId() {
        return partId;
    }

    public void setPartId(String partId) {
        this.partId = partId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getCornerText() {
        return cornerText;
    }

    public void setCornerText(String cornerText) {
        this.cornerText = cornerText;
    }

    public String getCornerColor() {
        return cornerColor;
    }

    public void setCornerColor(String cornerColor) {
        this.cornerColor = cornerColor;
    }

    public String getFdParams() {
        return fdParams;
    }

    public void setFdParams(String fdParams) {
        this.fdParams = fdParams;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
