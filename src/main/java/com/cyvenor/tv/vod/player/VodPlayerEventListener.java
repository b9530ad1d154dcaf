package com.cyvenor.tv.vod.player;

import com.cyvenor.tv.sdk.playerframework.player.PlaybackController;

/**
 * the event delegate of vod player.
 */

public interface VodPlayerEventListener extends PlaybackController {

    /**
     * Extends the playback controller contract with an end-of-playback callback.
     */
    void onPlayEnd();
}
