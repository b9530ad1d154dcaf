/*
 * Parses URL text into an Android Uri and reads its host or path, giving null or "" instead of
 * failing when the text is null, empty, "null" or cannot be parsed.
 */
package com.cyvenor.tv.ad.library.baseutil;

import android.net.Uri;

public class UrlUtils {
    public static Uri createUri(String url) {
        if (StringUtils.equalsNull(url)) {
            return null;
        }
        try {
            return Uri.parse(url);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getUrlHost(String url) {
        Uri uri = createUri(url);
        return uri == null || uri.getHost() == null ? "" : uri.getHost();
    }

    public static String getUrlPath(String url) {
        Uri uri = createUri(url);
        return uri == null || uri.getPath() == null ? "" : uri.getPath();
    }
}
