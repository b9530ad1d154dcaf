/*
 * Stand-in for a class of the vendor's eui SDK, which no registry serves: only the members that
 * eui.tv.lap calls.
 */
package eui.tv;

import android.util.Log;

public class LogUtils {
    private final String tag;

    private LogUtils(String tag) {
        this.tag = tag;
    }

    public static LogUtils getInstance(String module, String name) {
        return new LogUtils(module + "-" + name);
    }

    public void i(String msg) {
        Log.i(tag, msg);
    }

    public void e(String msg) {
        Log.e(tag, msg);
    }
}
