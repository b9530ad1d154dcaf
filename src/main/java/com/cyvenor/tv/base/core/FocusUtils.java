package com.cyvenor.tv.base.core;

import android.view.View;

/**
 * Focus look of the TV pages' items: a focused item is enlarged (ViewScaleUtils), an item that
 * loses focus goes back to its size.
 */
public class FocusUtils {

    public static void setFocusState(View view, boolean focused) {
        if (focused) {
            ViewScaleUtils.enlarge(view);
        } else {
            ViewScaleUtils.restore(view);
        }
    }

    public static void requestFocus(View view) {
        if (view != null) {
            view.requestFocus();
        }
    }

    public static void animateFocus(View view, boolean hasFocus) {
        setFocusState(view, hasFocus);
    }

    public static void animateFocus(View view, boolean hasFocus, int duration) {
        animateFocusScale(view, hasFocus, duration);
    }

    public static void animateFocusScale(View view, boolean hasFocus, int duration) {
        animateFocusScale(view, hasFocus, duration, 1.1f);
    }

    /**
     * Scales a focused view to scale over duration ms, and back to its size when it loses focus;
     * a scale of 0 turns the effect off.
     */
    public static void animateFocusScale(View view, boolean hasFocus, int duration, float scale) {
        if (view == null || scale == 0f) {
            return;
        }
        float target = hasFocus ? scale : 1f;
        view.animate().scaleX(target).scaleY(target).setDuration(duration);
    }
}
