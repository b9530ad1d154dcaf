/*
 * Holds what pressing OK on a video ad opens. That is either the VIP skip target or the pay page
 * for a video, given by vid, main asset and close type. Every field is set through its setter
 * after construction, and any that is not set stays null.
 */
package com.cyvenor.tv.ad.parse.model;

import com.cyvenor.tv.ad.api.impl.enumtype.VideoAdType;

/**
 * What OK on a video ad opens: the VIP skip target, or the pay page for the video with a close type.
 */
public class AdVipJumpData {
    /**
     * The video ad type the OK press came from.
     */
    private VideoAdType videoAdType;
    /**
     * The skip target. It is null unless set.
     */
    private VipSkipAdBean vipSkipAdBean;
    /**
     * vid and mainAssetId name the video whose pay page opens.
     */
    private String vid;
    private String mainAssetId;
    /**
     * Passed along with the pay-page target.
     */
    private String closeType;

    public VideoAdType getVideoAdType() {
        return videoAdType;
    }

    public void setVideoAdType(VideoAdType videoAdType) {
        this.videoAdType = videoAdType;
    }

    public VipSkipAdBean getVipSkipAdBean() {
        return vipSkipAdBean;
    }

    public void setVipSkipAdBean(VipSkipAdBean vipSkipAdBean) {
        this.vipSkipAdBean = vipSkipAdBean;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getMainAssetId() {
        return mainAssetId;
    }

    public void setMainAssetId(String mainAssetId) {
        this.mainAssetId = mainAssetId;
    }

    public String getCloseType() {
        return closeType;
    }

    public void setCloseType(String closeType) {
        this.closeType = closeType;
    }

    @Override
    public String toString() {
        // vipSkipAdBean is left out of this text, so two objects that differ only in their skip
        // target print the same.
        return "AdVipJumpData{videoAdType=" + videoAdType + ", vid='" + vid + "', mainAssetId='" + mainAssetId
                + "', closeType='" + closeType + "'}";
    }
}
