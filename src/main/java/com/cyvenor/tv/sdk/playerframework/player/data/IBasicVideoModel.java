package com.cyvenor.tv.sdk.playerframework.player.data;

/**
 * What a player needs of the video it plays: its address, its length and where play starts.
 */
public interface IBasicVideoModel {

    String getPlayUrl();

    int getPlayLength();

    int getVideoPlayTime();
}
