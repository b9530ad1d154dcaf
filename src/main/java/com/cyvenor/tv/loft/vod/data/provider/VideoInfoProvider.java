package com.cyvenor.tv.loft.vod.data.provider;

/**
 * The ids that identify a video: the video, its clip and its playlist.
 */
public interface VideoInfoProvider {
    String getVideoId();

    String getClipId();

    String getPlId();
}
