/*
 * Holds one play history record in the shape sent to the history server: the ids of the video,
 * playlist and clip, whether watching ended, three time values and two type codes. It is a plain
 * bean of getter and setter pairs with no checks, and its numeric fields start at zero, so an id
 * that was never set reads as 0.
 */
package com.cyvenor.tv.sdk.history.bean;

/**
 * One record as it is sent to the play history server: pid for a playlist, cid for a clip.
 */
public class HistoryItem {
    private int vid;
    private int pid;
    private int cid;
    /**
     * An int rather than a boolean; no range of values is checked here.
     */
    private int isEnd;
    private long updateTime;
    private long watchTime;
    private long duration;
    /**
     * Both type fields are numeric codes kept exactly as given; no range is enforced on either.
     */
    private int videoType;
    private int fstlvlType;

    public int getVid() {
        return vid;
    }

    public void setVid(int vid) {
        this.vid = vid;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public int getIsEnd() {
        return isEnd;
    }

    public void setIsEnd(int isEnd) {
        this.isEnd = isEnd;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public long getWatchTime() {
        return watchTime;
    }

    public void setWatchTime(long watchTime) {
        this.watchTime = watchTime;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getVideoType() {
        return videoType;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public int getFstlvlType() {
        return fstlvlType;
    }

    public void setFstlvlType(int fstlvlType) {
        this.fstlvlType = fstlvlType;
    }
}
