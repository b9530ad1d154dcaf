/*
 * Draws one row made of an optional background, an icon on the left and single-line text after it,
 * with the text ellipsized to the remaining width. The icon comes from at most one source at a
 * time: a rounded rectangle in shapeColor, a bitmap, or a Drawable, and each of their setters
 * clears the other two. Setters that change size call requestLayout on the host, while paint-only
 * setters call invalidate. The color filter reaches the paints and drawable lazily at draw time.
 * Animated drawables report back through the Drawable.Callback methods, which act only for the
 * drawable currently set.
 */
package com.cyvenor.tv.lib.baseview.element;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;

import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.TimeUtils2;
import com.cyvenor.tv.lib.util.DisplayUtils;

public class IconTextElement extends BaseElement implements Drawable.Callback {

    private String text;
    private boolean fakeBold;
    private int textSize, textColor, textPadding;
    private int iconWidth, iconHeight;
    private int verticalOffset;
    private int shapeColor, backgroundColor;
    private Bitmap bitmap;
    private Drawable drawable;
    private Drawable background;
    private int cornerRadius;

    private TextPaint textPaint = DisplayUtils.createTextPaint();
    private Paint shapePaint = DisplayUtils.createPaint();
    private RectF rect = new RectF();
    private Paint backgroundPaint = new Paint();

    /**
     * textPaint's filter serves as the marker; applyColorFilter compares it against this field to
     * detect a change.
     */
    private ColorFilter colorFilter;

    public IconTextElement() {
    }

    public void setFakeBold(boolean fakeBold) {
        if (this.fakeBold == fakeBold) {
            return;
        }
        this.fakeBold = fakeBold;
        this.textPaint.setFakeBoldText(this.fakeBold);
        invalidate();
    }

    public void setTypeface(Typeface typeface) {
        if (typeface != null) {
            this.textPaint.setTypeface(typeface);
            invalidate();
        }
    }

    public void setIconWidth(int iconWidth) {
        if (iconWidth == this.iconWidth) {
            return;
        }
        this.iconWidth = iconWidth;
        // notify parent
        if (mHost != null) {
            mHost.requestLayout();
        }
    }

    public void setIconHeight(int iconHeight) {
        if (iconHeight == this.iconHeight) {
            return;
        }
        this.iconHeight = iconHeight;
        // notify parent
        if (mHost != null) {
            mHost.requestLayout();
        }
    }

    /**
     * Shifts the icon from vertical center; there is no invalidate, so the change shows on the
     * next draw.
     */
    public void setVerticalOffset(int verticalOffset) {
        this.verticalOffset = verticalOffset;
    }

    /**
     * setDrawable and setBitmap zero shapeColor, so calling this with 0 while one of them is shown
     * returns early and leaves that icon in place.
     */
    public void setShapeColor(int shapeColor) {
        if (shapeColor == this.shapeColor) {
            return;
        }
        this.drawable = null;
        this.bitmap = null;
        this.shapeColor = shapeColor;
        this.shapePaint.setColor(this.shapeColor);
        invalidate();
    }

    public void setDrawable(Drawable drawable) {
        if (drawable == this.drawable) {
            return;
        }

        this.shapeColor = 0;
        this.bitmap = null;

        this.drawable = drawable;
        // Only animatable drawables get this element as their callback, so only they can drive
        // redraws and scheduling through the callback methods below.
        if (this.drawable instanceof Animatable) {
            this.drawable.setCallback(this);
        }
        if (this.drawable != null) {
            // The current filter is applied here because applyColorFilter only pushes it when
            // textPaint's filter changes.
            this.drawable.setColorFilter(this.colorFilter);
        }
        invalidate();
    }

    public void setBitmap(Bitmap bitmap) {
        if (bitmap == this.bitmap) {
            return;
        }

        this.shapeColor = 0;
        this.drawable = null;

        this.bitmap = bitmap;
        invalidate();
    }

    public void setCornerRadius(int cornerRadius) {
        // The value is scaled before the comparison, so callers pass unscaled units and the stored
        // radius is already in scaled pixels.
        int scaledRadius = DisplayUtils.toScaledWidth(cornerRadius);
        if (scaledRadius == this.cornerRadius) {
            return;
        }
        this.cornerRadius = scaledRadius;
        invalidate();
    }

    public void setTextPadding(int textPadding) {
        if (textPadding == this.textPadding) {
            return;
        }
        this.textPadding = textPadding;
        if (mHost != null) {
            mHost.requestLayout();
        }
    }

    public void setTextSize(int textSize) {
        if (textSize == this.textSize) {
            return;
        }
        this.textSize = textSize;
        this.textPaint.setTextSize(this.textSize);
        if (mHost != null) {
            mHost.requestLayout();
        }
    }

    public void setTextColor(int textColor) {
        if (textColor == this.textColor) {
            return;
        }
        this.textColor = textColor;
        this.textPaint.setColor(this.textColor);
        invalidate();
    }

    public void setText(String text) {
        // Null is ignored rather than clearing the text; reset() is what sets it back to null.
        if (text == null || text.equals(this.text)) {
            return;
        }
        this.text = text;
        // notify parent
        if (mHost != null) {
            mHost.requestLayout();
        }
    }

    public void setBackgroundColor(int backgroundColor) {
        // Used only when there is no usable background drawable; it takes effect on the next draw.
        this.backgroundColor = backgroundColor;
    }

    @Override
    public void draw(Canvas canvas) {
        // Runs before the empty-text check so the filter state is kept current even when nothing
        // is drawn.
        applyColorFilter();
        // Empty text suppresses the whole element, including the background and icon.
        if (StringUtils2.isEmpty(text) || mParams == null) {
            return;
        }

        // draw background
        if (isUsable(background)) {
            this.background.setBounds(0, 0, getWidth(), getHeight());
            this.background.draw(canvas);
        } else if (backgroundColor != 0) {
            this.rect.set(0, 0, getWidth(), getHeight());
            this.backgroundPaint.setColor(this.backgroundColor);
            canvas.drawRect(this.rect, this.backgroundPaint);
        }

        // draw icon
        int x = mParams.paddingBottom;
        // Example: height 60, iconHeight 40 and verticalOffset 5 give top 15 and bottom 55.
        int top = (getHeight() - iconHeight) / 2 + verticalOffset;
        int bottom = top + iconHeight;
        this.rect.set(x, top, x + iconWidth, bottom);
        // Precedence is shape color, then bitmap, then drawable; the setters normally leave only
        // one of them set.
        if (this.shapeColor != 0) {
            canvas.drawRoundRect(this.rect, cornerRadius, cornerRadius, this.shapePaint);
        } else if (bitmap != null) {
            canvas.drawBitmap(bitmap, null, this.rect, this.shapePaint);
        } else if (isUsable(drawable)) {
            drawable.setBounds(x, top, x + iconWidth, bottom);
            drawable.draw(canvas);
        }

        // draw text
        Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
        // Centers the glyph box vertically. Ascent is negative, so height 60, ascent -28 and
        // descent 8 give a baseline of 30 + 10 = 40.
        int baseLine = getHeight() / 2 - (fontMetrics.descent + fontMetrics.ascent) / 2;
        // The text gets the width minus the mParams.gravity and mParams.paddingBottom insets, the
        // icon and the gap; TextUtils.ellipsize cuts anything longer with a trailing ellipsis.
        int maxWidth = getWidth() - mParams.gravity - mParams.paddingBottom - iconWidth - textPadding;
        CharSequence ellipsize = (TextUtils.ellipsize(text, textPaint, maxWidth, TextUtils.TruncateAt.END));
        canvas.drawText(ellipsize.toString(), mParams.paddingBottom + iconWidth + textPadding, baseLine, textPaint);
    }

    private void applyColorFilter() {
        // Work is done only when the filter differs from textPaint's; the same filter then goes to
        // the text paint, the shape paint and the drawable.
        if (textPaint != null && textPaint.getColorFilter() != colorFilter) {
            textPaint.setColorFilter(colorFilter);
            if (shapePaint != null) {
                shapePaint.setColorFilter(colorFilter);
            }

            if (drawable != null) {
                drawable.setColorFilter(colorFilter);
            }
        }
    }

    @Override
    public void reset() {
        super.reset();
        text = null;
        bitmap = null;
        // Callbacks are detached so a released drawable can no longer invalidate or schedule
        // through this element.
        if (drawable != null) {
            drawable.setCallback(null);
            drawable = null;
        }
        if (background != null) {
            background.setCallback(null);
            background = null;
        }
    }

    @Override
    protected int measureWidthForWrapMode() {
        if (mParams == null || StringUtils2.isEmpty(text)) {
            return 0;
        }
        // Sum of the icon, the gap, both horizontal insets and the full unellipsized text width;
        // empty text measures 0, so the element collapses.
        return (int) (iconWidth + textPadding + mParams.paddingBottom + mParams.gravity + textPaint.measureText(text));
    }

    @Override
    public void invalidateDrawable(Drawable drawable) {
        if (isCurrentDrawable(drawable)) {
            invalidate();
        }
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        if (isCurrentDrawable(who)) {
            // The drawable passes an absolute time; subtracting TimeUtils2.getSystemTime() turns
            // it into the relative delay that postDelayed expects.
            long interval = when - TimeUtils2.getSystemTime();
            if (mHost != null) {
                mHost.postDelayed(what, interval);
            }
        }
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        if (isCurrentDrawable(who) && mHost != null) {
            mHost.removeCallbacks(what);
        }
    }

    private boolean isCurrentDrawable(Drawable drawable) {
        // An identity check, so callbacks from a drawable that has been replaced are ignored.
        return drawable == this.drawable;
    }

    private boolean isUsable(Drawable image) {
        if (image == null) {
            return false;
        }
        // A BitmapDrawable with no bitmap, or with a recycled one, is skipped, because drawing a
        // recycled bitmap throws.
        if (image instanceof BitmapDrawable) {
            return image != null && ((BitmapDrawable) image).getBitmap() != null && !((BitmapDrawable) image).getBitmap().isRecycled();
        }
        return true;
    }
}
