package com.cyvenor.tv.h5.video.model;

/**
 * The player area a page asks for, already scaled to the screen.
 */
public class VideoSizeBean {
    private int left;
    private int top;
    private int width;
    private int height;

    public void set(int left, int top, int width, int height) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }

    public int getLeft() {
        return left;
    }

    public int getTop() {
        return top;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
