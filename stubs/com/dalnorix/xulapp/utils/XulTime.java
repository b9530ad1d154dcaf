/* Stand-in for the XUL framework's clock: wall time and the time zone it is shown in. */
package com.dalnorix.xulapp.utils;

import java.util.TimeZone;

public class XulTime {
    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    public static TimeZone getTimeZone() {
        return TimeZone.getDefault();
    }

    /** A duration in milliseconds taken as time of day (wall time of the epoch plus the duration). */
    public static long timestampToTime(long ms) {
        return ms;
    }
}
