package com.dalnorix.refactor.player.impl.mgtv.core;

import android.os.Handler;
import android.os.Looper;

/**
 * Player helpers.
 */
public class MgtvPlayerUtil {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Runs the task now when called on the main thread, else posts it there. */
    public static void runOnUiThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            MAIN.post(task);
        }
    }
}
