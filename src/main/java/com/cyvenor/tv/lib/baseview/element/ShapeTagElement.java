/*
 * Extends TextElement2 by painting a rounded rectangle in shapeColor over the element's whole
 * size, then letting the superclass draw the text on top. A shape colour of 0 skips the shape and
 * leaves only the text. The shape paint is made on first use. Drawing also stops when no spec is
 * set.
 */
package com.cyvenor.tv.lib.baseview.element;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.lib.util.DisplayUtils;

/**
 * A text tag: the text of TextElement2 on a rounded shape of one colour. Nothing is drawn while
 * the text is empty.
 */
public class ShapeTagElement extends TextElement2 {

    protected final RectF mRoundRect = new RectF();
    protected int mRoundRadius;
    private int shapeColor;
    private Paint shapePaint;

    public void setShapeColor(int shapeColor) {
        if (this.shapeColor != shapeColor) {
            this.shapeColor = shapeColor;
            invalidate();
        }
    }

    public void setRadius(int radius) {
        if (mRoundRadius != radius) {
            mRoundRadius = radius;
            invalidate();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (mParams == null || StringUtils2.isEmpty(mText)) {
            return;
        }
        mRoundRect.set(0, 0, getWidth(), getHeight());
        if (shapeColor != 0) {
            if (shapePaint == null) {
                shapePaint = DisplayUtils.createPaint();
            }
            shapePaint.setColor(shapeColor);
            // The colour's own alpha is combined with the element's: 0xFF at mAlpha 0.6 gives 153.
            shapePaint.setAlpha((int) (Color.alpha(shapeColor) * mAlpha));
            canvas.drawRoundRect(mRoundRect, mRoundRadius, mRoundRadius, shapePaint);
        }
        // The text is drawn after the shape, so it lies above it.
        super.draw(canvas);
    }
}
