/*
 * Draws the image, clipped to a rounded rectangle when strokeRadius is above zero. Then, only
 * while the view is focused, selected or hovered and strokeWidth is above zero, it draws a rounded
 * stroke inset into the bounds. Each setter stores its value and invalidates. drawableStateChanged
 * invalidates too, so a change of focus, selection or hover redraws with or without the stroke.
 */
package com.cyvenor.tv.sdk.templateview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image (such as the user's avatar) clipped to a rounded rectangle, with a stroke of its own
 * colour around it while it is focused, selected or hovered.
 */
public class FocusStrokeImageView extends ImageView {

    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clipPath = new Path();
    private final RectF rect = new RectF();
    /**
     * Kept apart from the paint so onDraw can skip the stroke when the width is zero.
     */
    private int strokeWidth;
    private int strokeRadius;

    public FocusStrokeImageView(Context context) {
        this(context, null);
    }

    public FocusStrokeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokePaint.setStyle(Paint.Style.STROKE);
    }

    public void setStrokeWidth(int width) {
        strokeWidth = width;
        strokePaint.setStrokeWidth(width);
        invalidate();
    }

    public void setStrokeColor(int color) {
        strokePaint.setColor(color);
        invalidate();
    }

    public void setStrokeRadius(int radius) {
        strokeRadius = radius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Reset on every draw because the stroke step insets this shared rect; without the reset
        // the insets would add up from one frame to the next.
        rect.set(0, 0, getWidth(), getHeight());
        if (strokeRadius > 0) {
            clipPath.reset();
            clipPath.addRoundRect(rect, strokeRadius, strokeRadius, Path.Direction.CW);
            canvas.save();
            canvas.clipPath(clipPath);
            super.onDraw(canvas);
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
        if (strokeWidth > 0 && (isFocused() || isSelected() || isHovered())) {
            // The stroke lies inside the view's bounds.
            float half = strokeWidth / 2f;
            // A width of 4 insets the rect by 2 on each side, so the centred stroke covers 0 to 4
            // pixels in from the edge.
            rect.inset(half, half);
            canvas.drawRoundRect(rect, strokeRadius, strokeRadius, strokePaint);
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        invalidate();
    }
}
