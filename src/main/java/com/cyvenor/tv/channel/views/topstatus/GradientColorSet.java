/*
 * Draws the fill through GradientDrawable's own drawing, then strokes a rounded outline on top
 * whose colors run left to right across the current bounds.
 */
package com.cyvenor.tv.channel.views.topstatus;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.GradientDrawable;

/**
 * Background of the VIP item: a left-to-right gradient fill with a thin outline in a second
 * gradient, both with the drawable's corner radius.
 */
class GradientColorSet extends GradientDrawable {
    private final int subStartColor;
    private final int subEndColor;
    private final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF outlineRect = new RectF();
    /**
     * Kept for draw, which paints the outline itself; it stays 0 until setCornerRadius is called.
     */
    private float radius;

    GradientColorSet(int startColor, int endColor, int subStartColor, int subEndColor) {
        super(Orientation.LEFT_RIGHT, new int[]{startColor, endColor});
        this.subStartColor = subStartColor;
        this.subEndColor = subEndColor;
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(2);
    }

    @Override
    public void setCornerRadius(float radius) {
        super.setCornerRadius(radius);
        this.radius = radius;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        outlineRect.set(getBounds());
        // The 2-pixel stroke is centred on the rectangle's edge, so moving each edge in by 1 keeps
        // the whole line inside the bounds: bounds 0..100 become 1..99, and the stroke covers
        // 0..100.
        outlineRect.inset(1, 1);
        // A new shader is built on each draw so the gradient spans the bounds as they are now.
        outlinePaint.setShader(new LinearGradient(outlineRect.left, 0, outlineRect.right, 0,
                subStartColor, subEndColor, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(outlineRect, radius, radius, outlinePaint);
    }
}
