package com.dalnorix.core.utils;

import android.os.StatFs;

import java.io.File;

public class CacheUtils {
    /** The free bytes of the file system that holds the file. */
    public static long getAvailableMemorySizeInBytes(File file) {
        StatFs stat = new StatFs(file.getPath());
        return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
    }
}
