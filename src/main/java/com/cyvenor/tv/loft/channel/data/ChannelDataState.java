package com.cyvenor.tv.loft.channel.data;

/**
 * channel data state.
 */
public class ChannelDataState {
    private boolean loaded;


    private static ChannelDataState instance;

    private ChannelDataState() {
        // EMPTY IMPLEMENTATION.
    }

    /**
     *
     * @return instance
     */
    public static ChannelDataState getInstance() {
        // Created on the first call and reused afterwards.
        if (instance == null) {
            instance = new ChannelDataState();
        }

        return instance;
    }

    public boolean isLoaded() {
        return loaded;
    }
}
