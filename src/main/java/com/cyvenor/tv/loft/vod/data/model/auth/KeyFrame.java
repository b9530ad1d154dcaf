package com.cyvenor.tv.loft.vod.data.model.auth;

import android.graphics.Rect;

/**
 * One key frame: its play position in seconds and its cell in the parent's sprite image.
 */
public class KeyFrame {
    private final KeyFrameParent parent;
    private final int position;
    private final int index;

    public KeyFrame(KeyFrameParent parent, int position, int index) {
        this.parent = parent;
        this.position = position;
        this.index = index;
    }

    public KeyFrameParent getParent() {
        return parent;
    }

    public int getPosition() {
        return position;
    }

    public Rect getRect(String filePath) {
        return parent.getChildRect(index, filePath);
    }
}
