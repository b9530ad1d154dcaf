/*
 * Holds string helpers for ad URLs. `isImageUrl` checks a lower-cased URL against four image
 * suffixes, and `toInt` parses a string, falling back to -1.
 */
package com.cyvenor.tv.sdk.ad.util;

import com.cyvenor.tv.base.core.StringUtils2;

public class AdUrlUtil {

    private static final String[] IMAGE_SUFFIXES = {".jpg", ".jpeg", ".png", ".bmp"};
    private static final String[] VIDEO_SUFFIXES = {".m3u8", ".mp4", ".ts"};

    public static boolean isImageUrl(String url) {
        for (String suffix : IMAGE_SUFFIXES) {
            if (endsWithSuffix(url, suffix)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns -1 for empty input or a parse failure. For example, "42" gives 42 and "abc" gives
     * -1. An input of "-1" also gives -1.
     */
    public static int toInt(String str) {
        if (StringUtils2.isStringEmpty(str)) {
            return -1;
        }
        int result = -1;
        try {
            result = Integer.parseInt(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private static boolean endsWithSuffix(String url, String suffix) {
        // The emptiness check runs before `toLowerCase`, so a null URL returns false. "PIC.JPG"
        // matches ".jpg", but "a.jpg?x=1" does not, because only the string's end is compared.
        return !StringUtils2.isStringEmpty(url) && url.toLowerCase().endsWith(suffix);
    }
}
