/*
 * Bound to the main looper, so messages posted through it from any thread run on the UI thread.
 * getHandler hands out the same lazily made instance as a plain Handler.
 */
package com.cyvenor.tv.base.core;

import android.os.Handler;
import android.os.Looper;

/**
 * The app's one Handler on the main thread.
 */
public class MainHandler extends Handler {

    /**
     * Volatile together with the double-checked lock in getInstance, so at most one instance is
     * ever made.
     */
    private static volatile MainHandler instance;

    private MainHandler() {
        super(Looper.getMainLooper());
    }

    public static MainHandler getInstance() {
        if (instance == null) {
            synchronized (MainHandler.class) {
                if (instance == null) {
                    instance = new MainHandler();
                }
            }
        }
        return instance;
    }

    public static Handler getHandler() {
        return getInstance();
    }
}
