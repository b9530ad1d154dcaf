package com.cyvenor.tv.lib.coreplayer.impl.model;

import com.rallerel.media.player.MgtvMediaPlayer;
import com.rallerel.media.report.ReportParams;

/**
 * What the internal player is handed for one play (built by MediaUtils.buildPlayParams): the
 * direct address and, when P2P is used, the P2P address; where to start; the timeouts; the
 * report, data-source and DRM fields. The two internal players read some fields under other
 * names (getPlayUrl/getUrl, getSmoothUrl/getP2pUrl, isSysPlayer/isSystemPlayer, ...).
 */
public class PlayParams {
    private String url;
    private String p2pUrl;
    private String p2pTaskUrl;
    private boolean p2pEnabled;
    private boolean systemPlayer;
    private boolean preload;
    private boolean keepLastFrame;
    private boolean switching;
    private int startPosition;
    private int spareDuration;
    private String vid;
    private int quality;
    private int bufferTimeout;
    private int timeout;
    private int delayMs;
    private ReportParams reportParams;
    private MgtvMediaPlayer.DataSourceInfo dataSourceInfo;
    private DrmParams drmParams;

    public String getUrl() {
        return url;
    }

    public String getPlayUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setPath(String path) {
        this.url = path;
    }

    public String getP2pUrl() {
        return p2pUrl;
    }

    public String getSmoothUrl() {
        return p2pUrl;
    }

    /**
     * The P2P address and the task address P2pManager made it from.
     */
    public void setP2pUrl(String p2pUrl, String taskUrl) {
        this.p2pUrl = p2pUrl;
        this.p2pTaskUrl = taskUrl;
    }

    public void updateP2pUrl(String p2pUrl, String taskUrl) {
        setP2pUrl(p2pUrl, taskUrl);
    }

    public void updatePlayUrl(String p2pUrl, String taskUrl) {
        setP2pUrl(p2pUrl, taskUrl);
    }

    public boolean isP2p() {
        return p2pEnabled;
    }

    public boolean isSmoothSource() {
        return p2pEnabled;
    }

    public void setP2pEnabled(boolean p2pEnabled) {
        this.p2pEnabled = p2pEnabled;
    }

    public boolean isSystemPlayer() {
        return systemPlayer;
    }

    public boolean isSysPlayer() {
        return systemPlayer;
    }

    public void setSystemPlayer(boolean systemPlayer) {
        this.systemPlayer = systemPlayer;
    }

    public boolean isPreload() {
        return preload;
    }

    public void setPreLoad(boolean preload) {
        this.preload = preload;
    }

    public void setPreloading(boolean preload) {
        this.preload = preload;
    }

    /**
     * Set from the caller's playWhenReady: the player starts as soon as it is prepared.
     */
    public void setKeepLastFrame(boolean keepLastFrame) {
        this.keepLastFrame = keepLastFrame;
    }

    public boolean isAutoStart() {
        return keepLastFrame;
    }

    public boolean isStartWhenPrepared() {
        return keepLastFrame;
    }

    /**
     * True while a quality switch is under way: an error then is not retried.
     */
    public void setSwitching(boolean switching) {
        this.switching = switching;
    }

    public boolean isInErrorState() {
        return switching;
    }

    public int getStartPosition() {
        return startPosition;
    }

    public int getStartPosMs() {
        return startPosition;
    }

    public void setStartPosition(int startPosition) {
        this.startPosition = startPosition;
    }

    /**
     * Where a replay starts (the position reached before it).
     */
    public void setSeekPosition(int position) {
        this.startPosition = position;
    }

    /**
     * The duration the server gave (ms); 0 when unknown, and the player's own is used.
     */
    public int getDuration() {
        return spareDuration;
    }

    public int getDurationOverride() {
        return spareDuration;
    }

    public void setSpareDuration(int spareDuration) {
        this.spareDuration = spareDuration;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public int getQuality() {
        return quality;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public int getBufferTimeout() {
        return bufferTimeout;
    }

    public void setBufferTimeout(int bufferTimeout) {
        this.bufferTimeout = bufferTimeout;
    }

    /**
     * delayMs: how long the whole start may take (the config's value); timeout: how long one
     * player may take to open the media (the item's value).
     */
    public void setTimeouts(int delayMs, int timeout) {
        this.delayMs = delayMs;
        this.timeout = timeout;
    }

    public int getTimeout() {
        return timeout;
    }

    public int getDelayMs() {
        return delayMs;
    }

    public ReportParams getReportParams() {
        return reportParams;
    }

    public void setReportParams(ReportParams reportParams) {
        this.reportParams = reportParams;
    }

    public MgtvMediaPlayer.DataSourceInfo getDataSourceInfo() {
        return dataSourceInfo;
    }

    public void setDataSourceInfo(MgtvMediaPlayer.DataSourceInfo dataSourceInfo) {
        this.dataSourceInfo = dataSourceInfo;
    }

    public DrmParams getDrmInfo() {
        return drmParams;
    }

    public void setDrmParams(DrmParams drmParams) {
        this.drmParams = drmParams;
    }
}
