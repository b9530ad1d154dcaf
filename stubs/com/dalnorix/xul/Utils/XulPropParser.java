/*
 * Stand-in for the XUL engine's style parser: the parsed forms of the styles the app reads, a font
 * size in pixels ("20", "20px") and a font colour ("#RRGGBB", "#AARRGGBB").
 */
package com.dalnorix.xul.Utils;

import android.graphics.Color;

import com.dalnorix.xul.XulUtils;

public class XulPropParser {
    public static class xulParsedStyle_FontSize {
        public final float val;

        xulParsedStyle_FontSize(String value) {
            String v = value.trim();
            val = XulUtils.tryParseFloat(v.endsWith("px") ? v.substring(0, v.length() - 2) : v, 0);
        }
    }

    public static class xulParsedStyle_FontColor {
        public final int val;

        xulParsedStyle_FontColor(String value) {
            int color = Color.BLACK;
            try {
                color = Color.parseColor(value.trim());
            } catch (IllegalArgumentException e) {
                // an unreadable colour stays black
            }
            val = color;
        }
    }

    /** The parsed form of a style by its name; null for a style the app never parses. */
    public static Object parse(String name, String value) {
        if (value == null) {
            return null;
        }
        if ("font-size".equals(name)) {
            return new xulParsedStyle_FontSize(value);
        }
        if ("font-color".equals(name)) {
            return new xulParsedStyle_FontColor(value);
        }
        return null;
    }
}
