package com.cyvenor.tv.ad.api.advertising.hugescreen.controller;

import com.cyvenor.tv.ad.api.advertising.base.BaseVideoAdPlayer;
import com.cyvenor.tv.ad.parse.model.BootBannerAdModel;

/**
 * Plays the video of a huge-screen or out-screen ad on the app's ad player.
 */
public class VideoAdController extends BaseVideoAdPlayer<BootBannerAdModel> {

    /**
     * How long the ad shows, in seconds.
     */
    @Override
    public long getDuration() {
        return player == null ? 0 : player.getDuration() / 1000;
    }
}
