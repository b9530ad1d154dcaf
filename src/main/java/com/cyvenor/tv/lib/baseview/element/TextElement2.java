/*
 * Draws a single line of text inside the element's insets, with four alignment choices, optional
 * end ellipsizing, alpha taken from the element and an optional color filter. Wrap-mode width and
 * height are cached and recomputed only after setText or setTextSize raise the need-measure flags.
 * Those two setters also re-run checkoutLayoutParams when layout params exist. Width is capped by
 * setMaxWidth when it is positive, and otherwise by the host's fixed width less two of the params'
 * values.
 */
package com.cyvenor.tv.lib.baseview.element;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;

import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.lib.util.DisplayUtils;

public class TextElement2 extends BaseElement {

    /**
     * Any value other than these falls back to center-left in draw().
     */
    public static final int TEXT_GRAVITY_CENTER_LEFT = 0;
    public static final int TEXT_GRAVITY_CENTER = 1;
    public static final int TEXT_GRAVITY_LEFT = 2;
    public static final int TEXT_GRAVITY_CENTER_RIGHT = 3;

    /**
     * NORMAL draws the full text and relies on the clip to cut it off; END shortens it with an
     * ellipsis.
     */
    public static final int TEXT_ELLIPSIZE_NORMAL = 0;
    public static final int TEXT_ELLIPSIZE_END = 1;

    private boolean isTextBold;
    private int mMeasuredHeight;
    private int mMeasuredWidth;
    /**
     * Raised when the text or size changes and cleared by the wrap measurement methods after they
     * recompute, so repeated measures reuse the cached values.
     */
    private boolean mNeedMeasureHeight;
    private boolean mNeedMeasureWidth;
    protected int mTextSize;
    protected int mTextColor;
    protected String mText;
    protected ColorFilter mColorFilter;

    protected TextPaint mTextPaint = DisplayUtils.createTextPaint();
    protected RectF mRectF = new RectF();
    protected int mTextGravity = TEXT_GRAVITY_CENTER_LEFT;
    protected int mTextEllipsize = TEXT_ELLIPSIZE_NORMAL;

    public TextElement2() {
        // Starts from the paint's default color, so setTextColor ignores a call with that same
        // value.
        mTextColor = mTextPaint.getColor();
    }

    public void setTextSize(int textSize) {
        if (textSize == mTextSize) {
            return;
        }

        this.mTextSize = textSize;
        this.mTextPaint.setTextSize(mTextSize);
        this.mNeedMeasureWidth = true;
        this.mNeedMeasureHeight = true;
        this.mMeasuredWidth = 0;
        this.mMeasuredHeight = 0;

        // Without params there is nothing to lay out yet; the raised flags keep the pending
        // measurement until layout happens.
        if (this.mParams != null) {
            checkoutLayoutParams();
        }
    }

    public void setTextColor(int textColor) {
        if (textColor == mTextColor) {
            return;
        }

        this.mTextColor = textColor;
        this.mTextPaint.setColor(textColor);
        invalidate();
    }

    public void setTextBold(boolean bold) {
        if (isTextBold != bold) {
            isTextBold = bold;
            mTextPaint.setFakeBoldText(isTextBold);
            invalidate();
        }
    }

    public void setTypeFace(Typeface typeface) {
        if (typeface != null) {
            mTextPaint.setTypeface(typeface);
            invalidate();
        }
    }

    public void setTextGravity(int textGravity) {
        if (mTextGravity == textGravity) {
            return;
        }

        this.mTextGravity = textGravity;
        invalidate();
    }

    public void setTextEllipsize(int textEllipsize) {
        if (mTextEllipsize == textEllipsize) {
            return;
        }

        this.mTextEllipsize = textEllipsize;
        invalidate();
    }

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        // Null is ignored; reset() is how the text is cleared.
        if (text == null || text.equals(mText)) {
            return;
        }
        this.mText = text;
        this.mNeedMeasureWidth = true;
        this.mNeedMeasureHeight = true;
        this.mMeasuredWidth = 0;
        this.mMeasuredHeight = 0;

        if (this.mParams != null) {
            checkoutLayoutParams();
        }
        invalidate();
    }

    public void setShadowLayer(float radius, float dx, float dy, int color) {
        if(mTextPaint != null){
            mTextPaint.setShadowLayer(radius, dx, dy, color);
        }
    }

    /**
     * A value of 0 or less means no explicit cap, so the host width limits measurement instead.
     */
    private int mMaxWidth;

    public void setMaxWidth(int maxWidth) {
        this.mMaxWidth = maxWidth;
    }

    public void setColorFilter(ColorFilter colorFilter) {
        // Applied lazily by dealGrayMode on the next draw.
        this.mColorFilter = colorFilter;
    }

    @Override
    public void draw(Canvas canvas) {
        dealGrayMode();

        if (mParams == null || StringUtils2.isEmpty(mText)) {
            return;
        }

        // The base color is restored before alpha is scaled on every frame.
        setTextColorWithAlpha();
        int right = getWidth();
        int bottom = getHeight();
        // Inner rectangle with left and top insets from mParams.paddingBottom and mParams.weight,
        // and right and bottom insets from mParams.gravity and mParams.maxWidth; it serves both as
        // the clip and as the ellipsize width.
        mRectF.set(
                mParams.paddingBottom,
                mParams.weight,
                right - mParams.gravity,
                bottom - mParams.maxWidth
        );

        Paint.FontMetricsInt fontMetrics = mTextPaint.getFontMetricsInt();
        // Centers the glyph box in the full height, not in the inset area.
        int baseLine = bottom / 2 - (fontMetrics.descent + fontMetrics.ascent) / 2;
        canvas.save();
        canvas.clipRect(mRectF);

        String text = mText;
        boolean needEllipsize = mTextEllipsize == TEXT_ELLIPSIZE_END;
        if (needEllipsize) {
            // Ellipsizes to the inner width: for example, a 240 px string in a 200 px area is cut
            // to fit 200 px including the ellipsis.
            text = TextUtils.ellipsize(text, mTextPaint, mRectF.width(), TextUtils.TruncateAt.END).toString();
        }

        switch (mTextGravity) {
            case TEXT_GRAVITY_CENTER_LEFT:
            default:
                mTextPaint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(text, mParams.paddingBottom, baseLine, mTextPaint);
                break;
            case TEXT_GRAVITY_CENTER:
                mTextPaint.setTextAlign(Paint.Align.CENTER);
                // Center alignment uses half of the full width, not the inset area.
                canvas.drawText(text, getWidth() / 2.0f, baseLine, mTextPaint);
                break;
            case TEXT_GRAVITY_LEFT:
                mTextPaint.setTextAlign(Paint.Align.LEFT);
                // A baseline of -ascent puts the ascent line at the element's top edge instead of
                // centering the text.
                canvas.drawText(text, mParams.paddingBottom, -fontMetrics.ascent, mTextPaint);
                break;
            case TEXT_GRAVITY_CENTER_RIGHT:
                mTextPaint.setTextAlign(Paint.Align.RIGHT);
                // Right-aligned text ends at the mParams.gravity inset.
                canvas.drawText(text, getWidth() - mParams.gravity, baseLine, mTextPaint);
                break;
        }
        canvas.restore();
    }

    /**
     * Restoring mTextColor first keeps the scaling from compounding across frames; with mAlpha
     * 0.5, an opaque color draws at alpha 127.
     */
    protected void setTextColorWithAlpha() {
        this.mTextPaint.setColor(mTextColor);
        this.mTextPaint.setAlpha((int) (mTextPaint.getAlpha() * mAlpha));
    }

    protected void dealGrayMode() {
        // The filter is set only when it differs, so a null mColorFilter also clears a previously
        // set filter.
        if (mTextPaint != null && mTextPaint.getColorFilter() != mColorFilter) {
            mTextPaint.setColorFilter(mColorFilter);
        }
    }

    @Override
    protected int measureWidthForWrapMode() {
        // Empty text or missing params returns the cached value, which setText and reset leave at
        // 0.
        if (StringUtils2.isEmpty(mText) || mParams == null || !mNeedMeasureWidth) {
            return mMeasuredWidth;
        }

        mNeedMeasureWidth = false;
        // Example: text 200 px wide with insets of 10 and 10 gives 220, and with setMaxWidth(150)
        // the result becomes 150.
        mMeasuredWidth = (int) mTextPaint.measureText(mText) + mParams.paddingBottom + mParams.gravity;
        if (mMaxWidth > 0) {
            mMeasuredWidth = Math.min(mMeasuredWidth, mMaxWidth);
        } else if (mHost != null) {
            // Without a max width, the host's fixed width minus mParams.marginBottom and
            // mParams.paddingLeft caps the width, but only when that leaves a positive value.
            int left = mHost.getFixedWidth() - mParams.marginBottom - mParams.paddingLeft;
            if (left > 0) {
                mMeasuredWidth = Math.min(mMeasuredWidth, left);
            }
        }

        return mMeasuredWidth;
    }

    @Override
    protected int measureHeightForWrapMode() {
        if (StringUtils2.isEmpty(mText) || mParams == null || !mNeedMeasureHeight) {
            return mMeasuredHeight;
        }

        mNeedMeasureHeight = false;
        Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
        // Uses the font's top-to-bottom extent, so the height depends only on the paint's font
        // settings, not on which characters the text contains.
        mMeasuredHeight = (int) (fontMetrics.bottom - fontMetrics.top);
        return mMeasuredHeight;
    }

    @Override
    public void reset() {
        super.reset();
        // The need-measure flags are left unchanged; setText raises them again before any new text
        // is measured.
        mText = null;
        mMeasuredWidth = 0;
        mMeasuredHeight = 0;
    }

    public Paint getPaint() {
        return mTextPaint;
    }
}
