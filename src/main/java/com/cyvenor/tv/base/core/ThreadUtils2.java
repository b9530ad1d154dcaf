/*
 * Hands each Runnable to one of three static helpers, chosen by the kind of work, or to a bare new
 * Thread per call. shutdownAll shuts down the three helpers in turn; threads started by
 * runOnNewThread are not tracked by it.
 */
package com.cyvenor.tv.base.core;

/**
 * 线程池工具类
 */
public class ThreadUtils2 {

	/**
	 * 用于IO操作
	 */
	public static void runOnIoThread(Runnable runnable) {
	    com.cyvenor.tv.base.core.e.ThreadPoolManager.execute2(runnable);
	}
	
	/**
	 * 用于耗时操作，但不需要在主动线程中执行的
	 */
	public static void runOnBackgroundThread(Runnable runnable) {
	    com.cyvenor.tv.base.core.e.BackgroundExecutor.execute(runnable);
	}

	/**
	 * 用于需要在主线程中执行的任务
	 */
	public static void runOnUiThread(Runnable runnable) {
	    com.cyvenor.tv.base.core.e.ThreadPoolHolder.execute3(runnable);
	}
	
	/**
	 * 开启新线程执行
	 */
	public static void runOnNewThread(Runnable runnable) {
        new Thread(runnable).start();
    }
	
	/**
	 * 关闭所有线程池
	 */
	public static void shutdownAll() {
	    com.cyvenor.tv.base.core.e.ThreadPoolManager.shutdown();
	    com.cyvenor.tv.base.core.e.BackgroundExecutor.shutdown();
	    com.cyvenor.tv.base.core.e.ThreadPoolHolder.shutdown();
	}
}
