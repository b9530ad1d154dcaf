package com.dalnorix.media.player.ad;

import com.dalnorix.hunan.ads.Extensions;
import com.dalnorix.hunan.ads.VideoAd;

/**
 * 浮层广告 of a VOD play: the float ad that came with its front ads, when it first shows, how long
 * it stays, after how long it shows again, and its margins (1080p design) from the player's
 * bottom-right corner.
 */
public class FloatAd {
    private final VideoAd videoAd;

    public FloatAd(VideoAd videoAd) {
        this.videoAd = videoAd;
    }

    public VideoAd getVideoAd() {
        return videoAd;
    }

    public int getStartTimeInSeconds() {
        return videoAd.getStartTimeInSecs();
    }

    public int getDurationInSeconds() {
        return videoAd.getDurationInSeconds();
    }

    public int getRollTimeInSeconds() {
        Extensions ext = videoAd.getExtensions();
        return ext != null ? ext.getFloatAdRollTime() : 0;
    }

    public int getRightMargin() {
        Extensions ext = videoAd.getExtensions();
        return ext != null ? ext.getFloatAdMarginH() : 0;
    }

    public int getBottomMargin() {
        Extensions ext = videoAd.getExtensions();
        return ext != null ? ext.getFloatAdMarginV() : 0;
    }

    @Override
    public String toString() {
        return "FloatAd{" + videoAd + "}";
    }
}
