/*
 * Accumulates one ad while it is parsed. Its type is fixed at construction, and its common
 * attributes live in a BaseCommAdBean that is created with the bean and never replaced. The video,
 * non-video and companion parts stay null until the parser sets them.
 */
package com.cyvenor.tv.ad.parse.xml;

import java.util.List;

/**
 * One <Ad> of a VAST answer while it is parsed: its slot type, attributes and creatives.
 */
public class AdXmlBean {
    public enum Type {
        FRONT,
        MID,
        PAUSE,
        FLOAT,
        BANNER,
        HUGESCREEN,
        OUTSCREEN
    }

    private final Type type;
    /**
     * baseAd has no setter, so callers fill it in through getBaseAd().
     */
    private final BaseCommAdBean baseAd = new BaseCommAdBean();
    private String extra;
    private List<VideoAdTab> videoInfos;
    private NonVideoAdTab nonVideoInfos;
    private CompanionAdsTab companionAdsTab;

    public AdXmlBean(Type type) {
        this.type = type;
    }

    public Type getType() {
        return type;
    }

    public BaseCommAdBean getBaseAd() {
        return baseAd;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public List<VideoAdTab> getVideoInfos() {
        return videoInfos;
    }

    public void setVideoInfos(List<VideoAdTab> videoInfos) {
        this.videoInfos = videoInfos;
    }

    /**
     * The getter is named getNonVideoAdInfo and the setter setNonVideoInfos; both work on the
     * nonVideoInfos field.
     */
    public NonVideoAdTab getNonVideoAdInfo() {
        return nonVideoInfos;
    }

    public void setNonVideoInfos(NonVideoAdTab nonVideoInfos) {
        this.nonVideoInfos = nonVideoInfos;
    }

    public CompanionAdsTab getCompanionAdsTab() {
        return companionAdsTab;
    }

    public void setCompanionAdsTab(CompanionAdsTab companionAdsTab) {
        this.companionAdsTab = companionAdsTab;
    }
}
