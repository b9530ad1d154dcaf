package com.cyvenor.tv.h5.video.model;

/**
 * The video a web page asks its player to play: the video (part), its collection (clip) or
 * playlist (pl), and the video type.
 */
public class WebPlayVideoBean {
    private String partId;
    private String clipId;
    private String plId;
    private int videoType;

    public String getPartId() {
        return partId;
    }

    public void setPartId(String partId) {
        this.partId = partId;
    }

    public String getClipId() {
        return clipId;
    }

    public void setClipId(String clipId) {
        this.clipId = clipId;
    }

    public String getPlId() {
        return plId;
    }

    public void setPlId(String plId) {
        this.plId = plId;
    }

    public int getVideoType() {
        return videoType;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }
}
