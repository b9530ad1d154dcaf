/*
 * Immutable width-and-height pair in pixels; no range is checked, so zero or negative values pass
 * through.
 */
package com.cyvenor.tv.ad.api.impl.bean;

/**
 * A width and height in pixels.
 */
public class AdSize {
    private int width;
    private int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
