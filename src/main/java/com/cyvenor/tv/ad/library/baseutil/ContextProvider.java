/*
 * Keeps one process-wide Context, set by the first initIfNotInited call that passes a non-null
 * context; later calls change nothing, and both getters return null until that first call.
 */
package com.cyvenor.tv.ad.library.baseutil;

import android.content.Context;

/**
 * Holds the application context for the ad SDK.
 */
public class ContextProvider {
    private static Context sContext;

    public static void initIfNotInited(Context context) {
        if (sContext == null && context != null) {
            // The application context is preferred so a passed Activity is not held for the life
            // of the process.
            sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public static Context getApplicationContext() {
        return sContext;
    }

    public static Context getContext() {
        return sContext;
    }
}
