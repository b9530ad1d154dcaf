/*
 * Holds a live activity's fields, each set one by one. Only the name can be read back, through
 * getName. The camera list is kept as the very list passed in, so later changes to that list show
 * here too.
 */
package com.cyvenor.tv.channel.live.model;

import java.util.List;

/**
 * A live activity as the home's live view hands it on: its texts, times, price and cameras.
 */
public class ActivityInfo {

    private String id;
    private String name;
    private String subName;
    private String summary;
    private String img;
    private String beginTime;
    private String endTime;
    private String partId;
    /**
     * False until set.
     */
    private boolean free;
    private String roomId;
    /**
     * CameraInfo has its own begin and end times, part, free flag and room id, so these can be set
     * for each camera as well as for the activity.
     */
    private List<CameraInfo> cameras;

    public String getName() {
        return name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSubName(String subName) {
        this.subName = subName;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setImg(String img) {
        this.img = img;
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

    public void setCameras(List<CameraInfo> cameras) {
        this.cameras = cameras;
    }
}
