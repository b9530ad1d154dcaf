package com.cyvenor.tv.impl;

import com.cyvenor.tv.channel.cache.ChannelCache;
import com.cyvenor.tv.channel.data.provider.ChannelTitleProvider;

/**
 * Loads the home's channel titles for the channel cache.
 */
public enum ChannelCacheDelegate implements ChannelCache.Delegate {
    INSTANCE;

    @Override
    public void load() {
        ChannelTitleProvider.getInstance().loadIfNeeded();
    }
}
