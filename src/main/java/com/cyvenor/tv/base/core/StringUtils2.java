package com.cyvenor.tv.base.core;

import android.graphics.Color;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * String checks and conversions shared by the whole app. A null string counts as empty everywhere.
 */
public final class StringUtils2 {

    private StringUtils2() {
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isStringEmpty(CharSequence s) {
        return isEmpty(s);
    }

    public static boolean isNullOrEmpty(CharSequence s) {
        return isEmpty(s);
    }

    public static boolean isEmptyText(CharSequence s) {
        return isEmpty(s);
    }

    public static boolean isNotEmpty(CharSequence s) {
        return !isEmpty(s);
    }

    public static boolean isStringNotEmpty(CharSequence s) {
        return !isEmpty(s);
    }

    /** Empty, or nothing but whitespace. */
    public static boolean isBlank(CharSequence s) {
        return s == null || s.toString().trim().length() == 0;
    }

    /** Empty, or the text "null" that a server sends for a missing value. */
    public static boolean equalsNull(String s) {
        return isEmpty(s) || "null".equalsIgnoreCase(s);
    }

    /** Only the digits 0-9, at least one. */
    public static boolean isNumeric(CharSequence s) {
        if (isEmpty(s)) {
            return false;
        }
        for (int i = 0; i < s.length(); i++) {
            if (!Character.isDigit(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isDigits(CharSequence s) {
        return isNumeric(s);
    }

    public static boolean isNumber(CharSequence s) {
        return isNumeric(s);
    }

    /** A value that Integer.parseInt takes. */
    public static boolean isIntegerString(String s) {
        if (isEmpty(s)) {
            return false;
        }
        try {
            Integer.parseInt(s);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static boolean hasDigit(CharSequence s) {
        if (s == null) {
            return false;
        }
        for (int i = 0; i < s.length(); i++) {
            if (Character.isDigit(s.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    /** A colour that Color.parseColor takes, such as "#FF8800". */
    public static boolean isValidColor(String s) {
        if (isEmpty(s)) {
            return false;
        }
        try {
            Color.parseColor(s);
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    public static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    public static String normalizeNull(String s) {
        return nullToEmpty(s);
    }

    public static String emptyIfNull(String s) {
        return nullToEmpty(s);
    }

    public static String valueOrEmpty(String s) {
        return nullToEmpty(s);
    }

    public static String toDisplayText(String s) {
        return nullToEmpty(s);
    }

    public static String formatText(String s) {
        return nullToEmpty(s);
    }

    public static String normalize(String s) {
        return nullToEmpty(s);
    }

    public static String formatVersion(String s) {
        return nullToEmpty(s);
    }

    public static String toSafeString(Object o) {
        return o == null ? "" : String.valueOf(o);
    }

    /** URL-encodes the value as UTF-8; null gives "". */
    public static String encode(String s) {
        if (s == null) {
            return "";
        }
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }

    /** A URL as a report carries it: encoded, so that its own query does not split the report's. */
    public static String formatUrl(String url) {
        return encode(url);
    }
}
