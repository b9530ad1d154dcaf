/*
 * Reports total RAM and total data-partition size as floats in gigabytes (units of 1024³ bytes).
 */
package com.cyvenor.tvos.middle.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

public class MachineUtils {

    // total RAM in GB
    public static float getTotalMemorySize(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService("activity");
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(memoryInfo);
        // The first division by 1024 is on longs and drops the remainder; e.g. 2147483648 bytes
        // gives 2.0.
        return ((((float) (memoryInfo.totalMem / 1024)) / 1024) / 1024);
    }

    // total size of the data partition in GB
    public static float getTotalDiskSize() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        long blockSize = (long) stat.getBlockSize();
        // Capacity is block count times block size in bytes, scaled the same way as memory.
        return ((((float) ((((long) stat.getBlockCount()) * blockSize) / 1024)) / 1024) / 1024);
    }
}
