/*
 * Stand-in for a class of RePlugin, the plug-in framework that no registry serves: only the members
 * that the app calls.
 */
package com.qihoo360.replugin.io;

import java.io.Closeable;
import java.io.IOException;

public class StreamUtils {
    /** Closes the stream and ignores a failure to close it; null is allowed. */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
