/*
 * Draws text wrapped over several lines with a StaticLayout built from the padded element width,
 * the gravity, a maximum line count and extra line spacing. The layout is built lazily and cached
 * in mStaticLayout, where getLines, draw and the wrap-mode height measurement share it. Setters
 * that change its inputs either drop the cache or rebuild it.
 */
package com.cyvenor.tv.ad.library.baseview.element;

import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;

import com.cyvenor.tv.ad.library.baseutil.StringUtils;
import com.cyvenor.tv.ad.library.baseview.utils.StaticLayoutUtil;

/**
 * Text element of supporting multiple line.
 */
public class MultiLineTextElement extends TextElement {
    private int mSpacingAdd;

    /**
     * The wrap width is taken from the element width when the layout is built; the layout is
     * rebuilt only after it is set to null.
     */
    private StaticLayout mStaticLayout;

    /**
     * 0 after reset; setMaxLines ignores zero and negative values.
     */
    private int mMaxLines;

    public int getMaxLines() {
        return mMaxLines;
    }

    public void setMaxLines(int maxLines) {
        if (maxLines > 0 && maxLines != mMaxLines) {
            mMaxLines = maxLines;
            // Dropping the cache makes the next draw rebuild the layout with the new limit.
            mStaticLayout = null;
            invalidate();
        }
    }

    public int getLines() {
        // Returns 0 with no text or params; otherwise builds and caches the layout if needed.
        int lines = 0;
        if (mText == null || mParams == null) {
            return lines;
        }
        if (mStaticLayout != null) {
            return mStaticLayout.getLineCount();
        }
        mStaticLayout = generateStaticLayout();
        if (mStaticLayout != null) {
            lines = mStaticLayout.getLineCount();
        }
        return lines;
    }

    /**
     * Set the spacing between lines, can be negative number.
     *
     * @param spacingAdd The spacing
     */
    public void setSpacingAdd(int spacingAdd) {
        if (mSpacingAdd == spacingAdd) {
            return;
        }
        mSpacingAdd = spacingAdd;
        // Rebuilt at once rather than cleared; with no text or params this stores null, and draw
        // builds the layout later.
        mStaticLayout = generateStaticLayout();
    }

    @Override
    public void draw(Canvas canvas) {
        if (mParams == null || StringUtils.equalsNull(mText)) {
            return;
        }

        int width = getWidth();
        int height = getHeight();
        if (mStaticLayout == null) {
            mStaticLayout = generateStaticLayout();
        }
        if (mStaticLayout == null) {
            return;
        }

        mRectF.set(mParams.paddingLeft, mParams.paddingTop, width - mParams.paddingRight,
                height - mParams.paddingBottom);
        canvas.save();
        // Gravity 1 centers the layout, 2 pins it to the top, anything else centers vertically only
        switch (mTextGravity) {
            case 1: {
                // Centering uses the full element size, not the padded rect.
                canvas.translate((width / 2 - mStaticLayout.getWidth() / 2),
                        (height / 2 - mStaticLayout.getHeight() / 2));
                break;
            }
            case 2: {
                // Gravity 2 ignores paddingTop.
                canvas.translate(mParams.paddingLeft, 0);
                break;
            }
            default: {
                canvas.translate(mParams.paddingLeft,
                        (height / 2 - mStaticLayout.getHeight() / 2));
                break;
            }
        }
        mStaticLayout.draw(canvas);
        canvas.restore();
    }

    @Override
    protected int measureWidthForWrapMode() {
        if (StringUtils.equalsNull(mText) || mParams == null) {
            return super.measureWidthForWrapMode();
        }
        // Natural one-line width plus horizontal padding, capped at the host's measured width: 400
        // px of text with 10 px padding on each side in a 300 px host gives 300.
        return Math.min(mHost.getMeasuredWidth(), (int) mTextPaint.measureText(mText)
                + mParams.paddingLeft + mParams.paddingRight);
    }

    @Override
    protected int measureHeightForWrapMode() {
        if (StringUtils.equalsNull(mText) || mParams == null) {
            return super.measureHeightForWrapMode();
        }
        if (mStaticLayout == null) {
            mStaticLayout = generateStaticLayout();
        }
        if (mStaticLayout == null) {
            return 0;
        }
        // Layout height plus vertical padding, capped at the host's measured height.
        return Math.min(mHost.getMeasuredHeight(),
                mStaticLayout.getHeight() + mParams.paddingTop + mParams.paddingBottom);
    }

    @Override
    public void reset() {
        super.reset();
        // Text, cached layout and line limit are also cleared so a reused element starts empty.
        mText = null;
        mStaticLayout = null;
        mMaxLines = 0;
    }

    private StaticLayout generateStaticLayout() {
        if (StringUtils.equalsNull(mText) || mParams == null) {
            return null;
        }
        // Clamped to 0 so padding wider than the element never gives a negative width.
        int availableTextWidth = Math.max(0,
                getWidth() - mParams.paddingLeft - mParams.paddingRight);

        Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;
        if (mTextGravity == 1){
            alignment = Layout.Alignment.ALIGN_CENTER;
        }
        // Line spacing multiplier 1.0 plus mSpacingAdd pixels; mMaxLines is passed as 0 when no
        // limit was set.
        return StaticLayoutUtil.generate(mText, mTextPaint, availableTextWidth,
                alignment, mMaxLines, 1.0F, mSpacingAdd);
    }
}
