/*
 * Stand-in for a class of the vendor player core (com.rallerel.media), which no registry serves:
 * only the members the app calls.
 */
package com.rallerel.media.player.helper;

import android.os.Build;

public class BuildHelper {
    public static final int KITKAT_MR1 = 20;

    public static int getSDKVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static boolean isApi21_LollipopOrLater() {
        return Build.VERSION.SDK_INT >= 21;
    }
}
