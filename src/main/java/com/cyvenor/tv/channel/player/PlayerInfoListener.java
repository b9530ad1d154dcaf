/*
 * Callbacks for video info, video errors, URL interception and playback start.
 */
package com.cyvenor.tv.channel.player;

import com.cyvenor.tv.loft.vod.data.model.videoInfo.VideoInfoDataModel;

public interface PlayerInfoListener {
    void onVideoInfo(VideoInfoDataModel dataModel);
    void onVideoError(String url);
    boolean shouldIntercept(String url);
    void onPlayStart();
}
