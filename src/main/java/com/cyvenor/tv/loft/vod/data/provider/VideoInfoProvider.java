package com.cyvenor.tv.loft.vod.data.provider;

import com.cyvenor.tv.loft.vod.data.item.PlayItem;

/**
 * The ids that identify a video: the video, its clip and its playlist.
 */
public interface VideoInfoProvider extends PlayItem {
    String getVideoId();
}
