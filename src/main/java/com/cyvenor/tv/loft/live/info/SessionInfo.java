/*
 * Mutable record that describes one viewing session. It covers what is playing (channel, episode,
 * video, clip, album, source and play type), how it is streamed (quality, mode, DRM), who is
 * watching (device and user ids) and a random id for the session. Setters fill the fields one by
 * one, and only generateUuid fills the uuid. isStreaming is the one value derived rather than
 * stored, and it comes from playType. No field is validated, so any of them may be null when read.
 */
package com.cyvenor.tv.loft.live.info;

import java.util.UUID;

/**
 * 会话信息
 */
public class SessionInfo {
    /**
     * 播放频道
     */
    private String channelId;

    /**
     * 播放剧集
     */
    private String partId;

    /**
     * 视频id
     */
    private String videoId;

    /**
     * 播放剧集视频
     */
    private String plotId;

    /**
     * 播放类型
     */
    private String playType;

    /**
     * 播放剧集视频源
     */
    private String albumId;

    /**
     * 播放资源类型
     */
    private String sourceType;

    /**
     * epgId
     */
    private String epgId;

    /**
     * 播放序列
     */
    private String sessionSeq;
    /**
     * 当前播放视频片段
     */
    private String clipId;

    /**
     * 当前播放流清晰度
     */
    private String quality;

    /**
     * 当前播放流模式
     */
    private String mode;

    /**
     * 拓展字段
     */
    private String extra;

    /**
     * 会话唯一id
     */
    private String uuid;

    /**
     * 设备唯一Id
     */
    private String deviceId;

    /**
     * 用户唯一id
     */
    private String userId;

    /**
     * 直播线路是否在线
     */
    private boolean online;
    /**
     * These four fields have no defaults, and duration is kept as a string, not a number. Only
     * drmInfo has a getter here; the other three are written through setters alone.
     */
    private String drmInfo;
    private String duration;
    private String channelName;
    private String activityName;

    /**
     * Null until generateUuid has run at least once on this instance.
     */
    public String getUuid() {
        return uuid;
    }

    /**
     * Replaces any earlier id with a fresh random version 4 UUID in its 36-character dashed text
     * form, so a second call on the same object gives the session a new identity.
     */
    public void generateUuid() {
        this.uuid = UUID.randomUUID().toString();
    }

    public String getSessionSeq() {
        return sessionSeq;
    }

    public void setSessionSeq(String sessionSeq) {
        this.sessionSeq = sessionSeq;
    }

    public String getPlotId() {
        return plotId;
    }

    public void setPlotId(String plotId) {
        this.plotId = plotId;
    }

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public String getPartId() {
        return partId;
    }

    public void setPartId(String partId) {
        this.partId = partId;
    }

    public String getEpgId() {
        return epgId;
    }

    public void setEpgId(String epgId) {
        this.epgId = epgId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getClipId() {
        return clipId;
    }

    public void setClipId(String clipId) {
        this.clipId = clipId;
    }

    public String getQuality() {
        return quality;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    /**
     * False on a new instance until setOnline(true) is called.
     */
    public boolean getOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public String getPlayType() {
        return playType;
    }

    public void setPlayType(String playType) {
        this.playType = playType;
    }

    /**
     * True only when playType is exactly the string "1". Calling equals on the literal stops a
     * null playType from throwing, and null, " 1" and "01" all return false.
     */
    public boolean isStreaming() {
        return "1".equals(this.playType);
    }

    /**
     * Opaque extra text that the class neither parses nor merges.
     */
    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    /**
     * The DRM firm of the stream, reported with the DRM flag (sessionSeq).
     */
    public String getDrmInfo() {
        return drmInfo;
    }

    public void setDrmInfo(String drmInfo) {
        this.drmInfo = drmInfo;
    }

    /**
     * The program's length as the carousel gives it.
     */
    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }
}
