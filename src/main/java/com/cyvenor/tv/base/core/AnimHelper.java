package com.cyvenor.tv.base.core;

import android.view.View;

/**
 * Fades of the home page's overlays (tips, recommendation pop-up, watermark).
 */
public class AnimHelper {
    private static final long DEFAULT_DURATION = 300L;

    /**
     * Makes the view visible and fades it in from transparent.
     */
    public static void showViewAnimated(View view, long duration) {
        if (view == null) {
            return;
        }
        view.animate().cancel();
        view.setAlpha(0f);
        view.setVisibility(View.VISIBLE);
        view.animate().alpha(1f).setDuration(duration).start();
    }

    public static void showView(View view) {
        showViewAnimated(view, DEFAULT_DURATION);
    }

    public static void fadeIn(View view) {
        showViewAnimated(view, DEFAULT_DURATION);
    }

    /**
     * Shown fades the view in; not shown fades it out and leaves it GONE.
     */
    public static void setViewShown(View view, boolean shown) {
        if (shown) {
            showView(view);
        } else {
            setViewShownAnimated(view, true, DEFAULT_DURATION);
        }
    }

    /**
     * Fades the view out over the duration; at the end it is GONE when gone is set, else INVISIBLE.
     */
    public static void setViewShownAnimated(final View view, final boolean gone, long duration) {
        if (view == null) {
            return;
        }
        view.animate().cancel();
        view.animate().alpha(0f).setDuration(duration).withEndAction(new Runnable() {
            @Override
            public void run() {
                view.setVisibility(gone ? View.GONE : View.INVISIBLE);
            }
        }).start();
    }

    public static void fadeOut(View view, boolean gone) {
        setViewShownAnimated(view, gone, DEFAULT_DURATION);
    }

    /**
     * Only fades the view to transparent; its visibility is left to the caller.
     */
    public static void fadeOutView(View view) {
        if (view == null) {
            return;
        }
        view.animate().cancel();
        view.animate().alpha(0f).setDuration(DEFAULT_DURATION).start();
    }
}
