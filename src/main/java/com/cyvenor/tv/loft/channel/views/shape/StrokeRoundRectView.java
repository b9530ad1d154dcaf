/*
 * Draws a shape tag element and then, when strokeWidth is positive, outlines its rounded rectangle
 * with a stroke paint. The width and color setters only invalidate when the value changes. With
 * the default width of 0, no outline is drawn.
 */
package com.cyvenor.tv.loft.channel.views.shape;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.lib.baseview.element.ShapeTagElement;
import com.cyvenor.tv.lib.util.DisplayUtils;

public class StrokeRoundRectView extends ShapeTagElement {

    private Paint paint = DisplayUtils.createPaint();

    private int strokeWidth, strokeColor;

    public StrokeRoundRectView() {
        // Stroke style makes drawRoundRect draw only the outline, centered on the rectangle's
        // edge.
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setStrokeWidth(int strokeWidth) {
        if (strokeWidth == this.strokeWidth) {
            return;
        }
        this.strokeWidth = strokeWidth;
        paint.setStrokeWidth(this.strokeWidth);
        invalidate();
    }

    public void setStrokeColor(int strokeColor) {
        if (strokeColor == this.strokeColor) {
            return;
        }
        this.strokeColor = strokeColor;
        paint.setColor(this.strokeColor);
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        // Without text or params nothing is drawn, not even the base shape.
        if (StringUtils2.isEmpty(mText) || mParams == null) {
            return;
        }
        super.draw(canvas);
        if (strokeWidth > 0) {
            // Uses the base class's round rect and radius, so the outline follows the shape drawn
            // by super.
            canvas.drawRoundRect(mRoundRect, mRoundRadius, mRoundRadius, paint);
        }
    }

}
