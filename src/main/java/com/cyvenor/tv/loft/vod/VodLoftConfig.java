package com.cyvenor.tv.loft.vod;

/**
 * Layout switch of the VOD page: the legacy layout keeps the small player without its window
 * animations. Off by default.
 */
public class VodLoftConfig {
    public static boolean legacyLayout = false;
}
