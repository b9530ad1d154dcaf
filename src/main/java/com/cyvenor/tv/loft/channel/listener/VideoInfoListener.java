package com.cyvenor.tv.loft.channel.listener;

import com.cyvenor.tv.loft.channel.data.bean.ChannelVideoModel;

/**
 * The auto-start player of a channel page: plays the focused tile's video.
 */
public interface VideoInfoListener {
    void startPlayer(PlaybackCallback callback, ChannelVideoModel videoModel);

    void stopPlayer(boolean isRelease);

    void release();

    boolean isPlaying();
}
