/*
 * Mutable value object: fields start at Java defaults (null, 0, false) and each setter stores its
 * argument unchanged, except the P2P flag. The DRM flag is kept as a string and read back through
 * isDrm rather than a getter, while the root control is an int read through isDrmRootEnable. The
 * P2P flag is written as a boolean but stored and returned as the string "1" or "0". toString
 * reports a subset of the fields for logs.
 */
package com.cyvenor.tv.lib.coreplayer.impl.model;

import com.cyvenor.tv.lib.coreplayer.playerutil.PlayerUtils;

/**
 * One media to play: its address, where to start, its quality and formats, DRM and P2P flags and
 * the fields its play report carries.
 */
public class MediaItem {
    private String path;
    private int startPosition;
    private int spareDuration;
    private String vid;
    private int quality;
    private boolean preLoad;
    private String suuid;
    private PlayerUtils.ContentType videoType;
    private PlayerUtils.SwitchMode caseType;
    private String cdnip;
    private String videoFormat;
    private String fileFormat;
    private String drmFlag; // 0: 非drm, 1: drm
    private String drmToken;
    private String drmCid;
    /**
     * Defaults to 0, which isDrmRootEnable treats as enabled, so an item that is never given a
     * control value allows root use.
     */
    private int drmRootControl;
    private String p2pFlag; // 1: P2P on, 0: off, null: as the player supports
    private int bufferTimeout;
    private int timeout;
    private int retryIndex;
    private String seekFilePath;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getStartPosition() {
        return startPosition;
    }

    public void setStartPosition(int startPosition) {
        this.startPosition = startPosition;
    }

    public int getSpareDuration() {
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

    public boolean isPreLoad() {
        return preLoad;
    }

    public void setPreLoad(boolean preLoad) {
        this.preLoad = preLoad;
    }

    public String getSuuid() {
        return suuid;
    }

    public void setSuuid(String suuid) {
        this.suuid = suuid;
    }

    public PlayerUtils.ContentType getVideoType() {
        return videoType;
    }

    public void setVideoType(PlayerUtils.ContentType videoType) {
        this.videoType = videoType;
    }

    public PlayerUtils.SwitchMode getCaseType() {
        return caseType;
    }

    public void setCaseType(PlayerUtils.SwitchMode caseType) {
        this.caseType = caseType;
    }

    public String getCdnip() {
        return cdnip;
    }

    public void setCdnip(String cdnip) {
        this.cdnip = cdnip;
    }

    public String getVideoFormat() {
        return videoFormat;
    }

    public void setVideoFormat(String videoFormat) {
        this.videoFormat = videoFormat;
    }

    public String getFileFormat() {
        return fileFormat;
    }

    public void setFileFormat(String fileFormat) {
        this.fileFormat = fileFormat;
    }

    public boolean isDrm() {
        // Only the exact string "1" counts as DRM: null, "0", " 1" or "true" all read as non-DRM.
        return "1".equals(drmFlag);
    }

    /**
     * Stored without validation; for example "true" stored here still makes isDrm return false.
     */
    public void setDrmFlag(String drmFlag) {
        this.drmFlag = drmFlag;
    }

    public String getDrmToken() {
        return drmToken;
    }

    public void setDrmToken(String drmToken) {
        this.drmToken = drmToken;
    }

    public String getDrmCid() {
        return drmCid;
    }

    public void setDrmCid(String drmCid) {
        this.drmCid = drmCid;
    }

    /**
     * Root use is enabled when the control is 0 (as QualitySourceInfo reads it).
     */
    public boolean isDrmRootEnable() {
        return drmRootControl == 0;
    }

    public void setDrmRootControl(int drmRootControl) {
        this.drmRootControl = drmRootControl;
    }

    public String getP2pFlag() {
        return p2pFlag;
    }

    public void setP2pFlag(boolean p2pFlag) {
        // Because only "1" or "0" is ever written, the null case lasts only until this setter is
        // first called, and nothing can set it back to null.
        this.p2pFlag = p2pFlag ? "1" : "0";
    }

    public int getBufferTimeout() {
        return bufferTimeout;
    }

    public void setBufferTimeout(int bufferTimeout) {
        this.bufferTimeout = bufferTimeout;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public int getRetryIndex() {
        return retryIndex;
    }

    public void setRetryIndex(int retryIndex) {
        this.retryIndex = retryIndex;
    }

    public String getSeekFilePath() {
        return seekFilePath;
    }

    public void setSeekFilePath(String seekFilePath) {
        this.seekFilePath = seekFilePath;
    }

    @Override
    public String toString() {
        // Prints the raw flag strings, not the derived booleans: drm=null means the DRM flag was
        // never set, and p2p=null that setP2pFlag was never called. Tokens, content ids and
        // timeouts are left out.
        return "MediaItem{path=" + path + ", vid=" + vid + ", quality=" + quality + ", startPosition="
                + startPosition + ", videoType=" + videoType + ", drm=" + drmFlag + ", p2p=" + p2pFlag
                + ", preLoad=" + preLoad + ", retryIndex=" + retryIndex + '}';
    }
}
