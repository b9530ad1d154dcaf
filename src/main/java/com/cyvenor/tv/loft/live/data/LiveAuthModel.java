/*
 * Data object for a live auth result: the play url, the free flag, the video and file formats, and
 * an npuk. All are strings that stay null when absent.
 */
package com.cyvenor.tv.loft.live.data;

/**
 * 直播鉴权结果: the play address of the authorised stream and its formats.
 */
public class LiveAuthModel {
    private String url;
    private String isfree;
    private String videoFormat;
    private String fileFormat;
    /**
     * The result carries an npuk and LiveAuthParams has a setter for one, so a caller can pass it
     * into a later auth request.
     */
    private String npuk;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIsfree() {
        return isfree;
    }

    public void setIsfree(String isfree) {
        this.isfree = isfree;
    }

    public String getVideoFormat() {
        return videoFormat;
    }

    public void setVideoFormat(String videoFormat) {
        this.videoFormat = videoFormat;
    }

    public String getFileFormat() {
        return fileFormat;
    }

    public void setFileFormat(String fileFormat) {
        this.fileFormat = fileFormat;
    }

    public String getNpuk() {
        return npuk;
    }

    public void setNpuk(String npuk) {
        this.npuk = npuk;
    }
}
