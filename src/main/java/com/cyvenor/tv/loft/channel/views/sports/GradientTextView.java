/*
 * Draws text in a vertical two-color gradient by setting a fresh LinearGradient shader on the text
 * paint before the base element draws.
 */
package com.cyvenor.tv.loft.channel.views.sports;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;

import com.cyvenor.tv.lib.baseview.element.TextElement2;

public class GradientTextView extends TextElement2 {
    private int startColor;
    private int endColor;

    public void setColors(int startColor, int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
    }

    @Override
    public void draw(Canvas canvas) {
        // Ascent is negative, so the end y spans the full line height of the text, and CLAMP keeps
        // endColor beyond it. Both colors stay 0 until setColors is called.
        LinearGradient linearGradient = new LinearGradient(
                0,
                0,
                0,
                mTextPaint.descent() - mTextPaint.ascent(),
                startColor,
                endColor,
                Shader.TileMode.CLAMP
        );
        mTextPaint.setShader(linearGradient);
        super.draw(canvas);
    }
}
