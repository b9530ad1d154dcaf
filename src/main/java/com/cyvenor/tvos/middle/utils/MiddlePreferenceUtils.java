/*
 * Stores and reads string values in the private "middle_config" shared-preferences file. A null
 * context makes a write do nothing and a read return the default.
 */
package com.cyvenor.tvos.middle.utils;

import android.content.Context;

public class MiddlePreferenceUtils {
    private static final String DEFAULT_MIDDLE_SPNAME = "middle_config";

    public static void putStringValue(Context context, String key, String value) {
        if (context != null) {
            // apply writes to disk in the background, and a read made straight after sees the
            // in-memory value.
            context.getSharedPreferences("middle_config", 0).edit().putString(key, value).apply();
        }
    }

    public static String getStringValue(Context context, String key, String defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        try {
            return context.getSharedPreferences("middle_config", 0).getString(key, defaultValue);
        } catch (ClassCastException e) {
            e.printStackTrace();
            return defaultValue;
        }
    }
}
