/*
 * Holds one picture ad's parts: the NonLinear picture with its normal and expanded sizes, how long
 * it shows, the click target and its tracking events. VideoAd reads staticResUrl as the ad image.
 * It falls back to this class for length and tracking when the creative has no LinearAd.
 */
package com.dalnorix.hunan.ads;

import java.util.ArrayList;
import java.util.List;

/** A picture ad (pause, float, banner): the picture, how long it shows, its click address. */
public class NonLinearAds {
    public static class NonLinear {
        public String staticResUrl;
        public int width;
        public int height;
        public int expandedWidth;
        public int expandedHeight;
    }

    private NonLinear nonLinear;
    private ClickThrough clickThrough;
    private int durationInSeconds;
    /**
     * Never null: it starts empty and only grows through addTrackingEvent.
     */
    private final List<TrackingEvent> trackingEvents = new ArrayList<TrackingEvent>();

    public void setNonLinear(NonLinear nonLinear) {
        this.nonLinear = nonLinear;
    }

    public NonLinear getNonLinear() {
        return nonLinear;
    }

    public void setClickThrough(ClickThrough clickThrough) {
        this.clickThrough = clickThrough;
    }

    public ClickThrough getClickThrough() {
        return clickThrough;
    }

    public void setDurationInSeconds(int seconds) {
        durationInSeconds = seconds;
    }

    public int getDurationInSeconds() {
        return durationInSeconds;
    }

    public void addTrackingEvent(TrackingEvent event) {
        trackingEvents.add(event);
    }

    public List<TrackingEvent> getTrackingEvents() {
        return trackingEvents;
    }
}
