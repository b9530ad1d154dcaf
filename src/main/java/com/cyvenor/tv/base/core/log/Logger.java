/*
 * Routes every logging call of the app through one private print method, so the two static flags
 * set by setEnabled, setDebug and setOpenDebugLog decide what reaches logcat. The public methods
 * are aliases grouped by level: v and verbose write VERBOSE; d, debug and logDebug write DEBUG; i,
 * info, log, logInfo, print and logAlways write INFO; w, warn and warning write WARN; e and error
 * write ERROR. Each alias has three forms: message only under DEFAULT_TAG; tag and any object; and
 * tag, text and throwable.
 */
package com.cyvenor.tv.base.core.log;

import android.util.Log;

/**
 * The app's log: every level name its callers use writes to android.util.Log under the given tag.
 * Debug and verbose lines are written only while debug logging is on; nothing is written while the
 * log is disabled.
 */
public final class Logger {
    /**
     * Used when no tag is passed and when a passed tag is null.
     */
    private static final String DEFAULT_TAG = "Cyvenor";
    /**
     * Volatile so a switch made on one thread is seen by logging on the others; false silences
     * every level, INFO and above included.
     */
    private static volatile boolean enabled = true;
    /**
     * Gates only VERBOSE and DEBUG lines; it starts off, so those are dropped until a call turns
     * it on.
     */
    private static volatile boolean debug = false;

    private Logger() {
    }

    public static void setEnabled(boolean on) {
        enabled = on;
    }

    /**
     * Only turns debug on; setOpenDebugLog is the way to turn it back off.
     */
    public static void setDebug() {
        debug = true;
    }

    /** "1" or "true" turns debug logging on; anything else turns it off. */
    public static void setOpenDebugLog(String open) {
        // The "1" test is exact while "true" ignores case, so "TRUE" turns debug on and " 1" or
        // null turns it off.
        debug = "1".equals(open) || "true".equalsIgnoreCase(open);
    }

    public static void v(String msg) {
        print(Log.VERBOSE, DEFAULT_TAG, msg, null);
    }

    public static void v(String tag, Object msg) {
        print(Log.VERBOSE, tag, msg, null);
    }

    public static void v(String tag, String msg, Throwable tr) {
        print(Log.VERBOSE, tag, msg, tr);
    }

    public static void verbose(String msg) {
        print(Log.VERBOSE, DEFAULT_TAG, msg, null);
    }

    public static void verbose(String tag, Object msg) {
        print(Log.VERBOSE, tag, msg, null);
    }

    public static void verbose(String tag, String msg, Throwable tr) {
        print(Log.VERBOSE, tag, msg, tr);
    }

    public static void d(String msg) {
        print(Log.DEBUG, DEFAULT_TAG, msg, null);
    }

    public static void d(String tag, Object msg) {
        print(Log.DEBUG, tag, msg, null);
    }

    public static void d(String tag, String msg, Throwable tr) {
        print(Log.DEBUG, tag, msg, tr);
    }

    public static void debug(String msg) {
        print(Log.DEBUG, DEFAULT_TAG, msg, null);
    }

    public static void debug(String tag, Object msg) {
        print(Log.DEBUG, tag, msg, null);
    }

    public static void debug(String tag, String msg, Throwable tr) {
        print(Log.DEBUG, tag, msg, tr);
    }

    public static void logDebug(String msg) {
        print(Log.DEBUG, DEFAULT_TAG, msg, null);
    }

    public static void logDebug(String tag, Object msg) {
        print(Log.DEBUG, tag, msg, null);
    }

    public static void logDebug(String tag, String msg, Throwable tr) {
        print(Log.DEBUG, tag, msg, tr);
    }

    public static void i(String msg) {
        print(Log.INFO, DEFAULT_TAG, msg, null);
    }

    public static void i(String tag, Object msg) {
        print(Log.INFO, tag, msg, null);
    }

    public static void i(String tag, String msg, Throwable tr) {
        print(Log.INFO, tag, msg, tr);
    }

    public static void info(String msg) {
        print(Log.INFO, DEFAULT_TAG, msg, null);
    }

    public static void info(String tag, Object msg) {
        print(Log.INFO, tag, msg, null);
    }

    public static void info(String tag, String msg, Throwable tr) {
        print(Log.INFO, tag, msg, tr);
    }

    public static void log(String msg) {
        print(Log.INFO, DEFAULT_TAG, msg, null);
    }

    public static void log(String tag, Object msg) {
        print(Log.INFO, tag, msg, null);
    }

    public static void log(String tag, String msg, Throwable tr) {
        print(Log.INFO, tag, msg, tr);
    }

    public static void logInfo(String msg) {
        print(Log.INFO, DEFAULT_TAG, msg, null);
    }

    public static void logInfo(String tag, Object msg) {
        print(Log.INFO, tag, msg, null);
    }

    public static void logInfo(String tag, String msg, Throwable tr) {
        print(Log.INFO, tag, msg, tr);
    }

    public static void print(String msg) {
        print(Log.INFO, DEFAULT_TAG, msg, null);
    }

    public static void print(String tag, Object msg) {
        print(Log.INFO, tag, msg, null);
    }

    public static void print(String tag, String msg, Throwable tr) {
        print(Log.INFO, tag, msg, tr);
    }

    /**
     * Despite its name this is a plain INFO line: it is written whenever logging is enabled, debug
     * or not, and dropped like the rest after setEnabled(false).
     */
    public static void logAlways(String msg) {
        print(Log.INFO, DEFAULT_TAG, msg, null);
    }

    public static void logAlways(String tag, Object msg) {
        print(Log.INFO, tag, msg, null);
    }

    public static void logAlways(String tag, String msg, Throwable tr) {
        print(Log.INFO, tag, msg, tr);
    }

    public static void w(String msg) {
        print(Log.WARN, DEFAULT_TAG, msg, null);
    }

    public static void w(String tag, Object msg) {
        print(Log.WARN, tag, msg, null);
    }

    public static void w(String tag, String msg, Throwable tr) {
        print(Log.WARN, tag, msg, tr);
    }

    public static void warn(String msg) {
        print(Log.WARN, DEFAULT_TAG, msg, null);
    }

    public static void warn(String tag, Object msg) {
        print(Log.WARN, tag, msg, null);
    }

    public static void warn(String tag, String msg, Throwable tr) {
        print(Log.WARN, tag, msg, tr);
    }

    public static void warning(String msg) {
        print(Log.WARN, DEFAULT_TAG, msg, null);
    }

    public static void warning(String tag, Object msg) {
        print(Log.WARN, tag, msg, null);
    }

    public static void warning(String tag, String msg, Throwable tr) {
        print(Log.WARN, tag, msg, tr);
    }

    public static void e(String msg) {
        print(Log.ERROR, DEFAULT_TAG, msg, null);
    }

    public static void e(String tag, Object msg) {
        print(Log.ERROR, tag, msg, null);
    }

    public static void e(String tag, String msg, Throwable tr) {
        print(Log.ERROR, tag, msg, tr);
    }

    public static void error(String msg) {
        print(Log.ERROR, DEFAULT_TAG, msg, null);
    }

    public static void error(String tag, Object msg) {
        print(Log.ERROR, tag, msg, null);
    }

    public static void error(String tag, String msg, Throwable tr) {
        print(Log.ERROR, tag, msg, tr);
    }

    private static void print(int priority, String tag, Object msg, Throwable tr) {
        // Log.VERBOSE (2) and Log.DEBUG (3) are below Log.INFO (4), so with debug off d(...)
        // returns here while i(...) goes on; a disabled log returns here for every level.
        if (!enabled || (priority < Log.INFO && !debug)) {
            return;
        }
        // String.valueOf turns a null message into the text "null" and any other object into its
        // toString.
        String text = String.valueOf(msg);
        if (tr != null) {
            // The stack trace goes on the lines after the message, in the same log entry.
            text = text + '\n' + Log.getStackTraceString(tr);
        }
        // Log.println takes the level as an int, which lets this one call serve all five levels.
        Log.println(priority, tag == null ? DEFAULT_TAG : tag, text);
    }
}
