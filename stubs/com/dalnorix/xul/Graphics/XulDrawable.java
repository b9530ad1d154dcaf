/* Stand-in for the XUL engine's drawable: an Android drawable kept under a url. */
package com.dalnorix.xul.Graphics;

import android.graphics.drawable.Drawable;

public class XulDrawable {
    private final Drawable drawable;
    private final String url;

    private XulDrawable(Drawable drawable, String url) {
        this.drawable = drawable;
        this.url = url;
    }

    public static XulDrawable fromDrawable(Drawable drawable, String url, String key) {
        return new XulDrawable(drawable, url);
    }
}
