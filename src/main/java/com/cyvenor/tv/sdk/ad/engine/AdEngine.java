package com.cyvenor.tv.sdk.ad.engine;

/**
 * Stand-in for the ad SDK's engine (an ad service, not rebuilt): it holds nothing, so releasing it
 * when the home closes has nothing to free.
 */
public enum AdEngine {
    INSTANCE;

    public void release() {
    }
}
