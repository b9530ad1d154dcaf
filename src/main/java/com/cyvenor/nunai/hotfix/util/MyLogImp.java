/*
 * Sends Tinker's log calls to Android logcat at the matching level, formatting the message with
 * String.format only when parameters are given.
 */
package com.cyvenor.nunai.hotfix.util;

import android.util.Log;

import com.tencent.tinker.lib.util.TinkerLog;

/**
 * Tinker 日志输出到 logcat
 */
public class MyLogImp implements TinkerLog.TinkerLogImp {

    /**
     * Skipping String.format when there are no parameters keeps a literal % in a plain message
     * from throwing; with parameters, a bad pattern throws IllegalFormatException to the caller.
     */
    private static String format(String format, Object... params) {
        return (params == null || params.length == 0) ? format : String.format(format, params);
    }

    @Override
    public void v(String tag, String format, Object... params) {
        Log.v(tag, format(format, params));
    }

    @Override
    public void i(String tag, String format, Object... params) {
        Log.i(tag, format(format, params));
    }

    @Override
    public void w(String tag, String format, Object... params) {
        Log.w(tag, format(format, params));
    }

    @Override
    public void d(String tag, String format, Object... params) {
        Log.d(tag, format(format, params));
    }

    @Override
    public void e(String tag, String format, Object... params) {
        Log.e(tag, format(format, params));
    }

    @Override
    public void printErrStackTrace(String tag, Throwable tr, String format, Object... params) {
        // The throwable is passed to Log.e, so its stack trace is printed with the message.
        Log.e(tag, format(format, params), tr);
    }
}
