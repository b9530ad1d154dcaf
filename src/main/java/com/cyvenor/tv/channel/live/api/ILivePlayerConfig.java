package com.cyvenor.tv.channel.live.api;

/**
 * What the home's live view asks of its settings when it opens a stream.
 */
public interface ILivePlayerConfig {

    /** Whether the stream opens in the free quality whatever the user's rights. */
    boolean forcePlayFreeQuality();
}
