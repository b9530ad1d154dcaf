package com.dalnorix.hunan.ads;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One ad of the ad server's answer: its kind, id and title, what it shows (a video or a
 * picture), the addresses to call when it is shown or fails, and for a float ad its start time
 * in the film and whether it is bound to that time (fixed type 1).
 */
public class VideoAd {
    public enum Type {
        FRONT, MID, PAUSE, FLOAT, BANNER
    }

    private final Type type;
    private String adId;
    public String adTitle;
    private VideoAdCreative creative;
    private List<String> impressionList;
    private String errorUrl;
    private Extensions extensions;
    private int startTimeInSecs;
    private int fixedType;

    public VideoAd(Type type) {
        this.type = type;
    }

    public Type getType() {
        return type;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    /** Tells apart the ads of one answer: kind, id and start time. */
    public String getUid() {
        return type + "_" + adId + "_" + startTimeInSecs;
    }

    public void setCreative(VideoAdCreative creative) {
        this.creative = creative;
    }

    public List<String> getImpressionList() {
        return impressionList;
    }

    public void setImpressionList(List<String> impressionList) {
        this.impressionList = impressionList;
    }

    public String getErrorUrl() {
        return errorUrl;
    }

    public void setErrorUrl(String errorUrl) {
        this.errorUrl = errorUrl;
    }

    public void setExtensions(Extensions extensions) {
        this.extensions = extensions;
    }

    public Extensions getExtensions() {
        return extensions;
    }

    public int getStartTimeInSecs() {
        return startTimeInSecs;
    }

    public void setStartTimeInSecs(int seconds) {
        startTimeInSecs = seconds;
    }

    public int getFixedType() {
        return fixedType;
    }

    public void setFixedType(int fixedType) {
        this.fixedType = fixedType;
    }

    private LinearAd linear() {
        return creative == null ? null : creative.getLinearAd();
    }

    private NonLinearAds nonLinear() {
        return creative == null ? null : creative.getNonLinearAds();
    }

    /** The first media file of a video ad; null for a picture ad. */
    public String getVideoUrl() {
        LinearAd linear = linear();
        if (linear == null || linear.getMediaFiles() == null || linear.getMediaFiles().isEmpty()) {
            return null;
        }
        return linear.getMediaFiles().get(0).url;
    }

    /** The picture of a picture ad; null for a video ad. */
    public String getAdImage() {
        NonLinearAds ads = nonLinear();
        return ads == null || ads.getNonLinear() == null ? null : ads.getNonLinear().staticResUrl;
    }

    public int getDurationInSeconds() {
        if (linear() != null) {
            return linear().getDurationInSeconds();
        }
        return nonLinear() == null ? 0 : nonLinear().getDurationInSeconds();
    }

    /** The addresses to call at the points of the ad's play. */
    public List<TrackingEvent> getTrackingEvents() {
        if (linear() != null) {
            return linear().getTrackingEvents();
        }
        return nonLinear() == null ? new ArrayList<TrackingEvent>() : nonLinear().getTrackingEvents();
    }

    public ClickThrough getLinearThrough() {
        return linear() == null ? null : linear().getClickThrough();
    }

    public ClickThrough getNonLinearThrough() {
        return nonLinear() == null ? null : nonLinear().getClickThrough();
    }

    /** Whether there is something to show: a video address or a picture. */
    public boolean isValid() {
        return !TextUtils.isEmpty(getVideoUrl()) || !TextUtils.isEmpty(getAdImage());
    }

    @Override
    public String toString() {
        return "VideoAd [type=" + type + ", adId=" + adId + ", start=" + startTimeInSecs + ", video=" + getVideoUrl()
                + ", image=" + getAdImage() + "]";
    }
}
