package com.cyvenor.tv.channel.live.api;

/**
 * The settings a live view has until setPlayerConfig gives others: the quality follows the
 * user's rights.
 */
public class DefaultLivePlayerConfig implements ILivePlayerConfig {

    @Override
    public boolean forcePlayFreeQuality() {
        return false;
    }
}
