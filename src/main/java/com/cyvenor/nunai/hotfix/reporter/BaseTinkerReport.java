/*
 * Static relay for Tinker events: the one Reporter given to setReporter receives each event key,
 * with or without a message. Until a reporter is set, or after it is set to null, events are
 * dropped without notice.
 */
package com.cyvenor.nunai.hotfix.reporter;

/**
 * Tinker 事件上报的静态入口
 */
public class BaseTinkerReport {
    public static final int KEY_CRASH_FAST_PROTECT = 7;
    public static final int KEY_CRASH_CAUSE_XPOSED_DALVIK = 8;
    public static final int KEY_LOADED = 100;
    public static final int KEY_LOADED_EXCEPTION = 101;
    public static final int KEY_APPLIED = 200;
    public static final int KEY_APPLIED_FAIL = 201;

    /**
     * A plain static field with no synchronization; the latest setReporter call wins.
     */
    private static Reporter reporter;

    public interface Reporter {
        void onReport(int key);

        void onReport(int key, String message);
    }

    public static void setReporter(Reporter newReporter) {
        reporter = newReporter;
    }

    /**
     * Package-private, so outside callers reach the reporter only through onFastCrashProtect and
     * onXposedCrash.
     */
    static void report(int key) {
        if (reporter != null) {
            reporter.onReport(key);
        }
    }

    static void report(int key, String message) {
        if (reporter != null) {
            reporter.onReport(key, message);
        }
    }

    public static void onFastCrashProtect() {
        report(KEY_CRASH_FAST_PROTECT);
    }

    public static void onXposedCrash() {
        report(KEY_CRASH_CAUSE_XPOSED_DALVIK);
    }
}
