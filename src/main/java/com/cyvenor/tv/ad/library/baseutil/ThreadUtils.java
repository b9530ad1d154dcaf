package com.cyvenor.tv.ad.library.baseutil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadUtils {
    private static final ExecutorService SINGLE = Executors.newSingleThreadExecutor();

    public static void startRunInThread(Runnable runnable) {
        new Thread(runnable).start();
    }

    /**
     * Runs the tasks one after another on one background thread.
     */
    public static void startRunInSingleThread(Runnable runnable) {
        SINGLE.execute(runnable);
    }
}
