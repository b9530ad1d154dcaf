package com.cyvenor.tv.ad.api.impl.enumtype;

/**
 * Slots of the ads shown with a video.
 */
public enum VideoAdType {
    FRONT,
    MID,
    ORIGIN,
    PAUSE,
    FLOAT
}
