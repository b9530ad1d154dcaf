/*
 * Stand-in for the XUL framework's application: the process-wide instance, the main looper, and
 * loading the app's XUL files from its assets.
 */
package com.dalnorix.xulapp;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.dalnorix.xul.XulManager;

import java.io.InputStream;

public class XulApplication extends Application {
    private static XulApplication instance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public XulApplication() {
        instance = this;
    }

    public static XulApplication getAppInstance() {
        return instance;
    }

    public void postDelayToMainLooper(Runnable r, long delayMs) {
        mainHandler.postDelayed(r, delayMs);
    }

    public void postToMainLooper(Runnable r) {
        mainHandler.post(r);
    }

    public void removeMainLooperCallBack(Runnable r) {
        mainHandler.removeCallbacks(r);
    }

    /** Loads an asset XUL file once; false when it is missing or unreadable. */
    public boolean xulLoadLayouts(String file) {
        if (XulManager.isXulLoaded(file)) {
            return true;
        }
        try {
            InputStream in = getAssets().open(file);
            try {
                return XulManager.loadXul(in, file);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return false;
        }
    }
}
