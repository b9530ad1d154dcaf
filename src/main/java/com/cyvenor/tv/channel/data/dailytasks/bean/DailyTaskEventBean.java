/*
 * Holds the list of daily task events that the events request answers with. Each event carries a
 * task key, a jump address, a process mode, a channel id and an auto-show flag, all kept exactly
 * as set.
 */
package com.cyvenor.tv.channel.data.dailytasks.bean;

import java.util.List;

/**
 * The daily task events the server offers: each names a task (confKey) and where it shows.
 */
public class DailyTaskEventBean {
    /**
     * Returned as it is, so the list is null until set; callers must check for null before
     * iterating.
     */
    private List<Event> event;

    public List<Event> getEvent() {
        return event;
    }

    public void setEvent(List<Event> event) {
        this.event = event;
    }

    /**
     * DailyTaskJob sends confKey to fetch the task and uses it as the task id when the server
     * gives none. It also reads frontProcessMode, where "channel_sign" selects a channel sign-in.
     */
    public static class Event {
        private String confKey;
        private String jumpUrl;
        private String frontProcessMode;
        private String channelId;
        private boolean autoShow;

        public String getConfKey() {
            return confKey;
        }

        public void setConfKey(String confKey) {
            this.confKey = confKey;
        }

        public String getFrontProcessMode() {
            return frontProcessMode;
        }

        public void setFrontProcessMode(String frontProcessMode) {
            this.frontProcessMode = frontProcessMode;
        }

        public String getChannelId() {
            return channelId;
        }

        public void setChannelId(String channelId) {
            this.channelId = channelId;
        }

        public boolean isAutoShow() {
            return autoShow;
        }

        public void setAutoShow(boolean autoShow) {
            this.autoShow = autoShow;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }

        public void setJumpUrl(String jumpUrl) {
            this.jumpUrl = jumpUrl;
        }
    }
}
