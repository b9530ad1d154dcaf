/*
 * Creates one shared fixed pool on init: four threads with two or more processors, else two; null
 * until init runs.
 */
package com.cyvenor.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPool {

    public static ExecutorService mExecutorService = null;

    public static void init(){
        int coreCount = Runtime.getRuntime().availableProcessors();
        if (mExecutorService == null) {
            mExecutorService = Executors.newFixedThreadPool(coreCount >= 2 ? 4 : 2);
        }
    }
}
