/*
 * Runs submitted tasks one at a time, in submission order, on a lazily created minimum-priority
 * thread named background.
 */
package com.cyvenor.tv.base.core.e;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * One low-priority background thread for long work that must not hold up the IO pool.
 */
public class BackgroundExecutor {

    private static ExecutorService executor;

    private static synchronized ExecutorService getExecutor() {
        if (executor == null) {
            // One thread and an unbounded queue: execute does not reject while the pool is open,
            // and tasks wait behind a long one.
            ThreadPoolExecutor pool = new ThreadPoolExecutor(1, 1, 3L, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<Runnable>(), runnable -> {
                        Thread thread = new Thread(runnable, "background");
                        thread.setPriority(Thread.MIN_PRIORITY);
                        return thread;
                    });
            // Lets the idle thread end after 3 seconds; the next task starts a new one.
            pool.allowCoreThreadTimeOut(true);
            executor = pool;
        }
        return executor;
    }

    public static void execute(Runnable runnable) {
        getExecutor().execute(runnable);
    }

    public static synchronized void shutdown() {
        if (executor != null) {
            executor.shutdown();
            // Nulling the field lets a later execute build a fresh pool; tasks already queued
            // still run on the old one.
            executor = null;
        }
    }
}
