package com.cyvenor.tv.channel.cache;

/**
 * Keeps the home's channel data warm once the app has started; the delegate loads it.
 */
public class ChannelCache {

    public interface Delegate {
        void load();
    }

    public void init(Delegate delegate) {
        if (delegate != null) {
            delegate.load();
        }
    }
}
