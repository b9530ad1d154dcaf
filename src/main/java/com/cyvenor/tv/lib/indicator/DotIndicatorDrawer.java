/*
 * animate(START) builds a one-second, endlessly repeating linear animator once and reuses it
 * afterwards. Each frame stores the animator's value in mProgress and asks the host to redraw, and
 * draw turns that progress into every bar's height. END and CANCEL clear mRunning so the next draw
 * shows full bars. release drops the animator so a later START builds a new one; init resets the
 * progress and running flag without touching the animator.
 */
package com.cyvenor.tv.lib.indicator;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.animation.LinearInterpolator;

/**
 * A wave over a row of rounded bars: while running, each bar's height rises and falls a little
 * after the one before it; at rest every bar has its full height.
 */
public class DotIndicatorDrawer extends IndicatorDrawer {

    private static final long CYCLE_DURATION = 1000L;
    private static final float MIN_SCALE = 0.4f;

    private final int mCount;
    private final float mRadius;
    private final RectF mRect = new RectF();
    private ValueAnimator mAnimator;
    private float mProgress;
    private boolean mRunning;

    public DotIndicatorDrawer(int count, float radius) {
        mCount = count;
        mRadius = radius;
    }

    @Override
    public void init() {
        mProgress = 0f;
        mRunning = false;
        invalidateOwner();
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        if (mOwner == null || canvas == null || paint == null) {
            return;
        }
        int width = mOwner.getIndicatorWidth();
        int height = mOwner.getIndicatorHeight();
        // The host's count and radius win when positive; otherwise the ones given to the
        // constructor are used.
        int count = mOwner.getIndicatorCount() > 0 ? mOwner.getIndicatorCount() : mCount;
        float radius = mOwner.getIndicatorRadius() > 0 ? mOwner.getIndicatorRadius() : mRadius;
        paint.setColor(mColor);
        for (int i = 0; i < count; i++) {
            float scale = 1f;
            if (mRunning) {
                // Bar i lags the wave by i/count of a cycle, and cos maps the phase into 0..1, so
                // the scale runs from 0.4 to 1. With 4 bars at progress 0, bar 0 gets 1, bar 1 0.7
                // and bar 2 0.4.
                double phase = Math.PI * 2 * (mProgress - (float) i / count);
                scale = MIN_SCALE + (1 - MIN_SCALE) * (float) (0.5 + 0.5 * Math.cos(phase));
            }
            float barHeight = height * scale;
            // Bars stand side by side, each the host's width with its inner padding between, and
            // shrink toward their vertical centre.
            float left = i * (width + mOwner.getIndicatorInnerPadding());
            float top = (height - barHeight) / 2;
            mRect.set(left, top, left + width, top + barHeight);
            canvas.drawRoundRect(mRect, radius, radius, paint);
        }
    }

    @Override
    public void animate(Action action) {
        if (action == Action.START) {
            if (mAnimator == null) {
                mAnimator = ValueAnimator.ofFloat(0f, 1f);
                mAnimator.setDuration(CYCLE_DURATION);
                mAnimator.setRepeatCount(ValueAnimator.INFINITE);
                mAnimator.setInterpolator(new LinearInterpolator());
                mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        mProgress = (float) animation.getAnimatedValue();
                        invalidateOwner();
                    }
                });
            }
            mRunning = true;
            // A START while already running keeps the current cycle instead of restarting it.
            if (!mAnimator.isStarted()) {
                mAnimator.start();
            }
        } else if (mAnimator != null) {
            // END stops at the end of the cycle's values, CANCEL where it is; both show the bars at rest.
            if (action == Action.END) {
                mAnimator.end();
            } else {
                mAnimator.cancel();
            }
            mRunning = false;
            invalidateOwner();
        }
    }

    @Override
    public void release() {
        if (mAnimator != null) {
            // Removing the listener first means no later frame writes mProgress or redraws the
            // host once the drawer is released.
            mAnimator.removeAllUpdateListeners();
            mAnimator.cancel();
            mAnimator = null;
        }
        mRunning = false;
    }
}
