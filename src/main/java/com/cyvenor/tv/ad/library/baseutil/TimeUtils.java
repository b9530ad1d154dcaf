package com.cyvenor.tv.ad.library.baseutil;

import android.os.SystemClock;

public class TimeUtils {
    /**
     * Wall-clock time in ms.
     */
    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    /**
     * Time since boot in ms, for measuring intervals.
     */
    public static long getSystemCurrentTime() {
        return SystemClock.elapsedRealtime();
    }
}
