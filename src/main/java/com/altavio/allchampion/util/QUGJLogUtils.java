/*
 * Writes error-level messages to Logcat under one fixed tag.
 */
package com.altavio.allchampion.util;

import android.util.Log;

/**
 * The quiz's log.
 */
public class QUGJLogUtils {
    private static final String TAG = "QMGJ";

    public static void loge(String message) {
        Log.e(TAG, message);
    }
}
