package com.cyvenor.tv.sdk.playerframework.util;

import android.graphics.Rect;

import com.cyvenor.tv.base.core.ScreenUtils;

/**
 * Scale of a player window against the full screen, as {width factor, height factor}: the player
 * overlays size their views by it.
 */
public class PlayerScaleUtils {

    /**
     * A null or empty rect, or an unknown screen size, is the full screen: {1, 1}.
     */
    public static float[] getScaleFactors(Rect rect) {
        int screenWidth = ScreenUtils.getScreenWidth();
        int screenHeight = ScreenUtils.getScreenHeight();
        if (rect == null || rect.isEmpty() || screenWidth <= 0 || screenHeight <= 0) {
            return new float[]{1f, 1f};
        }
        return new float[]{(float) rect.width() / screenWidth, (float) rect.height() / screenHeight};
    }
}
