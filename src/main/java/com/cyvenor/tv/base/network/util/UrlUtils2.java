/*
 * Counts a string as blank when it is null, empty, or only whitespace.
 */
package com.cyvenor.tv.base.network.util;

public class UrlUtils2 {

    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }
}
