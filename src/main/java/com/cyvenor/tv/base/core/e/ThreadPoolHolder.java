/*
 * Builds one shared ThreadPoolExecutor on first use and hands tasks to it. shutdown drops the
 * instance, so a later call builds a new pool.
 */
package com.cyvenor.tv.base.core.e;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolHolder {

    private static ThreadPoolExecutor executor;

    private static int cpuCount = 3;
    private static int corePoolSize = 5;
    /**
     * Evaluated once at class load from the initial cpuCount of 3, so the maximum stays 7 whatever
     * getExecutor later measures.
     */
    private static final int maximumPoolSize = cpuCount * 2 + 1;

    private static final long KEEP_ALIVE = 3L;

    public static ThreadPoolExecutor getExecutor() {
        if (executor == null) {
            synchronized (ThreadPoolHolder.class) {
                if (executor == null) {
                    try {
                        cpuCount = Runtime.getRuntime().availableProcessors();
                        // Core size is the CPU count minus one, held between 2 and 4; for example
                        // 8 CPUs give 4 and 2 CPUs give 2.
                        corePoolSize = Math.max(2, Math.min(cpuCount - 1, 4));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Up to 128 tasks can queue. Once 7 threads are busy and the queue is full,
                    // CallerRunsPolicy runs the task on the submitting thread.
                    executor = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, KEEP_ALIVE,
                            TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(128),
                            new ThreadPoolExecutor.CallerRunsPolicy());
                }
            }
        }
        return executor;
    }

    public static void execute3(Runnable paramRunnable) {
        getExecutor().execute(paramRunnable);
    }

    public static void shutdown() {
        if (executor != null) {
            executor.shutdown();
            executor = null;
        }
    }
}
