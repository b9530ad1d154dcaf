package com.cyvenor.tv.loft.channel.listener;

/**
 * What the auto-start player tells the page about the playback it started.
 */
public interface PlaybackCallback {
    void onPlayStart();

    void onFirstFrame();

    void onPlayStop();
}
