/*
 * Stand-in for a class of the vendor player core (com.rallerel.media), which no registry serves:
 * only the members the app calls.
 */
package com.rallerel.media.player;

import android.os.Build;

public class SystemPlayerSupport {
    /** MediaPlayer.setPlaybackParams exists from API 23. */
    public static boolean isSupportPlaybackSpeed() {
        return Build.VERSION.SDK_INT >= 23;
    }
}
