/*
 * Widens text by a fixed gap after each code point, measuring and drawing it one code point at a
 * time.
 */
package com.cyvenor.tv.personal.view.spacing;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

/**
 * 设置字符间距span
 */
public class LetterSpacingSpan extends ReplacementSpan {

    private float letterSpacing;

    public LetterSpacingSpan(float letterSpacing) {
        this.letterSpacing = letterSpacing;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end,
            Paint.FontMetricsInt fm) {
        // The width is the measured text plus one gap per code point, truncated to int. For
        // example, text measuring 20.0 with two code points and a spacing of 3 gives 26.
        return (int) (paint.measureText(text, start, end)
                + Character.codePointCount(text, start, end) * letterSpacing);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end,
            float x, int top, int y, int bottom, Paint paint) {
        for (int i = start; i < end; ) {
            // Steps by code point so a surrogate pair is drawn as one glyph. The gap follows every
            // character, including the last, matching getSize().
            int next = Math.min(end, i + Character.charCount(Character.codePointAt(text, i)));
            canvas.drawText(text, i, next, x, y, paint);
            x += paint.measureText(text, i, next) + letterSpacing;
            i = next;
        }
    }
}
