package com.cyvenor.tv.loft.vod;

/**
 * Display switches of the VOD page: the simple (no detail card) mode of the small player and
 * whether the setting menu animates. Both off by default.
 */
public class VodConfig {
    public static boolean simpleMode = false;

    public static final boolean DISABLE_ANIMATION = false;
}
