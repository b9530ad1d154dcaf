/*
 * Keeps string pairs in a private SharedPreferences file, which is looked up from the application
 * context on each call. WidgetResourceDownload puts a URL with its file's absolute path after a
 * successful download.
 */
package com.cyvenor.tv.ad.api.impl.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyvenor.tv.ad.library.baseutil.ContextProvider;

/**
 * Remembers, across starts, which local file holds a downloaded ad resource.
 */
public class ApiCache {
    private static final ApiCache INSTANCE = new ApiCache();

    public static ApiCache getInstance() {
        return INSTANCE;
    }

    /**
     * Null until ContextProvider has an application context; then reads return null and writes are
     * dropped, as they are for a null key.
     */
    private SharedPreferences prefs() {
        Context context = ContextProvider.getApplicationContext();
        return context == null ? null : context.getSharedPreferences("mgunion_api_cache", Context.MODE_PRIVATE);
    }

    public String getAsString(String key) {
        SharedPreferences prefs = prefs();
        return prefs == null || key == null ? null : prefs.getString(key, null);
    }

    public void put(String key, String value) {
        SharedPreferences prefs = prefs();
        if (prefs != null && key != null) {
            // apply() updates the in-memory values at once and writes to disk in the background.
            prefs.edit().putString(key, value).apply();
        }
    }
}
