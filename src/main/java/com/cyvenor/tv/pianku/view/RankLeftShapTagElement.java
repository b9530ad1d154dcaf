/*
 * A text element for the top-left badge of a rank poster: it first paints an optional background
 * drawable stretched over the element's whole size, then lets the parent text element draw the
 * text on top. setDrawable swaps the drawable and asks for a redraw, and reset drops it after
 * clearing its callback. A drawable whose bitmap is missing or recycled is skipped, so drawing
 * does not touch a dead bitmap.
 */
package com.cyvenor.tv.pianku.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.ad.library.baseview.utils.ElementUtil;
import com.cyvenor.tv.lib.baseview.element.TextElement2;

/**
 * 分类排行左上角角标
 */
public class RankLeftShapTagElement extends TextElement2 {

    private Drawable drawable;
    protected RectF bounds = new RectF();
    private Paint paint = ElementUtil.generatePaint();

    public void setDrawable(Drawable drawable) {
        // The same instance is already drawn, so nothing needs redrawing.
        if (this.drawable == drawable) {
            return;
        }

        this.drawable = drawable;
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        Logger.i("RankLeftShapTagElement", "RankLeftShapTagElement draw ");
        int elementWidth = getWidth();
        int elementHeight = getHeight();
        bounds.set(0, 0, elementWidth, elementHeight);
        // Errors while painting the background are caught and printed so the text below still
        // draws.
        try {
            if (hasValidDrawable(drawable)) {
                drawable.setBounds(0, 0, elementWidth, elementHeight);
                drawable.draw(canvas);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Drawn after the background so the text sits on top of it.
        super.draw(canvas);
    }

    @Override
    public void reset() {
        if (drawable != null) {
            drawable.setCallback(null);
            drawable = null;
        }
    }

    /**
     * Check whether the drawable can be drawn
     *
     * @param drawable Drawable
     * @return boolean
     */
    private boolean hasValidDrawable(Drawable drawable) {
        if (drawable == null) {
            return false;
        }

        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            return bitmap != null && !bitmap.isRecycled();
        }
        return true;
    }
}
