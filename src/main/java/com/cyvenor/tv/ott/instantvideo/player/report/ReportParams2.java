/*
 * Holds the per-playback values that InstantPlayerReportModel copies into its reports, set through
 * setters before reports go out. Device fields are not stored here but read from the
 * DeviceInfoManager2 singleton on each call. Some getters return derived or fixed values instead
 * of a field.
 */
package com.cyvenor.tv.ott.instantvideo.player.report;

import com.cyvenor.tv.base.core.DeviceInfoManager2;
import com.cyvenor.tv.base.core.StringUtils2;

public class ReportParams2 {
    private String playId;
    /**
     * Kept in milliseconds; the report model divides it by 1000 for vts and for the error play
     * position.
     */
    private long duration;
    /**
     * Starts true, which fillCommonParams sends as pay "0".
     */
    private boolean first = true;
    private String sessionId;
    private String channelId; //频道id
    private String videoId; // 视贫id
    private String url; // 视频url
    private String pageFrom;
    private boolean live = false;
    private String playPos;
    private boolean vip = false;
    private String lineId; // 线路id
    private String referrer;
    private String ownerPlayId;
    /**
     * Set only together with drm; isSinglePlay tests it, and the pair goes to the CDN event
     * report's setDrm.
     */
    private String playMode;
    private String drm; //加密方式
    private boolean splash; //是否是启播
    private int orientation;
    private String trackInfo;
    /**
     * Sent as def in the common fields and as the quality field of the CDN reports.
     */
    private int quality;
    private String requestId;

    public void setDrmAndPlayMode(String drm, String playMode) {
        this.drm = drm;
        this.playMode = playMode;
    }

    public String getDrm() {
        return drm;
    }

    /**
     * True only for exactly "1"; a null playMode gives false because equals is called on the
     * literal.
     */
    public boolean isSinglePlay() {
        return "1".equals(playMode);
    }

    public String getPlayMode() {
        return playMode;
    }

    /**
     * Selects the page name sent in the common fields and the theme passed to the error reporter.
     */
    public String getTheme() {
        return splash ? "theme_splay" : "theme_home";
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getOwnerPlayId() {
        return ownerPlayId;
    }

    public String getPlayId() {
        return playId;
    }

    public void setPlayId(String playId) {
        this.playId = playId;
    }

    // playId为空时取ownerPlayId
    public String getValidPlayId() {
        // This order is the reverse of fillCommonParams, which puts ownerPlayId first.
        return StringUtils2.isEmpty(playId) ? ownerPlayId : playId;
    }

    public String getLineId() {
        return lineId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getReferrer() {
        return referrer;
    }

    public void setLineId(String lineId) {
        this.lineId = lineId;
    }

    public int getQuality() {
        return quality;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public boolean isFirst() {
        return first;
    }

    public boolean isLive() {
        return live;
    }

    public void setLive(boolean live) {
        this.live = live;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getPageFrom() {
        return pageFrom;
    }

    public void setPageFrom(String pageFrom) {
        this.pageFrom = pageFrom;
    }

    public void setPlayPos(String playPos) {
        this.playPos = playPos;
    }

    /**
     * Device id, read fresh on every call rather than cached.
     */
    public String getFpn() {
        return DeviceInfoManager2.getInstance().getDeviceId();
    }

    /**
     * Device model, stamped as fpid on reports and error objects.
     */
    public String getFpid() {
        return DeviceInfoManager2.getInstance().getDeviceModel();
    }

    /**
     * OS version, stamped as fpa on error objects.
     */
    public String getFpa() {
        return DeviceInfoManager2.getInstance().getOsVersion();
    }

    public String getVideoId() {
        return videoId;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    /**
     * Always "0"; fillCommonParams passes it through StringUtils2.normalize for cf.
     */
    public String getDefaultCode() {
        return "0";
    }

    public void setTrackInfo(String trackInfo) {
        this.trackInfo = trackInfo;
    }

    public String getTrackInfo() {
        return trackInfo;
    }

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }
}
