/*
 * Builds the same lazily created shared pool as ThreadPoolHolder, but keeps it in a volatile field
 * that is read into a local. shutdown is synchronized on the same class lock that creation uses,
 * so creating and shutting down the pool cannot interleave.
 */
package com.cyvenor.tv.base.core.e;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolManager {

    private static volatile ThreadPoolExecutor executor;

    private static int cpuCount = 3;
    private static int corePoolSize = 5;
    /**
     * Fixed at 7, because it is computed from the initial cpuCount before getExecutor reads the
     * real count.
     */
    private static final int maximumPoolSize = cpuCount * 2 + 1;

    private static final long KEEP_ALIVE = 3L;

    public static ThreadPoolExecutor getExecutor() {
        // Reading the volatile field once into local means the value checked is the value
        // returned.
        ThreadPoolExecutor local = executor;
        if (local == null) {
            synchronized (ThreadPoolManager.class) {
                // Re-read under the lock so that a thread that waited does not build a second
                // pool.
                local = executor;
                if (local == null) {
                    try {
                        cpuCount = Runtime.getRuntime().availableProcessors();
                        // For example 6 CPUs give min(5,4)=4, and a single CPU gives max(2,0)=2.
                        corePoolSize = Math.max(2, Math.min(cpuCount - 1, 4));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    local = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, KEEP_ALIVE,
                            TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(128),
                            new ThreadPoolExecutor.CallerRunsPolicy());
                    // Published only after construction, so other threads never see a partly built
                    // executor.
                    executor = local;
                }
            }
        }
        return local;
    }

    public static void execute2(Runnable paramRunnable) {
        getExecutor().execute(paramRunnable);
    }

    public static synchronized void shutdown() {
        if (executor != null) {
            executor.shutdown();
            // Clearing the field lets the next getExecutor call build a fresh pool.
            executor = null;
        }
    }
}
