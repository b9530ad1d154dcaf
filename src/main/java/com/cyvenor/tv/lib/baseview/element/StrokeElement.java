package com.cyvenor.tv.lib.baseview.element;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.cyvenor.tv.lib.util.DisplayUtils;

/**
 * Focus frame of an item: while the host has focus it draws a rounded stroke around the element's
 * area (inside, across or outside its edge, by the mode), an outline ring outside the stroke, and
 * the fill drawable behind the text area at the bottom of the area.
 */
public class StrokeElement extends BaseElement {

    /**
     * Where the stroke lies against the edge of the area.
     */
    public enum StrokeMode {
        STROKE_IN_RECT, STROKE_HALF_IN_RECT, STROKE_OUT_RECT
    }

    private StrokeMode mode;
    private int strokeWidth;
    private int color;
    private int outlineWidth;
    private int outColor;
    private int radius;
    private int extraHeight;
    private int textAreaHeight;
    private int strokeSpace;
    private int horizontalOffset;
    private int verticalOffset;
    private boolean roundEnabled = true;
    private boolean strokeEnable = true;
    private Drawable drawable;
    private Paint paint;
    private final RectF rect = new RectF();

    public StrokeElement() {
        this(StrokeMode.STROKE_OUT_RECT);
    }

    public StrokeElement(StrokeMode mode) {
        this.mode = mode;
    }

    public void setMode(StrokeMode mode) {
        if (mode != null && this.mode != mode) {
            this.mode = mode;
            invalidate();
        }
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        invalidate();
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    public int getOutlineWidth() {
        return outlineWidth;
    }

    public void setOutlineWidth(int outlineWidth) {
        this.outlineWidth = outlineWidth;
        invalidate();
    }

    public void setOutColor(int outColor) {
        this.outColor = outColor;
        invalidate();
    }

    /**
     * With rounding off the frame has square corners whatever the radius.
     */
    public void setRoundEnabled(boolean roundEnabled) {
        this.roundEnabled = roundEnabled;
        invalidate();
    }

    public void setRadius(int radius) {
        this.radius = radius;
        invalidate();
    }

    /**
     * Height added below the area, so the frame also takes in what hangs under the item.
     */
    public void setExtraHeight(int extraHeight) {
        this.extraHeight = extraHeight;
        invalidate();
    }

    /**
     * Height of the text area at the bottom of the frame, which the fill drawable covers.
     */
    public void setTextAreaHeight(int textAreaHeight) {
        this.textAreaHeight = textAreaHeight;
        invalidate();
    }

    /**
     * Gap between the area's edge and the stroke, outwards.
     */
    public void setStrokeSpace(int strokeSpace) {
        this.strokeSpace = strokeSpace;
        invalidate();
    }

    /**
     * Moves the frame by the given offsets from the area.
     */
    public void setHorizontalOffset(int horizontalOffset) {
        this.horizontalOffset = horizontalOffset;
        invalidate();
    }

    public void setVerticalOffset(int verticalOffset) {
        this.verticalOffset = verticalOffset;
        invalidate();
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
        invalidate();
    }

    public void setStrokeEnable(boolean strokeEnable) {
        this.strokeEnable = strokeEnable;
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        if (!hasFocus() || getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        int width = getWidth();
        int height = getHeight() + extraHeight;
        if (drawable != null && textAreaHeight > 0) {
            drawable.setBounds(0, height - textAreaHeight, width, height);
            drawable.setAlpha((int) (255 * mAlpha));
            drawable.draw(canvas);
        }
        if (!strokeEnable || strokeWidth <= 0) {
            return;
        }
        if (paint == null) {
            paint = DisplayUtils.createPaint();
            paint.setStyle(Paint.Style.STROKE);
        }
        // Offset of the stroke's centre line from the edge: inward is negative.
        float offset;
        switch (mode) {
            case STROKE_IN_RECT:
                offset = -strokeWidth / 2f;
                break;
            case STROKE_HALF_IN_RECT:
                offset = 0f;
                break;
            case STROKE_OUT_RECT:
            default:
                offset = strokeWidth / 2f;
                break;
        }
        offset += strokeSpace;
        drawRing(canvas, width, height, offset, strokeWidth, color);
        if (outlineWidth > 0 && outColor != 0) {
            drawRing(canvas, width, height, offset + (strokeWidth + outlineWidth) / 2f, outlineWidth, outColor);
        }
    }

    private void drawRing(Canvas canvas, int width, int height, float offset, int ringWidth, int ringColor) {
        paint.setStrokeWidth(ringWidth);
        paint.setColor(ringColor);
        paint.setAlpha((int) (paint.getAlpha() * mAlpha));
        rect.set(-offset, -offset, width + offset, height + offset);
        rect.offset(horizontalOffset, verticalOffset);
        float r = roundEnabled ? Math.max(0f, radius + offset) : 0f;
        canvas.drawRoundRect(rect, r, r, paint);
    }
}
