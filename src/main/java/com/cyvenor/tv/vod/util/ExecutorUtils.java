/*
 * Runs background tasks on one shared, lazily built thread pool; shutdown drops it and the next
 * execute5 builds a new one.
 */
package com.cyvenor.tv.vod.util;

import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ExecutorUtils {

    private static ThreadPoolExecutor executor;

    public static void execute5(Runnable runnable) {
        getExecutor().execute(runnable);
    }

    /**
     * Already queued tasks still finish, and clearing the field lets getExecutor build a fresh
     * pool.
     */
    public static void shutdown() {
        if (executor != null) {
            executor.shutdown();
            executor = null;
        }
    }

    private static ThreadPoolExecutor getExecutor() {
        if (null == executor) {
            synchronized (ExecutorUtils.class) {
                if (null == executor) {
                    // Extra threads, up to 3, start only once the 10-slot queue is full; after
                    // that the oldest queued task is dropped. Example: 14 blocking tasks give 1
                    // running, 10 queued and 2 more threads, and the 14th evicts the first queued
                    // task.
                    executor = new ThreadPoolExecutor(
                            1, 3, 3, TimeUnit.SECONDS,
                            new LinkedBlockingQueue<Runnable>(10),
                            Executors.defaultThreadFactory(),
                            new ThreadPoolExecutor.DiscardOldestPolicy());
                }
            }
        }

        return executor;
    }

}
