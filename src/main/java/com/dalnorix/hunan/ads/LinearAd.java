/*
 * Holds one video ad's parts for VideoAd to read: its media files, length in seconds, click target
 * and tracking events. VideoAd uses the first media file's url as its video address.
 * ImpressionReporter walks the tracking events by type.
 */
package com.dalnorix.hunan.ads;

import java.util.ArrayList;
import java.util.List;

/** A video ad: its media files, length, click address and tracking addresses. */
public class LinearAd {
    public static class MediaFile {
        public String url;
        public String type;
        public int width;
        public int height;
    }

    /**
     * May stay null; VideoAd treats null and empty alike as no video.
     */
    private List<MediaFile> mediaFiles;
    private ClickThrough clickThrough;
    private int durationInSeconds;
    /**
     * Created empty and only appended to, so getTrackingEvents never returns null. The list it
     * returns is this live list.
     */
    private final List<TrackingEvent> trackingEvents = new ArrayList<TrackingEvent>();

    public void setMediaFiles(List<MediaFile> mediaFiles) {
        this.mediaFiles = mediaFiles;
    }

    public List<MediaFile> getMediaFiles() {
        return mediaFiles;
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
