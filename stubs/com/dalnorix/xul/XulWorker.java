/* Stand-in for the XUL engine's loader: the download item handed to a page's data hooks, and the drawable cache. */
package com.dalnorix.xul;

import com.dalnorix.xul.Graphics.XulDrawable;

import java.util.HashMap;
import java.util.Map;

public class XulWorker {
    private static final Map<String, XulDrawable> drawables = new HashMap<String, XulDrawable>();

    public static class DownloadItem {
        public String url;
    }

    public static void addDrawableToCache(String url, XulDrawable drawable) {
        drawables.put(url, drawable);
    }
}
