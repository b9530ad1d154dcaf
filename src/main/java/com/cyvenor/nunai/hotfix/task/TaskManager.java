/*
 * Runs SDK work on two static single-thread executors, so the tasks given to one executor run one
 * at a time, while the worker and download queues run in parallel with each other.
 */
package com.cyvenor.nunai.hotfix.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 热修复 SDK 的后台线程：一个工作线程，一个下载线程
 */
public class TaskManager {
    /**
     * Also serves delayed tasks; its single thread is created once, when the class loads.
     */
    private static final ScheduledExecutorService WORKER = Executors.newSingleThreadScheduledExecutor();
    private static final ExecutorService DOWNLOADER = Executors.newSingleThreadExecutor();

    public static void runOnWorkerThread(Task task) {
        WORKER.execute(task);
    }

    /**
     * The delay is in milliseconds; a long task already running on this thread holds up delayed
     * tasks past their due time.
     */
    public static void runOnWorkerThread(Task task, long delayMillis) {
        WORKER.schedule(task, delayMillis, TimeUnit.MILLISECONDS);
    }

    public static void runOnDownloadThread(Task task) {
        DOWNLOADER.execute(task);
    }
}
