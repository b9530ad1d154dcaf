/*
 * Carries a layer adjustment: an int type plus an optional Rect whose width and height give the
 * target size; the width-and-height constructor builds a Rect anchored at 0,0.
 */
package com.cyvenor.tv.lib.coreplayer.playerutil;

import android.graphics.Rect;

/**
 * 图层占比调整实体类
 *
 * @ClassName: AdjustType
 */
public class AdjustType {

    private int type;
    private Rect rect;

    public AdjustType(int type, int width, int height) {
        this.type = type;
        this.rect = new Rect(0, 0, width, height);
    }

    public AdjustType(int type, Rect rect) {
        this.type = type;
        this.rect = rect;
    }

    /**
     * Leaves rect null, so getWidth and getHeight report 0 and getRect returns null.
     */
    public AdjustType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public int getHeight() {
        return rect != null ? rect.height() : 0;
    }

    public int getWidth() {
        return rect != null ? rect.width() : 0;
    }

    public Rect getRect() {
        return this.rect;
    }

    @Override
    public String toString() {
        return "AdjustType{" +
                "type=" + type +
                ", rect=" + rect +
                '}';
    }
}
