package com.cyvenor.tv.channel.data.bean;

import com.cyvenor.tv.channel.data.DataHolder;

import java.util.List;

/**
 * One item of the lab page: a detect item (its test video, the quality and what the play found:
 * coding, fps, speed, player type) or a setting item (its options, T being an option's value).
 * The type is the item's id: 2 the 4K stream detect, 4 player, 5 coding, 8 the 4K switch.
 */
public class MgLabDetectModel<T> {
    private String name;
    private int type;
    /**
     * A detect item: whether it has been run (its status shows "done" or "waiting").
     */
    private boolean detect;
    private String videoId;
    /**
     * The test stream's quality; -1 when the server gives none.
     */
    private int quality = -1;
    private String speed;
    private String fps;
    private String videoCoding;
    private String playerType;
    private List<DataHolder<T>> settingItem;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isDetect() {
        return detect;
    }

    public void setDetect(boolean detect) {
        this.detect = detect;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public int getQuality() {
        return quality;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public String getFps() {
        return fps;
    }

    public void setFps(String fps) {
        this.fps = fps;
    }

    public String getVideoCoding() {
        return videoCoding;
    }

    public void setVideoCoding(String videoCoding) {
        this.videoCoding = videoCoding;
    }

    public String getPlayerType() {
        return playerType;
    }

    public void setPlayerType(String playerType) {
        this.playerType = playerType;
    }

    public List<DataHolder<T>> getSettingItem() {
        return settingItem;
    }

    public void setSettingItem(List<DataHolder<T>> settingItem) {
        this.settingItem = settingItem;
    }
}
