package com.cyvenor.tv.lib.coreplayer.impl.ui;

import android.app.Activity;
import android.view.WindowManager;

/**
 * The player's window-level UI for a page: the screen brightness of the page's window. A page that
 * switches the framework's controls, loading view and settings menu off (the short-video page draws
 * its own in PlayerOverlayView) has none of them to show or hide here.
 */
public class PlayerUiHelper {
    private static final float DEFAULT_BRIGHTNESS = 0.5f;

    public void showControls(Activity activity) {
    }

    public void hideControls(Activity activity) {
    }

    public void showLoadingView(Activity activity) {
    }

    public void hideLoadingView(Activity activity) {
    }

    public void showSettings(Activity activity) {
    }

    public void hideSettings(Activity activity) {
    }

    /**
     * Raises or lowers the window's brightness by the step, within 0.01 and 1.
     */
    public void setScreenBrightness(float step, Activity activity, boolean goUp) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        float current = params.screenBrightness < 0 ? DEFAULT_BRIGHTNESS : params.screenBrightness;
        params.screenBrightness = Math.max(0.01f, Math.min(1f, goUp ? current + step : current - step));
        activity.getWindow().setAttributes(params);
    }

    public void release() {
    }
}
