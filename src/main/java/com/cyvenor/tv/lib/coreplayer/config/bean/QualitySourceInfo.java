/*
 * Describes one playable quality source: its address, DRM fields, a p2p flag, an extras object and
 * whether this attempt is the final retry. DRM state is kept as raw values and read through isDrm
 * and isDrmRootEnable, and the quality is read through the extras.
 */
package com.cyvenor.tv.lib.coreplayer.config.bean;

public class QualitySourceInfo {
    private String url; //播放地址
    private String drmCid;
    /**
     * Only the exact string "1" makes isDrm true; null, "0" or any other text gives false.
     */
    private String drmFlag; //0:非drm  1:drm
    private String drmToken; //drm验证
    /**
     * Starts at 0, so isDrmRootEnable is true until a nonzero value is set.
     */
    private int drmRootControl;
    private String p2pFlag;
    private QualitySourceExtra extra;
    private boolean isLastRetry;// 是否是最后一次重试

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDrmCid() {
        return drmCid;
    }

    public void setDrmCid(String drmCid) {
        this.drmCid = drmCid;
    }

    public boolean isDrm() {
        // Calling equals on the literal keeps a null flag from throwing.
        return "1".equals(drmFlag);
    }

    public void setDrmFlag(String drmFlag) {
        this.drmFlag = drmFlag;
    }

    public String getDrmToken() {
        return drmToken;
    }

    public void setDrmToken(String drmToken) {
        this.drmToken = drmToken;
    }

    public boolean isDrmRootEnable() {
        return drmRootControl == 0;
    }

    public void setDrmRootControl(int drmRootControl) {
        this.drmRootControl = drmRootControl;
    }

    public String getP2pFlag() {
        return p2pFlag;
    }

    public void setP2pFlag(String p2pFlag) {
        this.p2pFlag = p2pFlag;
    }

    public QualitySourceExtra getExtra() {
        return extra;
    }

    public void setExtra(QualitySourceExtra extra) {
        this.extra = extra;
    }

    public boolean isLastRetry() {
        return isLastRetry;
    }

    public void setLastRetry(boolean lastRetry) {
        isLastRetry = lastRetry;
    }

    public int getQuality() {
        // Gives -1 without an extra. For example, an extra with quality 3 gives 3.
        return this.extra != null ? this.extra.getQuality() : -1;
    }

    @Override
    public String toString() {
        // Only quality, the retry mark and url are printed, so the DRM token and other fields stay
        // out of log output.
        return "QualitySourceInfo{" +
                "quality='" + getQuality() + "'" +
                "isLastRetry='" + isLastRetry + "'" +
                "url='" + url + "'" +
                '}';
    }
}
