/*
 * Pairs one video creative with its companion image. OriginAdModel.addVideoInfos stores the pair
 * and appends its video to the model's shared video list.
 */
package com.cyvenor.tv.ad.parse.model;

import com.cyvenor.tv.ad.parse.xml.CompanionAdsTab;
import com.cyvenor.tv.ad.parse.xml.VideoAdTab;

/**
 * An origin ad creative: the video and the companion image shown with it.
 */
public class OriginAdTab {
    private VideoAdTab videoAdTab;
    private CompanionAdsTab companionAdsTab;

    public VideoAdTab getVideoAdTab() {
        return videoAdTab;
    }

    public void setVideoAdTab(VideoAdTab videoAdTab) {
        this.videoAdTab = videoAdTab;
    }

    public CompanionAdsTab getCompanionAdsTab() {
        return companionAdsTab;
    }

    public void setCompanionAdsTab(CompanionAdsTab companionAdsTab) {
        this.companionAdsTab = companionAdsTab;
    }

    /**
     * Neither argument is checked, so either part may be null.
     */
    public OriginAdTab(VideoAdTab videoAdTab, CompanionAdsTab companionAdsTab) {
        this.videoAdTab = videoAdTab;
        this.companionAdsTab = companionAdsTab;
    }
}
