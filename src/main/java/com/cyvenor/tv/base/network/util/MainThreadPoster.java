package com.cyvenor.tv.base.network.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Posts work to the main thread's queue, so it runs after what is being delivered now.
 */
public class MainThreadPoster {
    private static Handler sHandler;

    public static synchronized void post(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        if (sHandler == null) {
            sHandler = new Handler(Looper.getMainLooper());
        }
        sHandler.post(runnable);
    }
}
