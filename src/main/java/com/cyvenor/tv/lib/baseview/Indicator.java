/*
 * Declares a deprecated contract for an object that draws a counted indicator onto a Canvas,
 * reports whether it is running, can be reset, and exposes offset and size settings.
 */
package com.cyvenor.tv.lib.baseview;

import android.graphics.Canvas;

@Deprecated
public interface Indicator {

    int getIndicatorCount();

    void drawIndicator(Canvas canvas);

    boolean isRunning();

    IndicatorConfig getConfig();

    void reset();

    class IndicatorConfig {
        public static int INVALID = -1;
        public int offsetX;
        public int offsetY;
        public int height;
        public int width;
    }
}
