/*
 * Forwards log lines to android.util.Log behind a static switch set by init: i and d are dropped
 * until init(true), while w and both e forms always write.
 */
package com.cyvenor.tv.ad.library.baseutil.log;

import android.util.Log;

/**
 * The ad SDK's log; init(true) turns the info and debug lines on, errors are always written.
 */
public class AdMGLog {
    private static final String TAG = "AdSdk";
    private static boolean enabled;

    public static void init(boolean isEnabled) {
        enabled = isEnabled;
    }

    public static void i(String tag, String msg) {
        if (enabled) {
            // String.valueOf writes a null message as the text "null".
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg) {
        if (enabled) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    /**
     * The one-argument form logs under the fixed tag AdSdk.
     */
    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
