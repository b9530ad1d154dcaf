package com.cyvenor.tv.lib.reporter.player.cdn;

/**
 * The step of starting a play a CDN report is about: 1 the media API, 2 the dispatcher, 3 the CDN
 * cache.
 */
public enum PlayStep {
    ACCESS_CMS_ADSERVER(1),
    ACCESS_DISPATCHER(2),
    ACCESS_CACHE(3);

    private final int value;

    PlayStep(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
