/*
 * Events are made with Event.Builder, which fills one Event object and hands that same object back
 * from build(). They are then passed to report, which formats every field into a single log line.
 * A field left unset prints as "null". Nothing is sent or kept beyond the log.
 */
package com.cyvenor.tv.base.core;

import com.cyvenor.tv.base.core.log.Logger;

/**
 * Collects the user's play events (event name, page, play type, video) and writes each to the
 * log, one line per event.
 */
public class EventCollector {

    private static final String TAG = "EventCollector";
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final EventCollector INSTANCE = new EventCollector();

    public static EventCollector getInstance() {
        return INSTANCE;
    }

    public void report(Event event) {
        // A null event is dropped without a log line.
        if (event == null) {
            return;
        }
        Logger.i(TAG, "event=" + event.event + ";pageName=" + event.pageName + ";pageId=" + event.pageId
                + ";playType=" + event.playType + ";videoId=" + event.videoId + ";extra=" + event.extra);
    }

    public static class Event {
        private String event;
        private String extra;
        private String pageName;
        private String pageId;
        private String playType;
        private String videoId;

        public static class Builder {
            /**
             * build() returns this same object, so a setter called after build changes the Event
             * already handed out; use one Builder per event.
             */
            private final Event event = new Event();

            public Builder setEvent(String name) {
                event.event = name;
                return this;
            }

            public Builder setExtra(String extra) {
                event.extra = extra;
                return this;
            }

            public Builder setPageName(String pageName) {
                event.pageName = pageName;
                return this;
            }

            public Builder setPageId(String pageId) {
                event.pageId = pageId;
                return this;
            }

            public Builder setPlayType(String playType) {
                event.playType = playType;
                return this;
            }

            public Builder setVideoId(String videoId) {
                event.videoId = videoId;
                return this;
            }

            public Event build() {
                return event;
            }
        }
    }
}
