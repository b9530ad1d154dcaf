package com.cyvenor.tv.lib.coreplayer.playerutil;

import android.graphics.Rect;

/**
 * Where the video is drawn for a render option.
 */
public class DisplayUtils {

    /**
     * The option's own rectangle; null when it has none (the player then fills its parent).
     */
    public static Rect getDisplayRect(AdjustType adjustType) {
        return adjustType == null ? null : adjustType.getRect();
    }
}
