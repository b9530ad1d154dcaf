/*
 * Null-tolerant helpers for attaching and detaching views; addView first detaches the view from
 * any current parent, since Android throws when a view that already has a parent is added again.
 */
package com.cyvenor.tv.ad.library.baseutil;

import android.view.View;
import android.view.ViewGroup;

public class ViewHelper {
    /**
     * Adds the view to the parent, first taking it off any other parent.
     */
    public static void addView(ViewGroup parent, View view, ViewGroup.LayoutParams params) {
        if (parent == null || view == null) {
            return;
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // Without params the parent's default layout params are used.
        if (params != null) {
            parent.addView(view, params);
        } else {
            parent.addView(view);
        }
    }

    public static void removeView(ViewGroup parent, View view) {
        if (parent != null && view != null) {
            parent.removeView(view);
        }
    }
}
