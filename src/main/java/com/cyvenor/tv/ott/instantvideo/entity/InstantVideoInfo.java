/*
 * Holds one instant video for display: its ids, title, cover image, duration, like data, an
 * uploader record and a recommendation object. Members are plain accessors with no validation and
 * no derived values. Paired fields such as the raw and formatted duration are therefore filled
 * separately by whoever builds the object.
 */
package com.cyvenor.tv.ott.instantvideo.entity;

import com.cyvenor.tv.ott.instantvideo.entity.inner.InstantInnerRecommendInfo;
import com.cyvenor.tv.ott.instantvideo.entity.inner.InstantInnerUploaderInfo;

/**
 * video info model
 */

public class InstantVideoInfo {

    private String partId;
    /**
     * Nested uploader record of type InstantInnerUploaderInfo, held by reference. It is null until
     * set, so code reaching nickName or photo through it must check it first.
     */
    private InstantInnerUploaderInfo artistInfo;
    /**
     * likeNum and likeNumStr are independent fields: setting one leaves the other unchanged.
     */
    private String likeNum;
    private String likeNumStr;
    private String likeStatus;
    private InstantInnerRecommendInfo recommend;
    /**
     * Raw duration as an int, which is 0 when never set. durationFormat is not computed from it,
     * so changing one does not update the other.
     */
    private int duration;
    private String durationFormat;
    private String title;
    private String imgUrl;
    /**
     * Kept apart from partId; nothing here derives one from the other or checks either for
     * uniqueness.
     */
    private String uuid;
    private String cpId;
    private String cpInfo;

    public String getPartId() {
        return partId;
    }

    public void setPartId(String partId) {
        this.partId = partId;
    }

    public InstantInnerUploaderInfo getArtistInfo() {
        return artistInfo;
    }

    public void setArtistInfo(InstantInnerUploaderInfo artistInfo) {
        this.artistInfo = artistInfo;
    }

    public String getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(String likeNum) {
        this.likeNum = likeNum;
    }

    public String getLikeNumStr() {
        return likeNumStr;
    }

    public void setLikeNumStr(String likeNumStr) {
        this.likeNumStr = likeNumStr;
    }

    public String getLikeStatus() {
        return likeStatus;
    }

    public void setLikeStatus(String likeStatus) {
        this.likeStatus = likeStatus;
    }

    public InstantInnerRecommendInfo getRecommend() {
        return recommend;
    }

    public void setRecommend(InstantInnerRecommendInfo recommend) {
        this.recommend = recommend;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getDuration() {
        return duration;
    }

    public void setDurationFormat(String durationFormat) {
        this.durationFormat = durationFormat;
    }

    public String getDurationFormat() {
        return durationFormat;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getCpId() {
        return cpId;
    }

    public void setCpId(String cpId) {
        this.cpId = cpId;
    }

    public String getCpInfo() {
        return cpInfo;
    }

    public void setCpInfo(String cpInfo) {
        this.cpInfo = cpInfo;
    }
}
