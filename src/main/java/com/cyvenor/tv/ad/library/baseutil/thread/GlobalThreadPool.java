/*
 * Provides one lazily created, shared thread pool for general background work, with helpers to
 * submit a task and to shut the pool down. The pool is sized like the download pool: two to four
 * core threads by processor count, at most seven threads, a 128-slot queue and a three-second idle
 * timeout.
 */
package com.cyvenor.tv.ad.library.baseutil.thread;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 包名: com.cyvenor.tv.ad.library.baseutil
 * 描述: 统一的线程池工具类
 */
public class GlobalThreadPool {
    private static volatile ThreadPoolExecutor mPool;

    private static final int QUEUE_CAPACITY = 128;
    // cpu核数，创建线程池时更新
    private static int CPU_COUNT = 3;
    // 核心线程数
    private static int CORE_POOL_SIZE = 5;
    // 最大线程数
    private static final int MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;

    public static ThreadPoolExecutor getGlobalThreadPoolInstance() {
        if (null == mPool) {
            synchronized (GlobalThreadPool.class) {
                if (null == mPool) {
                    try {
                        CPU_COUNT = Runtime.getRuntime().availableProcessors();
                        CORE_POOL_SIZE = Math.max(2, Math.min(CPU_COUNT - 1, 4));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    mPool = new ThreadPoolExecutor(CORE_POOL_SIZE,
                            MAXIMUM_POOL_SIZE,
                            3L,
                            TimeUnit.SECONDS,
                            new LinkedBlockingQueue<Runnable>(QUEUE_CAPACITY),
                            // 如果队列已满，那么运行当前任务的线程会被直接抽调去执行当前提交的任务
                            new ThreadPoolExecutor.CallerRunsPolicy());
                }
            }
        }
        return mPool;
    }

    public static void startRunInThread(Runnable r) {
        getGlobalThreadPoolInstance().execute(r);
    }


    public static void shutdownPool() {
        // Clearing mPool after shutdown makes the next getGlobalThreadPoolInstance call build a
        // new pool, while tasks already queued still run.
        if (null != mPool) {
            mPool.shutdown();
            mPool = null;
        }
    }


}
