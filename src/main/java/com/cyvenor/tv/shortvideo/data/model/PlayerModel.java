/*
 * Carries what the short-video player needs for one item: the ids that identify it, its resolved
 * media item, quality, URL type, DRM flags, VIP info and preview time. It is a plain mutable
 * holder filled through setters. The few computed getters derive their answers from other fields
 * rather than from stored flags.
 */
package com.cyvenor.tv.shortvideo.data.model;

import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.lib.coreplayer.impl.model.MediaItem;
import com.cyvenor.tv.loft.vod.data.model.videoInfo.VipInfoOttModel;

public class PlayerModel {
    /**
     * These are the values for mUrlType: 1 when the resolved URL is a video and 2 when it is an
     * image. setUrlType does not restrict the field to these two values.
     */
    public static final int AUTH_RESULT_URL_TYPE_IMAGE = 2;
    public static final int AUTH_RESULT_URL_TYPE_VIDEO = 1;
    private String mClipId;
    private String mDispatchUrl;
    private boolean mIsDrmRootControl;
    private boolean mIsOttDrm;
    private String mPartId;
    private String mPlId;
    private String mPlayTitle;
    private MediaItem mPlayerInfo;
    private int mQuality;
    private int mUrlType;
    private String mVid;
    private VipInfoOttModel mVipInfoOtt;
    private int previewTime;

    public int getPreviewTime() {
        return this.previewTime;
    }

    public void setPreviewTime(int previewTime) {
        this.previewTime = previewTime;
    }

    /**
     * Returns true whenever vid is non-empty, regardless of the clip or playlist ids, so setting a
     * vid alone changes how the item is classified.
     */
    public boolean isRecVideo() {
        return !StringUtils2.isEmpty(getVid());
    }

    public String getPartId() {
        return this.mPartId;
    }

    public void setPartId(String partId) {
        this.mPartId = partId;
    }

    public String getClipId() {
        return this.mClipId;
    }

    public void setClipId(String clipId) {
        this.mClipId = clipId;
    }

    public String getPlId() {
        return this.mPlId;
    }

    public void setPlId(String plId) {
        this.mPlId = plId;
    }

    /**
     * Returns an empty string instead of null when no media item is set. Otherwise it returns the
     * item's path as is, so the URL changes whenever setPlayerInfo replaces the media item.
     */
    public String getPlayUrl() {
        return this.mPlayerInfo == null ? "" : this.mPlayerInfo.getPath();
    }

    public String getPlayTitle() {
        return this.mPlayTitle;
    }

    public void setPlayTitle(String title) {
        this.mPlayTitle = title;
    }

    public int getQuality() {
        return this.mQuality;
    }

    public void setQuality(int quality) {
        this.mQuality = quality;
    }

    public String getVid() {
        return this.mVid;
    }

    public void setVid(String vid) {
        this.mVid = vid;
    }

    public String getDispatchUrl() {
        return this.mDispatchUrl;
    }

    public void setDispatchUrl(String dispatchUrl) {
        this.mDispatchUrl = dispatchUrl;
    }

    public MediaItem getPlayerInfo() {
        return this.mPlayerInfo;
    }

    public void setPlayerInfo(MediaItem playerInfo) {
        this.mPlayerInfo = playerInfo;
    }

    public int getUrlType() {
        return this.mUrlType;
    }

    public void setUrlType(int type) {
        this.mUrlType = type;
    }

    public boolean isOttDrm() {
        return this.mIsOttDrm;
    }

    public void setIsOttDrm(boolean isOttDrm) {
        this.mIsOttDrm = isOttDrm;
    }

    public boolean isDrmRootControl() {
        return this.mIsDrmRootControl;
    }

    public void setIsDrmRootControl(boolean isDrmRootControl) {
        this.mIsDrmRootControl = isDrmRootControl;
    }

    public VipInfoOttModel getVipInfoOtt() {
        return this.mVipInfoOtt;
    }

    public void setVipInfoOtt(VipInfoOttModel vipInfoOtt) {
        this.mVipInfoOtt = vipInfoOtt;
    }
}
