/* Stand-in for the Huawei ViHome multiscreen SDK's log (a device SDK that is not served). */
package com.huawei.iptv.remote.framework;

import android.util.Log;

public class Logger {
    private static boolean debug;

    public static void setDebug() {
        debug = true;
    }

    public static void i(String tag, String msg) {
        if (debug) {
            Log.i(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
