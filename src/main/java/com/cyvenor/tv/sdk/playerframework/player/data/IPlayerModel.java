package com.cyvenor.tv.sdk.playerframework.player.data;

/**
 * A video to play with its ids: the part (video), clip and playlist.
 */
public interface IPlayerModel extends IBasicVideoModel {

    int getPartId();

    int getClipId();

    int getPllid();
}
