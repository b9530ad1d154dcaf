/*
 * Draws wrapped multi-line text through a cached StaticLayout that is reused until the text, line
 * spacing, include-pad setting or content width changes. isLayoutStale compares the cached
 * layout's width with the current content width, so a resize also triggers a rebuild. draw,
 * getLineCount, getTextHeight and the wrap-mode measures each rebuild the layout when it is stale
 * before reading it. The wrap-mode width is the single-line text width plus the side insets, and
 * the wrap-mode height is the layout height plus the top and bottom insets, each capped by the
 * host's measured size.
 */
package com.cyvenor.tv.lib.baseview.element;

import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;

import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.ad.library.baseview.utils.StaticLayoutUtil;

/**
 * 多行文本元素
 */
public class MultiLineTextElement extends TextElement2 {

    /**
     * Built lazily from the current text, padding and width. It is rebuilt when the text, the
     * line spacing or the wrap width changes, or after reset.
     */
    private StaticLayout layout;
    private int lineSpacing;
    private int includePad;

    public void setLineSpacing(int spacing) {
        // Zero or negative spacing is ignored, so this setter can't bring the spacing back to 0.
        if (spacing <= 0) {
            return;
        }
        if (lineSpacing == spacing) {
            return;
        }
        lineSpacing = spacing;
        // The layout is dropped so the next draw or measure rebuilds it with the new spacing.
        layout = null;
        invalidate();
    }

    public int getLineCount() {
        int count = 0;
        // Returns 0 without text or params, and also when createLayout gives null for empty text.
        if (mText == null || mParams == null) {
            return count;
        }
        if (!isLayoutStale()) {
            return layout.getLineCount();
        }
        layout = createLayout();
        if (layout != null) {
            return layout.getLineCount();
        }
        return count;
    }

    // 获取文本实际高度(去掉下面的空间)
    public int getTextHeight() {
        int textHeight = 0;
        if (mText == null || mParams == null) {
            return textHeight;
        }
        if (!isLayoutStale()) {
            return (int) (layout.getHeight() - layout.getSpacingAdd());
        }
        layout = createLayout();
        if (layout != null) {
            return (int) (layout.getHeight() - layout.getSpacingAdd());
        }
        return textHeight;
    }

    public void setIncludePad(int includePad) {
        if (this.includePad == includePad) {
            return;
        }
        this.includePad = includePad;
        // The layout is rebuilt at once rather than dropped; with empty text or no params this
        // leaves it null.
        layout = createLayout();
    }

    @Override
    public void setText(String text) {
        // Only a non-null, different text drops the layout; null keeps it, but draw then exits on
        // the empty text.
        if (text != null && !text.equals(getText())) {
            layout = null;
        }
        super.setText(text);
    }

    @Override
    public void draw(Canvas canvas) {
        if (mParams == null) {
            return;
        }
        if (StringUtils2.isEmpty(mText)) {
            return;
        }
        setTextColorWithAlpha();
        int w = getWidth();
        int h = getHeight();
        if (isLayoutStale()) {
            layout = createLayout();
        }
        if (layout == null) {
            return;
        }
        mRectF.set(mParams.paddingBottom, mParams.weight, w - mParams.gravity, h - mParams.maxWidth);
        canvas.save();
        // Gravity 2 ignores the top inset and draws from the top. Gravity 1 centers the layout both
        // ways, and anything else uses the left padding and centers vertically. Example for 1: a
        // 400x200 element with a 360x80 layout translates by (20, 60).
        switch (mTextGravity) {
            case 2: // 顶部对齐
                canvas.translate(mParams.paddingBottom, 0);
                break;
            case 1: // 居中
                canvas.translate((w / 2) - (layout.getWidth() / 2), h / 2 - layout.getHeight() / 2);
                break;
            default:
                canvas.translate(mParams.paddingBottom, h / 2 - layout.getHeight() / 2);
                break;
        }
        layout.draw(canvas);
        canvas.restore();
    }

    @Override
    protected int measureWidthForWrapMode() {
        if (StringUtils2.isEmpty(mText)) {
            return super.measureWidthForWrapMode();
        }
        if (mParams == null) {
            return super.measureWidthForWrapMode();
        }
        // Example: a 500 px text with insets of 10 and 10 in a host measured 400 wide gives
        // min(400, 520) = 400.
        int maxWidth = mHost.getMeasuredWidth();
        int textWidth = (int) mTextPaint.measureText(mText);
        return Math.min(maxWidth, textWidth + mParams.paddingBottom + mParams.gravity);
    }

    @Override
    protected int measureHeightForWrapMode() {
        if (StringUtils2.isEmpty(mText)) {
            return super.measureHeightForWrapMode();
        }
        if (mParams == null) {
            return super.measureHeightForWrapMode();
        }
        // The layout wraps at the current getWidth, so this height follows whatever width the
        // element has when it is called.
        if (isLayoutStale()) {
            layout = createLayout();
        }
        if (layout == null) {
            return 0;
        }
        int maxHeight = mHost.getMeasuredHeight();
        return Math.min(maxHeight, layout.getHeight() + mParams.weight + mParams.maxWidth);
    }

    @Override
    public void reset() {
        super.reset();
        mText = null;
        layout = null;
    }

    private boolean isLayoutStale() {
        // mParams is dereferenced here; every caller checks it for null first.
        return layout == null
                || layout.getWidth() != Math.max(0, getWidth() - mParams.paddingBottom - mParams.gravity);
    }

    private StaticLayout createLayout() {
        if (StringUtils2.isEmpty(mText) || mParams == null) {
            return null;
        }
        int left = mParams.paddingBottom;
        int right = mParams.gravity;
        int width = getWidth();
        // Clamped at 0 so insets wider than the element give a zero wrap width instead of a
        // negative one; this value is what gets passed as aligment.
        int usedWidth = Math.max(0, width - left - right);
        int aligment = usedWidth;
        return StaticLayoutUtil.generate(
                mText,
                mTextPaint,
                aligment,
                mTextGravity == 1 ?
                        Layout.Alignment.ALIGN_CENTER : Layout.Alignment.ALIGN_NORMAL,
                lineSpacing,
                1.0f,
                includePad
        );
    }
}
