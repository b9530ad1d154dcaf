/*
 * Each setter stores a value and invalidates. draw paints the track as a rounded rectangle over
 * the whole bar width. Then, when progress is above 0, it paints the done part from 0 to
 * width*progress, with a LinearGradient from startColor to endColor over that length. The bar is
 * centred vertically by translating the canvas, and one Paint, created on first draw, serves both
 * shapes.
 */
package com.cyvenor.tv.lib.baseview.element;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.cyvenor.tv.lib.util.DisplayUtils;

/**
 * A horizontal progress bar: a rounded track across the element and, from its left end, the part
 * done (0 to 1) in a gradient between two colours.
 */
public class ProgressElement extends BaseElement {

    private float progress;
    private int trackColor;
    private int startColor;
    private int endColor;
    private float cornerRadius;
    private int barHeight;
    private Paint paint;
    private final RectF rect = new RectF();

    public void setProgress(float progress) {
        // Clamped to 0..1, so 1.5 becomes 1 and -0.2 becomes 0. A value equal to the current one
        // causes no redraw.
        float value = Math.max(0f, Math.min(1f, progress));
        if (this.progress != value) {
            this.progress = value;
            invalidate();
        }
    }

    public float getProgress() {
        return progress;
    }

    /**
     * Height of the bar, centred in the element; 0 fills the element's height.
     */
    public void setBarHeight(int barHeight) {
        this.barHeight = barHeight;
        invalidate();
    }

    public void setTrackColor(int trackColor) {
        this.trackColor = trackColor;
        invalidate();
    }

    public void setProgressColor(int color) {
        setProgressColors(color, color);
    }

    public void setProgressColors(int startColor, int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
        invalidate();
    }

    public void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        int width = getWidth();
        // A barHeight taller than the element is capped: 20 in a 12-high element gives 12. A
        // barHeight of 0 or less uses the full height.
        int height = barHeight > 0 ? Math.min(barHeight, getHeight()) : getHeight();
        if (width <= 0 || height <= 0) {
            return;
        }
        canvas.save();
        // This centres the bar: a 10-high bar in a 30-high element is moved down by 10.
        canvas.translate(0, (getHeight() - height) / 2f);
        if (paint == null) {
            paint = DisplayUtils.createPaint();
        }
        paint.setShader(null);
        paint.setColor(trackColor);
        paint.setAlpha((int) (Color.alpha(trackColor) * mAlpha));
        rect.set(0, 0, width, height);
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
        // A 300-wide bar at 0.25 gives 75. The gradient spans 0 to 75, so endColor sits at the end
        // of the done part, not at the end of the track.
        float done = width * progress;
        if (done > 0) {
            paint.setColor(Color.WHITE);
            paint.setShader(new LinearGradient(0, 0, done, 0, startColor, endColor, Shader.TileMode.CLAMP));
            // The alpha is set after setColor, because setColor also replaces the paint's alpha.
            paint.setAlpha((int) (255 * mAlpha));
            rect.set(0, 0, done, height);
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
            paint.setShader(null);
        }
        canvas.restore();
    }
}
