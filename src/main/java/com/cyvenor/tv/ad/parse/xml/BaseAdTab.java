/*
 * Base class of VideoAdTab and NonVideoAdTab. Its three URL lists start empty, so parsers can add
 * to them without null checks; errorUrl stays null until set.
 */
package com.cyvenor.tv.ad.parse.xml;

import java.util.ArrayList;
import java.util.List;

/**
 * What a linear (video) and a non-linear (image) creative share: duration in seconds, impression, tracking and click-tracking URLs, error URL.
 */
public class BaseAdTab {
    private int duration;
    /**
     * The getters return the live lists, so adding to getImpressionList() or getTrackingEvents()
     * changes this tab. The setters replace the lists outright.
     */
    private List<String> impressionList = new ArrayList<>();
    private List<TrackingEvent> trackingEvents = new ArrayList<>();
    private List<String> clickTrackings = new ArrayList<>();
    private String errorUrl;

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public List<String> getImpressionList() {
        return impressionList;
    }

    public void setImpressionList(List<String> impressionList) {
        this.impressionList = impressionList;
    }

    public List<TrackingEvent> getTrackingEvents() {
        return trackingEvents;
    }

    public void setTrackingEvents(List<TrackingEvent> trackingEvents) {
        this.trackingEvents = trackingEvents;
    }

    public List<String> getClickTrackings() {
        return clickTrackings;
    }

    public void setClickTrackings(List<String> clickTrackings) {
        this.clickTrackings = clickTrackings;
    }

    public String getErrorUrl() {
        return errorUrl;
    }

    public void setErrorUrl(String errorUrl) {
        this.errorUrl = errorUrl;
    }
}
