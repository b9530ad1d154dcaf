package com.cyvenor.tv.lib.baseview.element;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Single-line text with an outline: the text is drawn once as a stroke of the stroke colour, then
 * filled in the text colour on top.
 */
public class StrokeTextElement extends TextElement2 {

    private int strokeWidth;
    private int strokeColor;

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        invalidate();
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        if (strokeWidth > 0) {
            int textColor = mTextColor;
            mTextColor = strokeColor;
            mTextPaint.setStyle(Paint.Style.STROKE);
            mTextPaint.setStrokeWidth(strokeWidth);
            super.draw(canvas);
            mTextPaint.setStyle(Paint.Style.FILL);
            mTextColor = textColor;
        }
        super.draw(canvas);
    }
}
