/*
 * Flat holder for one playable item: a play URL, a duration, part and source ids, four drm fields
 * and two format strings. All ten fields are Strings that their setters store and their getters
 * return unchanged, and each is null until set.
 */
package com.cyvenor.tv.live.data.model;

public class CarouselPlayInfoModel {
    private String playUrl;
    /**
     * Stored as text, so any numeric duration must be parsed by the caller; its unit is not fixed
     * here.
     */
    private String duration;
    private String partId;
    private String sourceId;
    /**
     * drmFlag is a String, not a boolean, so how it is compared is up to callers; drmFirm, drmCid
     * and drmToken sit beside it as plain strings.
     */
    private String drmFlag;
    private String drmFirm;
    private String drmCid;
    private String drmToken;
    private String videoFormat;
    private String fileFormat;

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getPartId() {
        return partId;
    }

    public void setPartId(String partId) {
        this.partId = partId;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getDrmFlag() {
        return drmFlag;
    }

    public void setDrmFlag(String drmFlag) {
        this.drmFlag = drmFlag;
    }

    public String getDrmFirm() {
        return drmFirm;
    }

    public void setDrmFirm(String drmFirm) {
        this.drmFirm = drmFirm;
    }

    public String getDrmCid() {
        return drmCid;
    }

    public void setDrmCid(String drmCid) {
        this.drmCid = drmCid;
    }

    public String getDrmToken() {
        return drmToken;
    }

    public void setDrmToken(String drmToken) {
        this.drmToken = drmToken;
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
}
