package com.cyvenor.tv.shortvideo.data.constant;

/**
 * Global short-video switches. Preview mode is off until a flavor turns it on.
 */
public class ShortVideoConfig {
    private static boolean sShortVideoNeedPreview;

    public static boolean isShortVideoNeedPreview() {
        return sShortVideoNeedPreview;
    }

    public static void setShortVideoNeedPreview(boolean needPreview) {
        sShortVideoNeedPreview = needPreview;
    }
}
