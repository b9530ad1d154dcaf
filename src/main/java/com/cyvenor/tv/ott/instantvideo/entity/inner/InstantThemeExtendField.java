package com.cyvenor.tv.ott.instantvideo.entity.inner;

/**
 * An extra field of a theme as the server gives it; the theme keeps the list for the feed's
 * settings, and no page reads a field of it yet.
 */
public class InstantThemeExtendField {
}
