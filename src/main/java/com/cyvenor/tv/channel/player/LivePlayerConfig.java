package com.cyvenor.tv.channel.player;

import com.cyvenor.tv.channel.live.api.ILivePlayerConfig;

/**
 * The settings of the home's live tile: it opens each stream in the free quality, so the preview
 * plays whatever the user's rights.
 */
class LivePlayerConfig implements ILivePlayerConfig {

    @Override
    public boolean forcePlayFreeQuality() {
        return true;
    }
}
