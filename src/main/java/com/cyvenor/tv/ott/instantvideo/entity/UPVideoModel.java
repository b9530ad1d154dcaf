/*
 * Plain data for one video in an uploader's list, with every value kept as a string.
 */
package com.cyvenor.tv.ott.instantvideo.entity;

/**
 * UP主的一个短视频：标题、海报、时长（秒）、点赞数
 */
public class UPVideoModel {
    /**
     * partId is the video's id; jumps parse it to an int.
     */
    private String partId;
    /**
     * artistId ties the video back to its uploader, as in UPDetailModel.
     */
    private String artistId;
    private String title;
    private String imgurl;
    /**
     * Held as a string of seconds, so parse it before formatting and expect null.
     */
    private String duration;
    private String likeNum;

    public String getPartId() {
        return partId;
    }

    public void setPartId(String partId) {
        this.partId = partId;
    }

    public String getArtistId() {
        return artistId;
    }

    public void setArtistId(String artistId) {
        this.artistId = artistId;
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

    public String getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(String likeNum) {
        this.likeNum = likeNum;
    }
}
