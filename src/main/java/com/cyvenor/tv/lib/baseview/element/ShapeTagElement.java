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

    private int shapeColor;
    private int radius;
    private Paint shapePaint;
    private final RectF shapeRect = new RectF();

    public void setShapeColor(int shapeColor) {
        if (this.shapeColor != shapeColor) {
            this.shapeColor = shapeColor;
            invalidate();
        }
    }

    public void setRadius(int radius) {
        if (this.radius != radius) {
            this.radius = radius;
            invalidate();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (mParams == null || StringUtils2.isEmpty(mText)) {
            return;
        }
        if (shapeColor != 0) {
            if (shapePaint == null) {
                shapePaint = DisplayUtils.createPaint();
            }
            shapePaint.setColor(shapeColor);
            shapePaint.setAlpha((int) (Color.alpha(shapeColor) * mAlpha));
            shapeRect.set(0, 0, getWidth(), getHeight());
            canvas.drawRoundRect(shapeRect, radius, radius, shapePaint);
        }
        super.draw(canvas);
    }
}
