/*
 * Stand-in for a class of the vendor player core (com.rallerel.media), which no registry serves:
 * only the members the app calls.
 */
package com.rallerel.media.caption;

import android.view.accessibility.CaptioningManager;

public class CaptionStyle {
    public int foregroundColor;
    public int backgroundColor;

    public static CaptionStyle fromUserStyle(CaptioningManager.CaptionStyle style) {
        CaptionStyle s = new CaptionStyle();
        s.foregroundColor = style.foregroundColor;
        s.backgroundColor = style.backgroundColor;
        return s;
    }
}
