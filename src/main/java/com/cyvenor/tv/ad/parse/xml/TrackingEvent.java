package com.cyvenor.tv.ad.parse.xml;

/**
 * A tracking URL of a creative and the event it is reported on.
 */
public class TrackingEvent {
    public enum TrackingEventType {
        START,
        FIRST_QUARTILE,
        MID_POINT,
        THIRD_QUARTILE,
        COMPLETE,
        SKIP,
        SHOW_VIEW,
        CLOSE_VIEW,
        CLICK
    }

    private final TrackingEventType type;
    private final String url;

    public TrackingEvent(TrackingEventType type, String url) {
        this.type = type;
        this.url = url;
    }

    public TrackingEventType getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }
}
