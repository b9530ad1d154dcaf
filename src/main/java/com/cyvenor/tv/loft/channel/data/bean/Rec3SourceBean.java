/*
 * Describes one source of a pool: its id, texts, a jump type id with its JSON parameter text, a
 * set of poster images keyed by type, and a picked flag that has its own setter.
 */
package com.cyvenor.tv.loft.channel.data.bean;

import java.util.Map;

/**
 * Server data bean, filled by fastjson from the response JSON.
 */
public class Rec3SourceBean {
    private String sourceId;
    private String title;
    private String subtitle;
    private String updateInfo;
    private String jumpDefaultTypeId;
    /**
     * Stored as raw text; unlike ChannelVideoModel, this class has no method that parses it.
     */
    private String jumpDefaultParam;
    private ImgPosters imgPosters;
    private boolean picked;

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getUpdateInfo() {
        return updateInfo;
    }

    public void setUpdateInfo(String updateInfo) {
        this.updateInfo = updateInfo;
    }

    public String getJumpDefaultTypeId() {
        return jumpDefaultTypeId;
    }

    public void setJumpDefaultTypeId(String jumpDefaultTypeId) {
        this.jumpDefaultTypeId = jumpDefaultTypeId;
    }

    public String getJumpDefaultParam() {
        return jumpDefaultParam;
    }

    public void setJumpDefaultParam(String jumpDefaultParam) {
        this.jumpDefaultParam = jumpDefaultParam;
    }

    public ImgPosters getImgPosters() {
        return imgPosters;
    }

    public void setImgPosters(ImgPosters imgPosters) {
        this.imgPosters = imgPosters;
    }

    public boolean isPicked() {
        return picked;
    }

    public void setPicked(boolean picked) {
        this.picked = picked;
    }

    /**
     * Returns the same field as isPicked, so the two always agree.
     */
    public boolean hasPicked() {
        return picked;
    }

    /**
     * Wraps the images map so lookups by type go through one null-tolerant method.
     */
    public static class ImgPosters {
        private Map<String, String> images;

        public Map<String, String> getImages() {
            return images;
        }

        public void setImages(Map<String, String> images) {
            this.images = images;
        }

        public String getMatchedImage(String imageType) {
            // A null map or null type gives null without touching the map; otherwise Map.get
            // decides, so with images {a: u} type a gives u and type b gives null.
            return images == null || imageType == null ? null : images.get(imageType);
        }
    }
}
