package com.cyvenor.tv.ad.library.baseview.utils;

import android.graphics.Rect;

import com.cyvenor.tv.ad.library.baseview.AdPxScaleCalculator;

/**
 * The width and height scale of an ad drawn for 1920x1080 inside the given video rect; the
 * screen's scale without one.
 */
public class SelfScaleViewUtils {
    public static float[] getScaleByRect(Rect rect) {
        if (rect == null || rect.width() <= 0 || rect.height() <= 0) {
            return new float[] {AdPxScaleCalculator.getInstance().getWidthScale(),
                    AdPxScaleCalculator.getInstance().getHeightScale()};
        }
        return new float[] {rect.width() / (float) AdPxScaleCalculator.BASE_WIDTH,
                rect.height() / (float) AdPxScaleCalculator.BASE_HEIGHT};
    }
}
