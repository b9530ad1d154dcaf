/* Stand-in for the XUL engine's helpers: parsing with defaults, rounding, time stamps and MD5. */
package com.dalnorix.xul;

import android.graphics.Rect;
import android.os.SystemClock;

import java.security.MessageDigest;

public class XulUtils {
    public static int tryParseInt(String s) {
        return tryParseInt(s, 0);
    }

    public static int tryParseInt(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return def;
        }
    }

    public static long tryParseLong(String s) {
        return tryParseLong(s, 0);
    }

    public static long tryParseLong(String s, long def) {
        try {
            return Long.parseLong(s.trim());
        } catch (Exception e) {
            return def;
        }
    }

    public static float tryParseFloat(String s, float def) {
        try {
            return Float.parseFloat(s.trim());
        } catch (Exception e) {
            return def;
        }
    }

    /** Hex with or without a leading '#' or "0x". */
    public static long tryParseHex(String s, long def) {
        try {
            s = s.trim();
            if (s.startsWith("#")) {
                s = s.substring(1);
            } else if (s.startsWith("0x") || s.startsWith("0X")) {
                s = s.substring(2);
            }
            return Long.parseLong(s, 16);
        } catch (Exception e) {
            return def;
        }
    }

    public static int roundToInt(double v) {
        return (int) Math.round(v);
    }

    public static int roundToInt(float v) {
        return Math.round(v);
    }

    public static int calRectWidth(Rect rc) {
        return rc.right - rc.left;
    }

    public static int calRectHeight(Rect rc) {
        return rc.bottom - rc.top;
    }

    /** Milliseconds since boot. */
    public static long timestamp() {
        return SystemClock.uptimeMillis();
    }

    public static String calMD5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("utf-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
