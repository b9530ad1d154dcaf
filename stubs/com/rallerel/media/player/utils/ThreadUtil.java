/*
 * Stand-in for a class of the vendor player core (com.rallerel.media), which no registry serves:
 * only the members the app calls.
 */
package com.rallerel.media.player.utils;

import android.os.Handler;
import android.os.Looper;

public class ThreadUtil {
    private static final Handler UI = new Handler(Looper.getMainLooper());

    public static void postOnUiThread(Runnable r) {
        UI.post(r);
    }
}
