/*
 * Gives factors that scale sizes from a 1920x1080 design to the current screen, reading the
 * display metrics afresh on each call. Width uses the longer screen side and height the shorter,
 * so the factors stay the same in either orientation; without a context both are 1.
 */
package com.cyvenor.tv.ad.library.baseview;

import android.content.Context;
import android.util.DisplayMetrics;

import com.cyvenor.tv.ad.library.baseutil.ContextProvider;

/**
 * Scales the ad layouts, drawn for a 1920x1080 screen, to the screen of the device.
 */
public class AdPxScaleCalculator {
    public static final int BASE_WIDTH = 1920;
    public static final int BASE_HEIGHT = 1080;
    private static final AdPxScaleCalculator INSTANCE = new AdPxScaleCalculator();

    public static AdPxScaleCalculator getInstance() {
        return INSTANCE;
    }

    public float getWidthScale() {
        Context context = ContextProvider.getApplicationContext();
        if (context == null) {
            return 1.0F;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // For example a 1280x720 screen gives 1280/1920 = 0.667 across and 720/1080 = 0.667 down.
        return Math.max(dm.widthPixels, dm.heightPixels) / (float) BASE_WIDTH;
    }

    public float getHeightScale() {
        Context context = ContextProvider.getApplicationContext();
        if (context == null) {
            return 1.0F;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return Math.min(dm.widthPixels, dm.heightPixels) / (float) BASE_HEIGHT;
    }

    public int scaleWidth(int width) {
        // Rounded to the nearest pixel: 300 design px on a 1280-wide screen gives round(200.0) =
        // 200.
        return Math.round(width * getWidthScale());
    }

    public int scaleHeight(int height) {
        return Math.round(height * getHeightScale());
    }
}
