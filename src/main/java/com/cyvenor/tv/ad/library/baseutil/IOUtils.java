/*
 * Closes a Closeable quietly: null is skipped, and an exception from close is printed, not thrown.
 */
package com.cyvenor.tv.ad.library.baseutil;

import java.io.Closeable;

public class IOUtils {
    public static void closeStream(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
