/*
 * Holds one camera's channel id, name and image, the id of its activity, and its own times, part,
 * free flag and room id, each set one by one; getName is the only way to read any of them back.
 */
package com.cyvenor.tv.channel.live.model;

/**
 * One camera (channel) of a live activity; its name is the channel's name.
 */
public class CameraInfo {

    private String channelId;
    private String channelName;
    private String channelImage;
    private String activityId;
    private String beginTime;
    private String endTime;
    private String partId;
    /**
     * False until set.
     */
    private boolean free;
    private String roomId;

    /**
     * Returns channelName, so setChannelName is what sets the name; it stays null until then.
     */
    public String getName() {
        return channelName;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setChannelImage(String channelImage) {
        this.channelImage = channelImage;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setPartId(String partId) {
        this.partId = partId;
    }

    public void setFree(boolean free) {
        this.free = free;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }
}
