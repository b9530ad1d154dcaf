/*
 * Mutable holder for the current video's reporting state; setters fill it and PlayerReportExecutor
 * reads it each time it builds a report. Values stay until they are overwritten or reset by clear.
 * The session id is null until updateSuuid runs, and each call replaces it. Some getters derive
 * their results: DRM detection compares the stored flag, the parent id falls back from the
 * playlist id to the clip id, and the last-page getters read device details from
 * DeviceInfoManager2.
 */
package com.cyvenor.tv.h5.video.report;

import com.cyvenor.tv.base.core.DeviceInfoManager2;
import com.cyvenor.tv.base.core.StringUtils2;

import java.util.UUID;

public class ReportDataProvider {
    /**
     * This is compared against mDrmFlag in isDrmVideo.
     */
    private static final String DRM_FLAG = "1";
    /**
     * reportCDNF1 reads this to choose the change-code-rate value it sends.
     */
    private boolean isChangeQuality = false;

    private int playType;

    private String pageName;

    private String mClipId; // 片段id
    private String mPlId; // 当前剧集id
    private String mPlayUrl;
    private String mPlayTitle;
    private int mQuality;
    private String mSeriesId;
    /**
     * Defaults to true, so reports send pay "0" until setFree(false) is called; clear restores
     * true.
     */
    private boolean mIsFree = true;
    private boolean mIsTrySee = false;
    private long mDuration;
    private String mIsIntact; // 1表示完整 2表示非完整
    /**
     * Stays null until updateSuuid runs, so reports sent before that carry a null session id.
     */
    private String mSsuid; // 每个剧集重新生成session 唯一id
    private String mCid; // 频道id
    private String mVtxt;
    private int mRetryIndex;
    private String mDrmFlag;
    private String mDrmFirm;
    private String mCanl;
    private String mPartId; // 信源partId

    private int mPt; // 视频类型

    public void setDrm(String drmFlag, String drmFirm) {
        mDrmFlag = drmFlag;
        mDrmFirm = drmFirm;
    }

    public void setPlayType(int playType) {
        this.playType = playType;
    }

    public int getPlayType() {
        return playType;
    }

    public void setChangeQuality(boolean isChangeQuality) {
        this.isChangeQuality = isChangeQuality;
    }

    public boolean isChangeQuality() {
        return isChangeQuality;
    }

    public String getDrmFlag() {
        return mDrmFlag;
    }

    public boolean isDrmVideo() {
        // Only the exact string "1" counts as DRM; a null or any other flag returns false.
        return DRM_FLAG.equals(mDrmFlag);
    }

    public String getDrmFirm() {
        return mDrmFirm;
    }


    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public String getPartId() {
        return mPartId;
    }

    public void setPartId(String partId) {
        mPartId = partId;
    }

    public String getClipId() {
        return mClipId;
    }

    public void setClipId(String clipId) {
        mClipId = clipId;
    }

    public String getPlId() {
        return mPlId;
    }

    public void setPlId(String plId) {
        mPlId = plId;
    }

    public String getVideoParentId() {
        // Returns the playlist id, or the clip id when StringUtils2.isStringEmpty reports the
        // playlist id as empty.
        return StringUtils2.isStringEmpty(mPlId) ? mClipId : mPlId;
    }

    public String getPlayUrl() {
        return mPlayUrl;
    }

    public void setPlayUrl(String playUrl) {
        mPlayUrl = playUrl;
    }

    public String getPlayTitle() {
        return mPlayTitle;
    }

    public void setPlayTitle(String playTitle) {
        mPlayTitle = playTitle;
    }

    public int getQuality() {
        return mQuality;
    }

    public void setQuality(int quality) {
        mQuality = quality;
    }

    public String getSeriesId() {
        return mSeriesId;
    }

    public void setSeriesId(String seriesId) {
        mSeriesId = seriesId;
    }

    public boolean isFree() {
        return mIsFree;
    }

    public void setFree(boolean free) {
        mIsFree = free;
    }

    public boolean isTrySee() {
        return mIsTrySee;
    }

    public void setTrySee(boolean trySee) {
        mIsTrySee = trySee;
    }

    public long getDuration() {
        return mDuration;
    }

    public void setDuration(long duration) {
        mDuration = duration;
    }

    public String getIsIntact() {
        return mIsIntact;
    }

    public void setIsIntact(String isIntact) {
        mIsIntact = isIntact;
    }

    public void updateSuuid() {
        // Generates a new random UUID string on each call, replacing the previous session id.
        mSsuid = UUID.randomUUID().toString();
    }

    public String getSuuid() {
        return mSsuid;
    }

    public String getCid() {
        return mCid;
    }

    public void setCid(String cid) {
        mCid = cid;
    }

    public String getVtxt() {
        return mVtxt;
    }

    public void setVtxt(String vtxt) {
        mVtxt = vtxt;
    }

    public String getCanl() {
        return mCanl;
    }

    public void setCanl(String canl) {
        mCanl = canl;
    }

    public String getLastPageName() {
        // Returns the device id rather than a stored value; error reports and VV reports send it
        // as fpn.
        return DeviceInfoManager2.getInstance().getDeviceId();
    }

    /**
     * Returns the device model; reports send it as fpid.
     */
    public String getLastPageId() {
        return DeviceInfoManager2.getInstance().getDeviceModel();
    }

    /**
     * Returns the OS version; error reports send it as fpa.
     */
    public String getLastPageModule() {
        return DeviceInfoManager2.getInstance().getOsVersion();
    }

    public String getCommonVideoId() {
        // Returns the part id; reports use it as ovid, sovid and vid.
        return mPartId;
    }

    public int getRetryIndex() {
        return mRetryIndex;
    }

    public void setRetryIndex(int retryIndex) {
        mRetryIndex = retryIndex;
    }

    public void setPt(int type) {
        mPt = type;
    }

    public int getPt() {
        return mPt;
    }

    /**
     * Resets the per-video fields to their defaults, including a null session id and free set to
     * true. The DRM flag, play type, page name, quality-change flag and pt are not reset, so they
     * stay as they were until set again.
     */
    public void clear() {
        mPartId = null;
        mClipId = null;
        mPlId = null;
        mPlayUrl = null;
        mPlayTitle = null;
        mQuality = 0;
        mSeriesId = null;
        mIsFree = true;
        mIsTrySee = false;
        mDuration = 0;
        mIsIntact = null;
        mSsuid = null;
        mCid = null;
        mVtxt = null;
        mRetryIndex = 0;
        mDrmFirm = null;
        mCanl = null;
    }
}
