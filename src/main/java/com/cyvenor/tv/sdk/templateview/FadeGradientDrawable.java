/*
 * Fills its bounds with a vertical LinearGradient of a single colour whose alpha steps down from
 * 255 at the top to 0 at the bottom across seven stops. setColor either rebuilds the shader at
 * once, or starts a 500 ms animator. Each animator frame blends the previous colour into the new
 * one with ArgbEvaluator, rebuilds the shader and invalidates. The second constructor builds a
 * fixed gradient from the colours given and leaves the animator, stops and alphas null, so
 * setColor needs the height constructor.
 */
package com.cyvenor.tv.sdk.templateview;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import com.cyvenor.tv.lib.util.DisplayUtils;

/**
 * 竖直方向的透明度渐变背景，切换颜色时可带过渡动画
 */
public class FadeGradientDrawable extends Drawable {

    private ValueAnimator animator;
    private int height;

    private float[] positions;
    private int[] alphas;
    private int fromColor;
    private ArgbEvaluator argbEvaluator;
    private Shader shader;
    /**
     * Sentinel start value, so the first setColor call goes ahead for any colour other than
     * Integer.MAX_VALUE.
     */
    private int toColor = Integer.MAX_VALUE;
    private Paint paint = DisplayUtils.createPaint();

    public FadeGradientDrawable(int height) {
        // Stop offsets, paired index by index with alphas. For example, halfway down (0.5) the
        // alpha is 193.
        positions = new float[]{
                0, 0.17f, 0.34f, 0.5f, 0.67f, 0.84f, 1f
        };

        alphas = new int[]{
                255, 255, 229, 193, 153, 89, 0
        };

        this.height = height;
        animator = ValueAnimator.ofFloat(0, 1);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (argbEvaluator == null) {
                    argbEvaluator = new ArgbEvaluator();
                }
                // The animated fraction runs from 0 to 1 over the animator's duration, moving the
                // colour from fromColor to toColor.
                int color = (Integer) argbEvaluator.evaluate(animation.getAnimatedFraction(), fromColor, toColor);
                // The gradient spans the height given to the constructor, not the current bounds.
                // Rows below that height clamp to the last stop, where alpha is 0.
                float y = FadeGradientDrawable.this.height;
                // Every stop uses the same RGB but takes its alpha from the matching alphas entry,
                // replacing the colour's own alpha.
                shader = new LinearGradient(0, 0, 0, y, new int[]{
                        applyAlpha(color, alphas[0]),
                        applyAlpha(color, alphas[1]),
                        applyAlpha(color, alphas[2]),
                        applyAlpha(color, alphas[3]),
                        applyAlpha(color, alphas[4]),
                        applyAlpha(color, alphas[5]),
                        applyAlpha(color, alphas[6])
                }, positions, Shader.TileMode.CLAMP);

                invalidateSelf();
            }
        });
        animator.setDuration(500);
    }

    public FadeGradientDrawable(int[] colors, float[] positions, int width, int height) {
        // Unlike the vertical gradient, this one runs along the diagonal from (0,0) to
        // (width,height).
        shader = new LinearGradient(0, 0, width, height, colors, positions, Shader.TileMode.CLAMP);
    }

    public void setColor(int color, boolean anim) {
        // A repeated colour returns early, so it neither restarts a running animation nor rebuilds
        // the shader.
        if (color == toColor) {
            return;
        }
        // The start colour is the last colour requested, even when an animation has not yet
        // reached it.
        fromColor = toColor;
        this.toColor = color;
        if (anim) {
            animator.start();
        } else {
            float y = height;
            shader = new LinearGradient(0, 0, 0, y, new int[]{
                    applyAlpha(color, alphas[0]),
                    applyAlpha(color, alphas[1]),
                    applyAlpha(color, alphas[2]),
                    applyAlpha(color, alphas[3]),
                    applyAlpha(color, alphas[4]),
                    applyAlpha(color, alphas[5]),
                    applyAlpha(color, alphas[6])
            }, positions, Shader.TileMode.CLAMP);
            invalidateSelf();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        paint.setShader(shader);
        canvas.drawRect(bounds, paint);
    }

    private int applyAlpha(int color, int alpha) {
        // Keeps only the RGB of color and puts alpha in the top byte. For example, 0xFF336699 with
        // alpha 153 gives 0x99336699. With alpha 255 the shift sets the sign bit, and the OR still
        // gives the right ARGB.
        int originalAlpha = (alpha << 24);
        int red = Color.red(color) << 16;
        int green = Color.green(color) << 8;
        int blue = Color.blue(color);
        return originalAlpha | red | green | blue;
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        // 0 is PixelFormat.UNKNOWN.
        return 0;
    }
}
