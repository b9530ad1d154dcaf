/*
 * Paints one colour from the top of the bounds, height pixels tall and cut at the bounds' bottom.
 * setColor either sets the paint at once or fades it with a ValueAnimator and ArgbEvaluator,
 * invalidating on each frame. Every call first cancels a fade still running, so the latest colour
 * wins.
 */
package com.cyvenor.tv.sdk.templateview;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * A solid colour band of a fixed height at the top of its bounds (the home's navigation bar
 * background); a colour change may fade from the old colour to the new one.
 */
public class ColorBackgroundDrawable extends Drawable {
    private static final long FADE_DURATION = 300L;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int height;
    private ValueAnimator animator;

    public ColorBackgroundDrawable(int height) {
        this.height = height;
    }

    public void setColor(int color, boolean animate) {
        if (animator != null) {
            animator.cancel();
        }
        if (!animate) {
            paint.setColor(color);
            invalidateSelf();
            return;
        }
        // The fade starts from the paint's current colour, so a fade cut off midway carries on
        // from the in-between colour and does not jump.
        animator = ValueAnimator.ofObject(new ArgbEvaluator(), paint.getColor(), color);
        animator.setDuration(FADE_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                paint.setColor((Integer) animation.getAnimatedValue());
                invalidateSelf();
            }
        });
        animator.start();
    }

    @Override
    public void draw(Canvas canvas) {
        // For example, bounds 1920x1080 with height 120 fill rows 0 to 120. Bounds only 80 tall
        // fill all 80.
        canvas.drawRect(getBounds().left, getBounds().top, getBounds().right,
                Math.min(getBounds().bottom, getBounds().top + height), paint);
    }

    @Override
    public void setAlpha(int alpha) {
        // setColor replaces the whole ARGB value, so an alpha set here is lost on the next colour
        // change.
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
        // Reported as translucent because the colour or alpha may let what is below show through.
        return PixelFormat.TRANSLUCENT;
    }
}
