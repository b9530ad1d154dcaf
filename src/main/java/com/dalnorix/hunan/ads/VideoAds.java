/*
 * Holds the parsed answer for one play. Every ad sits in one list that is filtered by kind on each
 * read. The answer also keeps the mid-roll points, the skip settings and two ext timing values.
 * The list setters turn null into an empty list, so the readers never meet null.
 */
package com.dalnorix.hunan.ads;

import java.util.ArrayList;
import java.util.List;

/** The ad server's answer for one play: its ads by kind, the mid-roll points and skipping. */
public class VideoAds {
    private List<VideoAd> videoAdList = new ArrayList<VideoAd>();
    private List<AdPoint> adsPoint = new ArrayList<AdPoint>();
    private boolean skippable;
    private int skipTimeInSeconds;
    private int extCreativeNetTimeout;
    private int extMidPollPreTime;

    public void setVideoAdList(List<VideoAd> list) {
        videoAdList = list == null ? new ArrayList<VideoAd>() : list;
    }

    public void setAdsPoint(List<AdPoint> points) {
        adsPoint = points == null ? new ArrayList<AdPoint>() : points;
    }

    /**
     * Returns the live list, not a copy; it is never null.
     */
    public List<AdPoint> getMidAdPoints() {
        return adsPoint;
    }

    /**
     * Builds a new list on each call, in the answer's order, so changing it leaves the answer as
     * it was. Example: ads FRONT, MID, FRONT give getFrontVideoAds two items and getMidVideoAds
     * one.
     */
    private List<VideoAd> ofType(VideoAd.Type type) {
        List<VideoAd> ads = new ArrayList<VideoAd>();
        for (VideoAd ad : videoAdList) {
            if (ad.getType() == type) {
                ads.add(ad);
            }
        }
        return ads;
    }

    public List<VideoAd> getFrontVideoAds() {
        return ofType(VideoAd.Type.FRONT);
    }

    public List<VideoAd> getMidVideoAds() {
        return ofType(VideoAd.Type.MID);
    }

    public List<VideoAd> getFloatAd() {
        return ofType(VideoAd.Type.FLOAT);
    }

    /** The first pause ad; null when there is none. */
    public VideoAd getPauseAd() {
        List<VideoAd> ads = ofType(VideoAd.Type.PAUSE);
        return ads.isEmpty() ? null : ads.get(0);
    }

    public boolean isSkippable() {
        return skippable;
    }

    public void setSkippable(boolean skippable) {
        this.skippable = skippable;
    }

    public int getSkipTimeInSeconds() {
        return skipTimeInSeconds;
    }

    public void setSkipTimeInSeconds(int seconds) {
        skipTimeInSeconds = seconds;
    }

    public void setExtCreativeNetTimeout(int ms) {
        extCreativeNetTimeout = ms;
    }

    public void setExtMidPollPreTime(int seconds) {
        extMidPollPreTime = seconds;
    }
}
