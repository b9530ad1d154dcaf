package com.cyvenor.tv.ad.http.config;

import android.graphics.Bitmap;

/**
 * Settings of the ad SDK. The ad server's base URL is the setting cyvenor.api.host (a system property,
 * as for every server of the app); without it no ad is requested.
 */
public class Config {
    public static final Bitmap.Config DEFAULT_BITMAP_CONFIG = Bitmap.Config.ARGB_8888;

    public static String getAdServer() {
        return System.getProperty("cyvenor.api.host", "");
    }

    /**
     * Touch devices get the touch wording of the ad tips.
     */
    public static boolean isTouchMode() {
        return ApiDataProvider.getInstance().getUserDataProvider() != null
                && ApiDataProvider.getInstance().getUserDataProvider().getTouchModel();
    }
}
