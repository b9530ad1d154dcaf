/*
 * Mutable snapshot of the playing video that an ICustomVoiceCallBack returns from
 * getCurrentPlayerInfo: ids and names of the video, album and playlist, timing, episode, status
 * and any error. Every setter stores its value as given with no checks, so fields never set stay
 * null, 0 or false, and toString prints them all for logging.
 */
package com.cyvenor.tv.sdk.voice.base.model;

/**
 * The playing video's state that the app reports to the voice service (duration and position in milliseconds).
 */
public class MgtvVoiceInfo {
    private String videoId;
    private String videoName;
    private String albumId;
    private String plId;
    private String plName;
    /**
     * The setter keeps the caller's list itself, so later changes to that list show through
     * getDetail.
     */
    private java.util.List<String> detail;
    /**
     * Duration is a long but the position an int; as milliseconds an int holds up to 2147483647,
     * about 596 hours, so the narrower type only limits very long positions.
     */
    private long duration;
    private int currentPosition;
    private int currentEpisode;
    private String status;
    /**
     * False unless the player side sets it; nothing here derives it from the episode fields.
     */
    private boolean hasNext;
    /**
     * error stays 0 and errorMsg null unless the player side sets them.
     */
    private int error;
    private String errorMsg;

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public String getPlId() {
        return plId;
    }

    public void setPlId(String plId) {
        this.plId = plId;
    }

    public String getPlName() {
        return plName;
    }

    public void setPlName(String plName) {
        this.plName = plName;
    }

    public java.util.List<String> getDetail() {
        return detail;
    }

    public void setDetail(java.util.List<String> detail) {
        this.detail = detail;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public int getCurrentEpisode() {
        return currentEpisode;
    }

    public void setCurrentEpisode(int currentEpisode) {
        this.currentEpisode = currentEpisode;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isHasNext() {
        return hasNext;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    @Override
    public String toString() {
        // Prints all thirteen fields in declaration order; a null field prints as null and the
        // detail list through its own toString.
        return "MgtvVoiceInfo{"
                + "videoId=" + videoId
                + ", videoName=" + videoName
                + ", albumId=" + albumId
                + ", plId=" + plId
                + ", plName=" + plName
                + ", detail=" + detail
                + ", duration=" + duration
                + ", currentPosition=" + currentPosition
                + ", currentEpisode=" + currentEpisode
                + ", status=" + status
                + ", hasNext=" + hasNext
                + ", error=" + error
                + ", errorMsg=" + errorMsg
                + '}';
    }
}
