package com.cyvenor.ipmsg.utils;

import android.text.TextUtils;

/**
 * Commands sent to another TV over the LAN message service: each is the page URI the other TV
 * opens (mgtvapp://vod/player with the ids that are set).
 */
public class TVCommandUtils {

    public static String jumpToVodPlayer(String videoId, String clipId, String playlistId) {
        StringBuilder sb = new StringBuilder("mgtvapp://vod/player?");
        sb.append("partId=").append(TextUtils.isEmpty(videoId) ? "" : videoId);
        if (!TextUtils.isEmpty(clipId)) {
            sb.append("&clipId=").append(clipId);
        }
        if (!TextUtils.isEmpty(playlistId)) {
            sb.append("&plId=").append(playlistId);
        }
        return sb.toString();
    }
}
