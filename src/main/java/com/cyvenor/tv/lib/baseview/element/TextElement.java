/*
 * Text element that, while focused, draws its text through a cached multi-line StaticLayout,
 * capped at two lines by default. When not focused, it leaves drawing to the parent class. The
 * layout is rebuilt whenever the text, size, line spacing or required alignment changes, and is
 * built lazily when the height is first asked for.
 */
package com.cyvenor.tv.lib.baseview.element;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;

import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.ad.library.baseview.utils.StaticLayoutUtil;

public class TextElement extends TextElement2 {

    private StaticLayout cachedLayout;
    private int maxLines;
    private int lineSpacingAdd;
    private int explicitWidth;

    public TextElement() {
        setTextGravity(2);
        setTextEllipsize(1);
        maxLines = 2;
    }

    /**
     * Returns 0 until both text and params exist. Otherwise it builds the layout on the first call
     * and reports its height minus one line-spacing addition.
     */
    public int getTextHeight() {
        if (mText == null || mParams == null) {
            return 0;
        }

        if (cachedLayout != null) {
            float textH = cachedLayout.getHeight() - cachedLayout.getSpacingAdd();
            return (int) textH;
        }

        cachedLayout = createLayout();
        return cachedLayout != null ? (int) (cachedLayout.getHeight() - cachedLayout.getSpacingAdd()) : 0;
    }

    @Override
    public void setText(String text) {
        // Null is ignored and equal text is a no-op, so the layout is rebuilt only on a real
        // change.
        if (text == null) {
            return;
        }
        if (!text.equals(mText)) {
            super.setText(text);
            cachedLayout = createLayout();
        }
    }

    @Override
    public void setTextSize(int textSize) {
        if (mTextSize == textSize) {
            return;
        }
        super.setTextSize(textSize);
        cachedLayout = createLayout();
    }

    public void setLineSpacing(int lineSpacingAdd) {
        if (this.lineSpacingAdd == lineSpacingAdd) {
            return;
        }
        this.lineSpacingAdd = lineSpacingAdd;
        cachedLayout = createLayout();
    }

    @Override
    public void draw(Canvas canvas) {
        if (StringUtils2.isStringEmpty(mText) || mParams == null) {
            return;
        }
        // Only the focused state uses the multi-line layout.
        if (hasFocus()) {
            setTextColorWithAlpha();
            final int containerWidth = getWidth();
            final int containerHeight = getHeight();
            mTextPaint.setTextAlign(Paint.Align.LEFT);
            mRectF.set(mParams.paddingLeft, mParams.paddingTop, containerWidth - mParams.paddingRight, containerHeight - mParams.paddingBottom);
            final Layout.Alignment wantedAlign = mTextGravity == 1 ?
                    Layout.Alignment.ALIGN_CENTER : Layout.Alignment.ALIGN_NORMAL;
            // The alignment is fixed when a layout is created, so the cache is rebuilt if the
            // gravity has changed since then.
            if (cachedLayout == null || cachedLayout.getAlignment() != wantedAlign) {
                cachedLayout = createLayout();
            }
            if (cachedLayout == null) {
                return;
            }
            // save and restore keep the translation local to this text.
            canvas.save();
            // 1: 居中，2: 靠上，其余垂直居中
            switch (mTextGravity) {
                case 1:
                    // Centers the layout box in the element; e.g. a 120 px wide layout in a 200 px
                    // element shifts by 200/2 - 120/2 = 40.
                    canvas.translate(containerWidth / 2 - cachedLayout.getWidth() / 2,
                            containerHeight / 2 - cachedLayout.getHeight() / 2);
                    break;
                case 2:
                    canvas.translate(mParams.paddingBottom, 0);
                    break;
                default:
                    canvas.translate(mParams.paddingBottom,
                            containerHeight / 2 - cachedLayout.getHeight() / 2);
            }
            cachedLayout.draw(canvas);
            canvas.restore();
        } else {
            super.draw(canvas);
        }
    }

    private StaticLayout createLayout() {
        if (StringUtils2.isStringEmpty(mText) || mParams == null) {
            return null;
        }
        final int explicitWidth = this.explicitWidth > 0 ? this.explicitWidth : getWidth() - mParams.paddingBottom - mParams.gravity;
        // Clamped at zero so a narrow or not-yet-measured element never passes a negative width.
        final int layoutW = Math.max(0, explicitWidth);
        return StaticLayoutUtil.generate(mText, mTextPaint,
                layoutW, mTextGravity == 1 ?
                        Layout.Alignment.ALIGN_CENTER : Layout.Alignment.ALIGN_NORMAL,
                maxLines, 1.0f, lineSpacingAdd
        );
    }

    @Override
    public void reset() {
        // Restores the default line cap and drops the cached layout, so the next use rebuilds it.
        super.reset();
        maxLines = 2;
        cachedLayout = null;
    }

}
