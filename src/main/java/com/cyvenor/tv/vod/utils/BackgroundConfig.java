package com.cyvenor.tv.vod.utils;

/**
 * Switch of the VOD page background: when on, the page takes its colours from the playing clip's
 * picture (BackgroundColorUtils). On by default.
 */
public class BackgroundConfig {
    private static boolean clipBackgroundEnabled = true;

    public static boolean isClipBackgroundEnabled() {
        return clipBackgroundEnabled;
    }
}
