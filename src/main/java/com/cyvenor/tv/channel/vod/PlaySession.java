/*
 * Holds the state of the current VOD play in one shared object: ids, path, title, duration, DRM
 * details, retry position and a per-play session id. Callers get it through getInstance. They fill
 * it as video info and auth results arrive, and read it back when they build media items and
 * reports. reset returns most fields to their defaults between plays, and refreshSessionId
 * replaces the session id with a random UUID. Device details are not stored here; each call reads
 * them again from DeviceInfoManager2.
 */
package com.cyvenor.tv.channel.vod;

import com.cyvenor.tv.base.core.DeviceInfoManager2;
import com.cyvenor.tv.base.core.StringUtils2;

import java.util.UUID;

public class PlaySession {
    /**
     * Created on the first getInstance call and never replaced, so every caller reads and writes
     * the same fields.
     */
    private static PlaySession instance;

    private String videoId;
    private String clipId;
    private String plId;
    private String playPath;
    private String title;
    private int duration;
    private String seriesId;
    /**
     * Defaults to true, and reset restores true, while useCache defaults to false and reset
     * restores false.
     */
    private boolean enabled = true;
    private boolean useCache = false;
    private long timestamp;
    private String isIntact;
    private String sessionId;
    private String drmFlag;
    private String drmFirm;
    private String fstlvlId;
    private String formatTags;
    private String drmType;
    private int quality;
    private String referrer;
    /**
     * Copied into each MediaItem built after auth succeeds; reset sets it back to 0.
     */
    private int retryIndex;
    private String backupUrl;

    private PlaySession() {

    }

    /**
     * Creates the single instance on first use and returns that same object on every later call.
     */
    public static PlaySession getInstance() {
        if (instance == null) {
            instance = new PlaySession();
        }
        return instance;
    }

    public void setDrmInfo(String drmFlag, String drmFirm) {
        this.drmFlag = drmFlag;
        this.drmFirm = drmFirm;
    }

    public String getDrmFlag() {
        return this.drmFlag;
    }

    /**
     * True only when drmFirm is exactly the string 1; null or any other value gives false.
     */
    public boolean isDrmFirm() {
        return "1".equals(drmFirm);
    }

    public String getDrmFirm() {
        return this.drmFirm;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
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

    // plId 为空时使用 clipId
    public String getEffectiveId() {
        // Example: plId "" with clipId "c9" returns "c9"; plId "p1" returns "p1" whatever clipId
        // holds.
        return StringUtils2.isEmpty(plId) ? clipId : plId;
    }

    public String getPath() {
        return playPath;
    }

    public void setPath(String path) {
        this.playPath = path;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getSeriesId() {
        return seriesId;
    }

    public void setSeriesId(String seriesId) {
        this.seriesId = seriesId;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isUseCache() {
        return useCache;
    }

    public void setUseCache(boolean useCache) {
        this.useCache = useCache;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getIsIntact() {
        return isIntact;
    }

    public void setIsIntact(String isIntact) {
        this.isIntact = isIntact;
    }

    /**
     * Each call stores a new random UUID string. reset sets it back to null, so getSessionId
     * returns null until this runs again.
     */
    public void refreshSessionId() {
        sessionId = UUID.randomUUID().toString();
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getFstlvlId() {
        return fstlvlId;
    }

    public void setFstlvlId(String fstlvlId) {
        this.fstlvlId = fstlvlId;
    }

    public String getFormatTags() {
        return formatTags;
    }

    public void setFormatTags(String formatTags) {
        this.formatTags = formatTags;
    }

    /**
     * Returns the constant A whatever the session holds.
     */
    public String getTag() {
        return "A";
    }

    public void setDrmType(String drmType) {
        this.drmType = drmType;
    }

    public String getDrmType() {
        return drmType;
    }

    public int getQuality() {
        return quality;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    /**
     * Read from DeviceInfoManager2 on each call rather than stored, so reset has no effect on it
     * or on the two getters below.
     */
    public String getDeviceId() {
        return DeviceInfoManager2.getInstance().getDeviceId();
    }

    public String getDeviceAlias() {
        return DeviceInfoManager2.getInstance().getDeviceModel();
    }

    /**
     * Returns the OS version reported by DeviceInfoManager2.
     */
    public String getDeviceCode() {
        return DeviceInfoManager2.getInstance().getOsVersion();
    }

    public String getVideoIdRaw() {
        return videoId;
    }

    public int getRetryIndex() {
        return retryIndex;
    }

    public void setRetryIndex(int retryIndex) {
        this.retryIndex = retryIndex;
    }

    public String getBackupUrl() {
        return backupUrl;
    }

    public void setBackupUrl(String backupUrl) {
        this.backupUrl = backupUrl;
    }

    public void setReferrer(String referrer) {
        this.referrer = referrer;
    }

    public String getReferrer() {
        return referrer;
    }

    /**
     * Prepares the session for the next play. Strings become null, numbers 0, enabled true and
     * useCache false; the next play's callbacks fill the fields again.
     */
    public void reset() {
        videoId = null;
        clipId = null;
        plId = null;
        playPath = null;
        title = null;
        duration = 0;
        seriesId = null;
        enabled = true;
        useCache = false;
        timestamp = 0;
        isIntact = null;
        sessionId = null;
        fstlvlId = null;
        formatTags = null;
        retryIndex = 0;
        drmFirm = null;
        drmType = null;
        quality = 0;
        referrer = null;
    }

}
