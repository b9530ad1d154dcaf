package com.cyvenor.tv.jump.http;

/**
 * The clip a video id belongs to; clip type "2" means the id is a pllid.
 */
public class RSClipIdByVidBean {
    private String clipId;
    private String clipType;

    public String getClipId() {
        return clipId;
    }

    public void setClipId(String clipId) {
        this.clipId = clipId;
    }

    public String getClipType() {
        return clipType;
    }

    public void setClipType(String clipType) {
        this.clipType = clipType;
    }
}
