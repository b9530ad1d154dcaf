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
}
