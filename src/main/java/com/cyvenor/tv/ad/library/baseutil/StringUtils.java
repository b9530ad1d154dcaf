package com.cyvenor.tv.ad.library.baseutil;

import android.graphics.Color;
import android.text.TextUtils;

public class StringUtils {
    /**
     * True for null, "" and the text "null".
     */
    public static boolean equalsNull(String str) {
        return TextUtils.isEmpty(str) || "null".equalsIgnoreCase(str);
    }

    public static boolean isStringEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static boolean isDigit(String str) {
        if (isStringEmpty(str)) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * The colour of a "#AARRGGBB" or "#RRGGBB" text; transparent when it is not one.
     */
    public static int parseToColor(String color) {
        try {
            return Color.parseColor(color);
        } catch (Exception e) {
            return Color.TRANSPARENT;
        }
    }
}
