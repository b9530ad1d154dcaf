package com.dalnorix.core.http;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.util.HashMap;

/**
 * The app's own pictures by file name, read once from its assets and then kept in memory; null for
 * a picture the app does not have.
 */
public class BitmapCache {
    private static BitmapCache instance;
    private final Context context;
    private final HashMap<String, Bitmap> cache = new HashMap<String, Bitmap>();

    private BitmapCache(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized BitmapCache getInstance(Context context) {
        if (instance == null) {
            instance = new BitmapCache(context);
        }
        return instance;
    }

    public synchronized Bitmap getBitmapFromCache(String name) {
        if (!cache.containsKey(name)) {
            Bitmap bitmap = null;
            try {
                InputStream in = context.getAssets().open(name);
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            } catch (Exception e) {
                // not among the app's pictures
            }
            cache.put(name, bitmap);
        }
        return cache.get(name);
    }
}
