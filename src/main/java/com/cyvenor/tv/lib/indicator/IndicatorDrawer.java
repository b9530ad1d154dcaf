package com.cyvenor.tv.lib.indicator;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Draws a row of loading indicators for an IndicatorHost and runs their animation.
 */
public abstract class IndicatorDrawer {

    public enum Action {
        START, END, CANCEL
    }

    protected IndicatorHost mOwner;
    protected int mColor;

    public void setOwner(IndicatorHost owner) {
        mOwner = owner;
    }

    public void setColor(int color) {
        mColor = color;
    }

    /**
     * Puts the indicators back in their resting state.
     */
    public abstract void init();

    public abstract void draw(Canvas canvas, Paint paint);

    public abstract void animate(Action action);

    public abstract void release();

    protected void invalidateOwner() {
        if (mOwner != null) {
            mOwner.invalidate();
        }
    }
}
