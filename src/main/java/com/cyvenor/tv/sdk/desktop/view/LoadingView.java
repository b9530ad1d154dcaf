/*
 * Animates three coloured circles in a loading loop inside a view sized to fit them. onMeasure
 * fixes the spacing and the end positions. A 600 ms ValueAnimator uses this view as its
 * interpolator, so each frame runs updatePositions and invalidates. When a run ends, unless
 * stopped, reverseRunnable plays the next run in the opposite direction after 125 ms (after a
 * forward run) or 500 ms (after a reverse run), so the circles swing back and forth until hide is
 * called.
 */
package com.cyvenor.tv.sdk.desktop.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.cyvenor.tv.lib.baseview.ScaleView;
import com.cyvenor.tv.sdk.templateview.R;

/**
 * 类描述：动画（圆圈动画）
 */
public class LoadingView extends ScaleView implements TimeInterpolator {

    private Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float circleRadius;
    private float circlePadding;
    /**
     * Distance between neighbouring circle centres: one diameter plus padding.
     */
    private float centerSpacing;
    private int firstColor;
    private int secondColor;
    private int thirdColor;
    // 圆A
    private float leftStartX;
    private float rightEndX;
    private float firstCircleX;
    // 圆B
    private float secondCircleX;
    private float firstRotation = 0;
    // 圆C
    private float thirdCircleX;
    private float thirdRotation = 0;
    private float loadingPadding;

    private ValueAnimator circleAnimator;
    /**
     * Direction of the current run; it stays set to that run's direction until reverseRunnable
     * flips it.
     */
    private volatile boolean reversed = false;
    private volatile boolean stopped;

    public LoadingView(Context context) {
        super(context);
        initLoading();
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLoading();
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLoading();
    }

    public void initLoading() {
        circlePaint.setStyle(Paint.Style.FILL);
        firstColor = getResources().getColor(R.color.sdk_templateview_first_circle_color);
        secondColor = getResources().getColor(R.color.sdk_templateview_second_circle_color);
        thirdColor = getResources().getColor(R.color.sdk_templateview_third_circle_color);
        circleRadius = getResources().getDimensionPixelSize(R.dimen.sdk_templateview_loading_circle_radius);
        // Both fields get the same padding value; measurement uses loadingPadding.
        loadingPadding = circlePadding = getResources().getDimensionPixelSize(R.dimen.sdk_public_view_loading_circle_padding);
        circleAnimator = ValueAnimator.ofFloat(0, 1f);
        circleAnimator.setDuration(600);
        circleAnimator.setInterpolator(this);
        circleAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (stopped) {
                    return;
                }
                // Chooses the pause from the direction of the run that just ended.
                int timeDelta = reversed ? 500 : 125;
                postDelayed(reverseRunnable, timeDelta);
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int requestedWidth = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int requestedHeight = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        // Three diameters plus two paddings: radius 10 and padding 8 give 3*20 + 16 = 76 px,
        // capped by the size the parent allows.
        int realWidth = (int) (3 * 2 * circleRadius + loadingPadding * 2); // 宽度取每个小球配置的padding值
        int realHeight = (int) (3 * 2 * circleRadius + loadingPadding * 2); // 高度取每个小球配置的padding值
        realWidth = Math.min(requestedWidth, realWidth);
        realHeight = Math.min(requestedHeight, realHeight);

        centerSpacing = circleRadius * 2 + loadingPadding;
        // With width 76 and spacing 28, the circle centres start at 10, 38 and 66.
        secondCircleX = realWidth / 2;
        leftStartX = firstCircleX = secondCircleX - centerSpacing;
        rightEndX = thirdCircleX = secondCircleX + centerSpacing;
        setMeasuredDimension(realWidth, realHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        circlePaint.setColor(firstColor);
        canvas.drawCircle(firstCircleX, getHeight() / 2, circleRadius, circlePaint);
        
        canvas.restore();
        canvas.save();
        // The second circle is rotated about the first circle's centre, so it orbits it instead of
        // sliding.
        canvas.rotate(firstRotation, firstCircleX, getHeight() / 2);
        circlePaint.setColor(secondColor);
        canvas.drawCircle(secondCircleX, getHeight() / 2, circleRadius, circlePaint);
        
        canvas.restore();
        canvas.save();
        // The third circle also pivots about the first circle's centre.
        canvas.rotate(thirdRotation, firstCircleX, getHeight() / 2);
        circlePaint.setColor(thirdColor);
        canvas.drawCircle(thirdCircleX, getHeight() / 2, circleRadius, circlePaint);
        canvas.restore();
    }

    @Override
    public float getInterpolation(float input) {
        updatePositions(input);
        invalidate();
        return input;
    }

    private void updatePositions(float value) {
        float delta = value;
        
        // The first circle moves two spacings across the run, from leftStartX to rightEndX.
        firstCircleX = leftStartX + centerSpacing * 2 * value;
        if (value <= 0.5f) {
            secondCircleX = firstCircleX + centerSpacing;
        } else {
            // In the second half, rotation stays at -180, so the second circle is drawn mirrored
            // to the pivot's left: leftStartX + 2cs*v - cs - 2cs*(v - 0.5) = leftStartX, constant
            // until the run ends.
            secondCircleX = firstCircleX + centerSpacing + (value - 0.5f) * centerSpacing * 2;
        }

        if (!reversed) {
            // Forward, the second circle turns a half orbit in the first half of the run and then
            // holds at -180; the reverse branch mirrors this over the same range.
            firstRotation = delta > .5f ? -180 : -360 * delta;
        } else {
            firstRotation = delta < .5f ? 360 * (delta - 1) : -180;
        }

        if (value <= 0.5f) {
            // The third circle waits at the right end during the first half, then follows one
            // spacing behind the first circle as it turns.
            thirdCircleX = rightEndX;
        } else {
            thirdCircleX = firstCircleX + centerSpacing;
        }

        if (!reversed) {
            thirdRotation = delta > .5f ? (delta - 0.5f) * (-360) : 0;
        } else {
            thirdRotation = delta < .5f ? 0 : -180 + (-360) * (1 - delta);
        }
    }

    /**
     * Makes the view visible even if it is already animating, and clears stopped so the end
     * listener keeps scheduling runs.
     */
    public void show() {
        setVisibility(VISIBLE);
        if (circleAnimator.isRunning()) {
            return;
        }
        stopped = false;
        circleAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the loop when the view leaves the window.
        hide();
    }

    public void hide() {
        if (stopped) {
            return;
        }
        // Set before end(), because end() fires onAnimationEnd at once, and the listener must see
        // stopped to skip scheduling another run.
        stopped = true;
        circleAnimator.end();
        setVisibility(GONE);
    }

    private Runnable reverseRunnable = new Runnable() {
        @Override
        public void run() {
            // Alternates direction: start() plays 0 → 1 and reverse() plays 1 → 0.
            if (reversed) {
                reversed = false;
                circleAnimator.start();
            } else {
                reversed = true;
                circleAnimator.reverse();
            }
        }
    };

}
