package com.cyvenor.tv.sdk.templateview;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import com.cyvenor.tv.lib.util.DisplayUtils;

/**
 * 竖直方向的多色渐变背景: colors[i] stands at positions[i] of the span from startY to endY; above
 * and below it the first and last colours go on.
 */
public class ColorStopDrawable extends Drawable {

    private final Paint paint = DisplayUtils.createPaint();

    public ColorStopDrawable(int[] colors, float[] positions, int startY, int endY) {
        paint.setShader(new LinearGradient(0, startY, 0, endY, colors, positions, Shader.TileMode.CLAMP));
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawRect(getBounds(), paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
