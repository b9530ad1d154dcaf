/*
 * Holds one shared record of what the live player is playing and its session id. Players write it
 * through the public setters, and reporting code in the same package reads it back through the
 * package-private getters. onPlayStart gives each play a fresh suuid, and onAuthStart drops the
 * address before a new one is set. The two reset methods clear the play fields and the activity
 * fields separately, so a caller can start a new channel while keeping the scene and activity.
 */
package com.cyvenor.tv.channel.live.report;

import java.util.UUID;

/**
 * 直播统计数据: what the home's live player plays (scene, activity, channel, stream, source,
 * address, free or not) and its play session id (suuid), read by LiveReporter for each report.
 */
public class LiveStatsReporter {
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static LiveStatsReporter instance;

    private String scene;
    private String activityId;
    private String activityName;
    private String channelId;
    private boolean changeDefinition;
    private boolean channelSwitched;
    private int stream;
    private String sourceId;
    private String playUrl;
    private boolean free;
    /**
     * Empty rather than null until the first onPlayStart, so getSuuid returns a string even before
     * any play.
     */
    private String suuid = "";

    /**
     * synchronized so that two threads calling it first at the same time cannot each create an
     * instance.
     */
    public static synchronized LiveStatsReporter getInstance() {
        if (instance == null) {
            instance = new LiveStatsReporter();
        }
        return instance;
    }

    /**
     * Each play gets a new session id.
     */
    public void onPlayStart() {
        suuid = UUID.randomUUID().toString();
    }

    /**
     * A new auth brings a new address.
     */
    public void onAuthStart() {
        playUrl = null;
    }

    public void onChannelSwitch() {
        // Stays true until resetPlayData; nothing else clears it.
        channelSwitched = true;
    }

    /**
     * Leaves the scene, the activity fields and suuid as they are.
     */
    public void resetPlayData() {
        channelId = null;
        changeDefinition = false;
        channelSwitched = false;
        stream = 0;
        sourceId = null;
        playUrl = null;
        free = false;
    }

    public void resetActivityData() {
        scene = null;
        activityId = null;
        activityName = null;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setChangeDefinition(boolean changeDefinition) {
        this.changeDefinition = changeDefinition;
    }

    public void setStream(int stream) {
        this.stream = stream;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public void setFree(boolean free) {
        this.free = free;
    }

    public String getSuuid() {
        return suuid;
    }

    String getScene() {
        return scene;
    }

    String getActivityId() {
        return activityId;
    }

    String getActivityName() {
        return activityName;
    }

    String getChannelId() {
        return channelId;
    }

    boolean isChangeDefinition() {
        return changeDefinition;
    }

    boolean isChannelSwitched() {
        return channelSwitched;
    }

    int getStream() {
        return stream;
    }

    String getSourceId() {
        return sourceId;
    }

    String getPlayUrl() {
        return playUrl;
    }

    boolean isFree() {
        return free;
    }
}
