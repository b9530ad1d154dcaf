/*
 * Static Logcat helpers under one shared tag; each message is prefixed with the caller's tag, and
 * log writes at info level while logDetail writes at debug.
 */
package com.cyvenor.nunai.history.util;

import android.util.Log;

/**
 * 播放历史日志
 */
public final class HistoryLogger {

    private static final String TAG = "NunaiHistory";

    /**
     * Private, so the class is never instantiated.
     */
    private HistoryLogger() {
    }

    public static void log(String tag, String msg) {
        Log.i(TAG, tag + ": " + msg);
    }

    public static void logDetail(String tag, String msg) {
        Log.d(TAG, tag + ": " + msg);
    }
}
