/*
 * Each check compares a fixed channel name with AppUtils.getFlavor(), ignoring case, so "letv" and
 * "LETV" both make isLetvFlavor true.
 */
package com.cyvenor.tv.adapter.config;

import com.cyvenor.tv.base.core.AppUtils;

/**
 * Tells which build flavor (channel) runs, from the flavor name that AppUtils holds.
 */
public class FlavorUtil {

    private static boolean is(String flavor) {
        // Calling equalsIgnoreCase on the constant means a null from getFlavor() does not throw;
        // the check simply returns false.
        return flavor.equalsIgnoreCase(AppUtils.getFlavor());
    }

    /**
     * The thirteen names all differ, so at most one of these checks can be true for a given
     * flavor.
     */
    public static boolean isLetvFlavor() {
        return is("LETV");
    }

    public static boolean isCHFlavor() {
        return is("CH");
    }

    public static boolean isWtclFlavor() {
        return is("WTCL");
    }

    public static boolean isHxFlavor() {
        return is("HX");
    }

    public static boolean isYzsFlavor() {
        return is("YZS");
    }

    public static boolean isXdzjFlavor() {
        return is("XDZJ");
    }

    public static boolean isOnePlusFlavor() {
        return is("ONEPLUS");
    }

    public static boolean isJimiFlavor() {
        return is("JIMI");
    }

    public static boolean isTmjlFlavor() {
        return is("TMJL");
    }

    public static boolean isMiFlavor() {
        return is("MI");
    }

    public static boolean isLnyxFlavor() {
        return is("LNYX");
    }

    public static boolean isHnyxFlavor() {
        return is("HNYX");
    }

    public static boolean isCoocaaFlavor() {
        return is("COOCAA");
    }
}
