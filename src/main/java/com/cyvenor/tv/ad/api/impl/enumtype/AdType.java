package com.cyvenor.tv.ad.api.impl.enumtype;

/**
 * Slots of the non-video ads: boot, pre-roll shown as boot, mid, huge screen and out screen.
 */
public enum AdType {
    BOOT,
    FRONT,
    MID,
    HUGE_SCREEN,
    OUT_SCREEN
}
