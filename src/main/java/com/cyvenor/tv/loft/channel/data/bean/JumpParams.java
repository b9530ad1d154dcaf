/*
 * Holds the parameters of one click jump, the ids for the possible targets, texts, a URL, a jump
 * type and a full-screen flag, as parsed from a tile's jumpDefaultParam by
 * ChannelVideoModel.getJumpParams. All fields are strings; three boolean helpers turn fullScreen
 * and jumpType into checks by exact string comparison.
 */
package com.cyvenor.tv.loft.channel.data.bean;

/**
 * Server data bean, filled by fastjson from the response JSON.
 */
public class JumpParams {
    private String activityId;
    private String artistId;
    private String channelId;
    private String childId;
    private String clipId;
    private String jumpId;
    private String name;
    private String subName;
    /**
     * ottJumpUrl and url are separate fields; neither is chosen over the other here.
     */
    private String ottJumpUrl;
    private String partId;
    private String plId;
    private String subTopicId;
    private String topicId;
    private String tagId;
    private String url;
    private String vclassStyle;
    /**
     * jumpType is free text; only the values attention and videoLike have helpers below, and any
     * other value makes both helpers return false.
     */
    private String jumpType;
    /**
     * fullScreen is a string flag, not a boolean, so the raw value stays readable through
     * getFullScreen while isFullScreen gives the test.
     */
    private String fullScreen;

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getArtistId() {
        return artistId;
    }

    public void setArtistId(String artistId) {
        this.artistId = artistId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getChildId() {
        return childId;
    }

    public void setChildId(String childId) {
        this.childId = childId;
    }

    public String getClipId() {
        return clipId;
    }

    public void setClipId(String clipId) {
        this.clipId = clipId;
    }

    public String getJumpId() {
        return jumpId;
    }

    public void setJumpId(String jumpId) {
        this.jumpId = jumpId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSubName() {
        return subName;
    }

    public void setSubName(String subName) {
        this.subName = subName;
    }

    public String getOttJumpUrl() {
        return ottJumpUrl;
    }

    public void setOttJumpUrl(String ottJumpUrl) {
        this.ottJumpUrl = ottJumpUrl;
    }

    public String getPartId() {
        return partId;
    }

    public void setPartId(String partId) {
        this.partId = partId;
    }

    public String getPlId() {
        return plId;
    }

    public void setPlId(String plId) {
        this.plId = plId;
    }

    public String getSubTopicId() {
        return subTopicId;
    }

    public void setSubTopicId(String subTopicId) {
        this.subTopicId = subTopicId;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVclassStyle() {
        return vclassStyle;
    }

    public void setVclassStyle(String vclassStyle) {
        this.vclassStyle = vclassStyle;
    }

    public String getJumpType() {
        return jumpType;
    }

    public void setJumpType(String jumpType) {
        this.jumpType = jumpType;
    }

    public String getFullScreen() {
        return fullScreen;
    }

    public void setFullScreen(String fullScreen) {
        this.fullScreen = fullScreen;
    }

    /**
     * Only the exact string 1 counts: null, "true", "01" or " 1" all give false, and putting the
     * literal first keeps a null field from throwing.
     */
    public boolean isFullScreen() {
        return "1".equals(fullScreen);
    }

    /**
     * Comparison is case-sensitive, so "Attention" gives false; a null jumpType gives false.
     */
    public boolean isAttentionJumpType() {
        return "attention".equals(jumpType);
    }

    /**
     * Exact match on videoLike only, so it and isAttentionJumpType can never both be true for one
     * object.
     */
    public boolean isVideoLikeJumpType() {
        return "videoLike".equals(jumpType);
    }
}
