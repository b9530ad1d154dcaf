/*
 * Stand-in for a class of the vendor player core (com.rallerel.media), which no registry serves:
 * only the members the app calls.
 */
package com.rallerel.media.utils;

import android.view.View;
import android.view.ViewGroup;

public class ViewUtil {
    public static boolean containsView(ViewGroup parent, View child) {
        return parent != null && child != null && parent.indexOfChild(child) >= 0;
    }

    public static void addView(ViewGroup parent, View child, ViewGroup.LayoutParams lp) {
        if (!containsView(parent, child)) parent.addView(child, lp);
    }

    public static void removeView(ViewGroup parent, View child) {
        if (containsView(parent, child)) parent.removeView(child);
    }
}
