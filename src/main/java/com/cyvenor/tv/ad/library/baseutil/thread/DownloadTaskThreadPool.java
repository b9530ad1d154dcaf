/*
 * Lazily builds one shared, bounded thread pool for download tasks and lets callers submit work to
 * it or shut it down. getGlobalThreadPoolInstance creates the pool under the class lock, using
 * double-checked locking on the volatile mPool. startRunInThread submits work through that pool,
 * and shutdownPool clears mPool so the next request builds a fresh pool.
 */
package com.cyvenor.tv.ad.library.baseutil.thread;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 文件下载线程池管理类
 */

public class DownloadTaskThreadPool {
    private static volatile ThreadPoolExecutor mPool;

    private static final int QUEUE_CAPACITY = 128;
    // cpu核数，创建线程池时更新
    private static int CPU_COUNT = 3;
    // 核心线程数
    private static int CORE_POOL_SIZE = 5;
    // 最大线程数
    private static final int MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;

    public static ThreadPoolExecutor getGlobalThreadPoolInstance() {
        ThreadPoolExecutor pool = mPool;
        if (null == pool) {
            synchronized (DownloadTaskThreadPool.class) {
                pool = mPool;
                if (null == pool) {
                    try {
                        CPU_COUNT = Runtime.getRuntime().availableProcessors();
                        // Clamps the core size to 2..4: with 8 processors min(7, 4) gives 4, and
                        // with 2 processors min(1, 4) gives 1, which max raises to 2.
                        CORE_POOL_SIZE = Math.max(2, Math.min(CPU_COUNT - 1, 4));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    pool = new ThreadPoolExecutor(CORE_POOL_SIZE,
                            MAXIMUM_POOL_SIZE,
                            3L,
                            TimeUnit.SECONDS,
                            new LinkedBlockingQueue<Runnable>(QUEUE_CAPACITY),
                            // 如果队列已满，那么运行当前任务的线程会被直接抽调去执行当前提交的任务
                            new ThreadPoolExecutor.CallerRunsPolicy() {
                                @Override
                                public void rejectedExecution(Runnable r, ThreadPoolExecutor e) {
                                    // A full queue runs the task on the submitting thread; a
                                    // shut-down pool instead resubmits it to the current global
                                    // pool, which is built anew once shutdownPool has cleared
                                    // mPool.
                                    if (e.isShutdown()) {
                                        startRunInThread(r);
                                    } else {
                                        super.rejectedExecution(r, e);
                                    }
                                }
                            });
                    mPool = pool;
                }
            }
        }
        return pool;
    }

    public static void startRunInThread(Runnable r) {
        getGlobalThreadPoolInstance().execute(r);
    }


    public static void shutdownPool() {
        synchronized (DownloadTaskThreadPool.class) {
            ThreadPoolExecutor pool = mPool;
            if (null != pool) {
                mPool = null;
                pool.shutdown();
            }
        }
    }


}
