/*
 * Holds youth mode values as plain fields: an int switch, an int minute count, a list of time
 * strings, a tip text and a list of channel ids, each read and written exactly as set.
 */
package com.cyvenor.tv.adapter.config.net.model;

import java.util.List;

/**
 * Youth mode settings from the server config.
 */
public class YouthModeConfigModel {

    private int youthSwitch;
    /**
     * Both ints read 0 when absent. The lists stay null until set, so callers must check them
     * before iterating.
     */
    private int useTimeMinute;
    private List<String> forbiddenTime;
    private String tips;
    private List<String> channelIds;

    public int getYouthSwitch() {
        return youthSwitch;
    }

    public void setYouthSwitch(int youthSwitch) {
        this.youthSwitch = youthSwitch;
    }

    public int getUseTimeMinute() {
        return useTimeMinute;
    }

    public void setUseTimeMinute(int useTimeMinute) {
        this.useTimeMinute = useTimeMinute;
    }

    public List<String> getForbiddenTime() {
        return forbiddenTime;
    }

    public void setForbiddenTime(List<String> forbiddenTime) {
        this.forbiddenTime = forbiddenTime;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    /**
     * The home's channels (vclassIds) that youth mode shows.
     */
    public List<String> getChannelIds() {
        return channelIds;
    }

    public void setChannelIds(List<String> channelIds) {
        this.channelIds = channelIds;
    }
}
