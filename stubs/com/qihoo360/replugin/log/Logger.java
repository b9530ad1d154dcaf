/*
 * Stand-in for a class of RePlugin, the plug-in framework that no registry serves: only the members
 * that the app calls.
 */
package com.qihoo360.replugin.log;

import android.util.Log;

public class Logger {
    public static void error(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
