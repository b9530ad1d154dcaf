/*
 * The main handler comes from MainHandler's singleton. The work handler is made on its first
 * request and kept for the life of the process.
 */
package com.cyvenor.tv.base.core;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * The main thread's handler and one shared handler on a background thread.
 */
public class HandlerUtils {
    /**
     * Volatile together with the double check below, so only one thread is started and no caller
     * sees a half-built handler.
     */
    private static volatile Handler workHandler;

    public static Handler getMainHandler() {
        return MainHandler.getHandler();
    }

    public static Handler getWorkHandler() {
        if (workHandler == null) {
            synchronized (HandlerUtils.class) {
                if (workHandler == null) {
                    // Tasks posted to the work handler run one at a time, in order, on this single
                    // thread.
                    HandlerThread thread = new HandlerThread("HandlerUtils-work");
                    thread.start();
                    workHandler = new Handler(thread.getLooper());
                }
            }
        }
        return workHandler;
    }
}
