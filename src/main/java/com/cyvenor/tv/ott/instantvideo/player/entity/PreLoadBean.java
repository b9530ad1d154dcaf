package com.cyvenor.tv.ott.instantvideo.player.entity;

/**
 * A video authorized ahead of its turn: its id and what the player will play.
 */
public class PreLoadBean {
    private final String videoId;
    private final InstantPlayerInfo info;

    public PreLoadBean(String videoId, InstantPlayerInfo info) {
        this.videoId = videoId;
        this.info = info;
    }

    public String getVideoId() {
        return videoId;
    }

    public InstantPlayerInfo getInfo() {
        return info;
    }
}
