package com.cyvenor.tv.ad.api.advertising.hugescreen.controller;

import com.cyvenor.tv.ad.api.advertising.base.HugeScreenAdImagePlayer;
import com.cyvenor.tv.ad.parse.model.BootBannerAdModel;

/**
 * Shows the image of a huge-screen or out-screen ad for the duration of its creative.
 */
public class ImageAdController extends HugeScreenAdImagePlayer<BootBannerAdModel> {

    /**
     * How long the ad shows, in seconds.
     */
    @Override
    public long getDuration() {
        return ad == null || ad.getBaseAdTab() == null ? 0 : ad.getBaseAdTab().getDuration();
    }
}
