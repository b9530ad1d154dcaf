package com.dalnorix.hunan.ads;

/** An address the ad server wants called when the ad reaches a point of its play. */
public class TrackingEvent {
    public enum TrackingEventType {
        START, FIRST_QUARTILE, MID_POINT, THIRD_QUARTILE, COMPLETE, SKIP, FLOAT_VIEW, FLOAT_CLOSE
    }

    public final TrackingEventType type;
    public final String url;

    public TrackingEvent(TrackingEventType type, String url) {
        this.type = type;
        this.url = url;
    }
}
