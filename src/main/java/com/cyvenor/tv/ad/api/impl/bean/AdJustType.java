package com.cyvenor.tv.ad.api.impl.bean;

import android.graphics.Rect;

/**
 * Fit type and size of the ad window; type 4 is a window of the given width and height.
 */
public class AdJustType {
    private int type;
    private int w;
    private int h;

    public AdJustType(int type, int w, int h) {
        this.type = type;
        this.w = w;
        this.h = h;
    }

    public int getType() {
        return type;
    }

    public int getW() {
        return w;
    }

    public int getH() {
        return h;
    }

    /**
     * The window as a rect at the origin, or null when it has no size.
     */
    public Rect getRect() {
        if (w <= 0 || h <= 0) {
            return null;
        }
        return new Rect(0, 0, w, h);
    }
}
