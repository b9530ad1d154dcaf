/*
 * Draws a loading indicator of two circles that start merged into one static-coloured circle,
 * slide apart horizontally while blending into their own colours, orbit the centre together, then
 * slide back and blend into one again. Three value animators run in sequence inside one animator
 * set; their update listeners write the shared offset and current colour fields and invalidate,
 * and onDraw reads those fields. Sizes come from XML attributes or defaults and are scaled once,
 * or are recomputed from an exact measured size when autoDistributeSize is set. Attaching to a
 * window starts the loop and detaching stops it; the set's end listener restarts each pass until a
 * cancel sets the cancelled flag.
 */
package com.cyvenor.tv.sdk.desktop.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.cyvenor.tv.lib.baseview.ScaleManager;
import com.cyvenor.tv.lib.baseview.ScaleView;
import com.cyvenor.tv.sdk.templateview.R;

/**
 * 自定义播放动画的loadingView
 */
public class PlayerLoadingView extends ScaleView {

    /**
     * Blends between the static colour and each circle's own colour while the circles still
     * overlap the centre.
     */
    private ArgbEvaluator argbEvaluator;
    private Paint headPaint, footPaint;

    private ValueAnimator retreatAnimator, approachAnimator, rotateAnimator;
    private AnimatorSet animatorSet;
    /**
     * Set by onAnimationCancel and cleared by startAnimation; it stops the end listener from
     * restarting the set after stopAnimation.
     */
    private boolean cancelled;

    private float orbitRadius;                  // distance of each circle from the centre at full offset
    /**
     * Head circle position relative to the view centre; the foot circle is drawn at the negated
     * point. Both zero means the circles are merged.
     */
    private float offsetX;
    private float offsetY;

    private int circleRadius;
    private int innerPadding;

    private int headCircleColor;
    /**
     * Colours onDraw uses while the circles are apart, written by the approach and retreat
     * listeners.
     */
    private int currentHeadColor;
    private int footCircleColor;
    private int currentFootColor;
    private int staticCircleColor;
    /**
     * When true, an exact measure spec replaces circleRadius and innerPadding with values derived
     * from the view size.
     */
    private boolean autoDistributeSize;

    /**
     * Defaults are unscaled and pass through ScaleManager in readAttributes.
     */
    private final int defaultCircleRadius = 10;
    private final int defaultInnerPadding = 20;
    private final int defaultHeadColor = 0xFFCD2F2F;
    private final int defaultFootColor = 0xFF009FE9;
    private final int defaultStaticColor = 0xFF6600E9;

    /**
     * Durations and delay are in milliseconds.
     */
    private final int shrinkDuration = 250;
    private final int rotateDuration = 1500;
    private final int startDelay = 250;

    private final int defaultDotCount = 3;
    private final int maxDotCount = 3;

    public PlayerLoadingView(Context context) {
        super(context);
        init(null);
    }

    public PlayerLoadingView(Context context,
                             AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public PlayerLoadingView(Context context,
                             AttributeSet attrs,
                             int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * Attributes are read before the paints copy their colours; the listener fields used by
     * createAnimators are already set by their field initialisers.
     */
    private void init(AttributeSet attrs) {
        argbEvaluator = new ArgbEvaluator();
        readAttributes(attrs);
        createPaints();
        createAnimators();
    }

    private void readAttributes(AttributeSet attrs) {
        // Defaults are assigned first so a view built in code, with null attrs, still has every
        // value.
        circleRadius = defaultCircleRadius;
        innerPadding = defaultInnerPadding;
        headCircleColor = defaultHeadColor;
        footCircleColor = defaultFootColor;
        staticCircleColor = defaultStaticColor;
        autoDistributeSize = false;
        if (null != attrs) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs,
                                                                R.styleable.PlayerLoadingView);
            circleRadius = ta.getDimensionPixelSize(R.styleable.PlayerLoadingView_circleRadius,
                                                    defaultCircleRadius);
            innerPadding = ta.getDimensionPixelSize(R.styleable.PlayerLoadingView_innerPadding,
                                                    defaultInnerPadding);
            headCircleColor = ta.getColor(R.styleable.PlayerLoadingView_headCircleColor,
                                          defaultHeadColor);
            footCircleColor = ta.getColor(R.styleable.PlayerLoadingView_footCircleColor,
                                          defaultFootColor);
            staticCircleColor = ta.getColor(R.styleable.PlayerLoadingView_staticCircleColor,
                                            defaultStaticColor);
            autoDistributeSize = ta.getBoolean(R.styleable.PlayerLoadingView_autoDistributeSize,
                                               false);

            ta.recycle();
        }
        // Scaling happens after reading, so XML and default sizes both go through ScaleManager
        // exactly once.
        circleRadius = ScaleManager.getInstance().scaleWidth(circleRadius);
        innerPadding = ScaleManager.getInstance().scaleWidth(innerPadding);
        // At full offset the circles sit innerPadding apart edge to edge: radius 10 and padding 20
        // give an orbit of 20, centres 40 apart and a gap of 20. The halving is integer division,
        // so a padding of 21 adds 10.
        orbitRadius = circleRadius + (innerPadding / 2);
    }

    private void createPaints() {
        headPaint = new Paint();
        headPaint.setDither(true);
        headPaint.setAntiAlias(true);
        headPaint.setColor(headCircleColor);
        footPaint = new Paint();
        footPaint.setDither(true);
        footPaint.setAntiAlias(true);
        footPaint.setColor(footCircleColor);
    }

    /**
     * Approach moves the head from 0 to -orbitRadius, rotate orbits, retreat brings it back to 0.
     */
    private void createAnimators() {
        approachAnimator = new ValueAnimator();
        approachAnimator.setFloatValues(0.0f,
                                        -1.0f);
        approachAnimator.setDuration(shrinkDuration);
        approachAnimator.addUpdateListener(approachListener);

        retreatAnimator = new ValueAnimator();
        retreatAnimator.setFloatValues(-1.0f,
                                       0.0f);
        retreatAnimator.setDuration(shrinkDuration);
        retreatAnimator.addUpdateListener(retreatListener);

        rotateAnimator = new ValueAnimator();
        float pi = (float) Math.PI;
        // From -π to 5π is three full turns; cos is -1 and sin is 0 at both ends, so rotation
        // starts and ends with the head at -orbitRadius, exactly where approach leaves it and
        // retreat picks it up, with no jump.
        rotateAnimator.setFloatValues(-pi,
                                      5.0f * pi);
        rotateAnimator.setDuration(rotateDuration);
        rotateAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        rotateAnimator.addUpdateListener(rotateListener);

        animatorSet = new AnimatorSet();
        // Played in this order, each animator starting when the previous one ends.
        animatorSet.playSequentially(approachAnimator,
                                     rotateAnimator,
                                     retreatAnimator);
        animatorSet.addListener(cycleListener);
    }

    /**
     * Restarts the whole approach, rotate and retreat pass each time it ends, so the loop keeps
     * going with a 250 ms pause between passes until stopAnimation cancels it.
     */
    private Animator.AnimatorListener cycleListener = new Animator.AnimatorListener() {

        @Override
        public void onAnimationStart(Animator animation) {
            // nothing
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
            // nothing
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (cancelled) {
                return;
            }
            // The delay is set only for repeats; startAnimation resets it to zero for the first
            // pass.
            animatorSet.setStartDelay(startDelay);
            animatorSet.start();
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            // cancel also calls onAnimationEnd, which must not start the next pass.
            cancelled = true;
        }

    };

    private ValueAnimator.AnimatorUpdateListener approachListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // The value runs 0 to -1, so offsetX runs 0 to -orbitRadius.
            offsetX = (float) animation.getAnimatedValue() * orbitRadius;
            offsetY = 0.0f;
            // The scaled fraction reaches 1 where |offsetX| equals circleRadius. With orbit 20 and
            // radius 10, only fractions below 0.5 land here and are doubled to 0..1; at 0.25 each
            // circle is half static, half its own colour. Beyond that each circle shows its own
            // colour.
            if (Math.abs(offsetX) < circleRadius) {
                currentHeadColor = (int) argbEvaluator.evaluate(animation.getAnimatedFraction() * (orbitRadius * 1.0f / circleRadius),
                                                                staticCircleColor,
                                                                headCircleColor);
                currentFootColor = (int) argbEvaluator.evaluate(animation.getAnimatedFraction() * (orbitRadius * 1.0f / circleRadius),
                                                                staticCircleColor,
                                                                footCircleColor);
            } else {
                currentHeadColor = headCircleColor;
                currentFootColor = footCircleColor;
            }
            invalidate();
        }
    };

    private ValueAnimator.AnimatorUpdateListener retreatListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // Here offsetX equals (fraction - 1) * orbitRadius, moving back from -orbitRadius to
            // 0.
            offsetX = (float) animation.getAnimatedValue() * orbitRadius;
            offsetY = 0.0f;
            if (Math.abs(offsetX) < circleRadius) {
                // Mirror of approach: with orbit 20 and radius 10 this branch covers fractions
                // above 0.5, and (fraction - 0.5) * 2 runs 0 to 1, fading each circle from its own
                // colour to static as they merge.
                currentHeadColor = (int) argbEvaluator.evaluate((animation.getAnimatedFraction() - (orbitRadius - circleRadius) * 1.0f / orbitRadius) * (orbitRadius * 1.0f / circleRadius),
                                                                headCircleColor,
                                                                staticCircleColor);
                currentFootColor = (int) argbEvaluator.evaluate((animation.getAnimatedFraction() - (orbitRadius - circleRadius) * 1.0f / orbitRadius) * (orbitRadius * 1.0f / circleRadius),
                                                                footCircleColor,
                                                                staticCircleColor);
            } else {
                currentHeadColor = headCircleColor;
                currentFootColor = footCircleColor;
            }
            invalidate();
        }
    };

    private ValueAnimator.AnimatorUpdateListener rotateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // Places the head on a circle of radius orbitRadius; colours stay at the own-colour
            // values left when approach ended.
            offsetX = (float) Math.cos((float) animation.getAnimatedValue()) * orbitRadius;
            offsetY = (float) Math.sin((float) animation.getAnimatedValue()) * orbitRadius;
            invalidate();
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimation();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec,
                             int heightMeasureSpec) {
        // Width is measured before height, so with exact specs and autoDistributeSize the sizes
        // derived from the height win.
        setMeasuredDimension(measureWidth(widthMeasureSpec),
                             measureHeight(heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Moving the origin to the centre lets the offsets be drawn directly.
        canvas.translate(getMeasuredWidth() / 2,
                         getMeasuredHeight() / 2);
        // Merged state: one static circle. Every other branch resets headPaint's colour, so this
        // does not carry into later frames.
        if (offsetX == 0.0f && offsetY == 0.0f) {
            headPaint.setColor(staticCircleColor);
            canvas.drawCircle(0.0f,
                              0.0f,
                              circleRadius,
                              headPaint);
        } else if (Math.abs(offsetX) != orbitRadius && offsetY == 0.0f) {
            // Horizontal phases: the foot mirrors the head across the centre.
            headPaint.setColor(currentHeadColor);
            footPaint.setColor(currentFootColor);
            canvas.drawCircle(-offsetX,
                              0.0f,
                              circleRadius,
                              footPaint);
            canvas.drawCircle(offsetX,
                              0.0f,
                              circleRadius,
                              headPaint);
        } else {
            // Rotation: the foot stays diametrically opposite the head.
            headPaint.setColor(currentHeadColor);
            footPaint.setColor(currentFootColor);
            canvas.drawCircle(-offsetX,
                              -offsetY,
                              circleRadius,
                              footPaint);
            canvas.drawCircle(offsetX,
                              offsetY,
                              circleRadius,
                              headPaint);
        }
    }

    private int measureWidth(int widthMeasureSpec) {
        int specMode = MeasureSpec.getMode(widthMeasureSpec);
        int specSize = MeasureSpec.getSize(widthMeasureSpec);
        switch (specMode) {
            case MeasureSpec.EXACTLY: {
                if (autoDistributeSize) {
                    // An exact 120 px size gives radius 20, padding 40 and orbit 40, so the outer
                    // circle edges reach 60, half the size. This runs on every measure, replacing
                    // attribute or setter values.
                    circleRadius = specSize / 6;
                    innerPadding = specSize / 3;
                    orbitRadius = circleRadius + (innerPadding / 2);
                }
                break;
            }
            case MeasureSpec.AT_MOST: {
                // Wrap content: two diameters plus the gap plus padding; radius 10 and padding 20
                // give 60, which equals the widest reach 2 * (orbit + radius).
                specSize = 2 * circleRadius            // leftHeadCircleWidth
                        + 2 * circleRadius     // rightHeadCircleWidth
                        + innerPadding        // innerWidth
                        + getPaddingLeft() // paddingLeft
                        + getPaddingRight();  // paddingRight
                break;
            }
        }
        // An UNSPECIFIED spec matches no case and its size is returned unchanged.
        return specSize;
    }

    private int measureHeight(int heightMeasureSpec) {
        int specMode = MeasureSpec.getMode(heightMeasureSpec);
        int specSize = MeasureSpec.getSize(heightMeasureSpec);
        switch (specMode) {
            case MeasureSpec.EXACTLY: {
                if (autoDistributeSize) {
                    circleRadius = specSize / 6;
                    innerPadding = specSize / 3;
                    orbitRadius = circleRadius + (innerPadding / 2);
                }
                break;
            }
            case MeasureSpec.AT_MOST: {
                // The circles also reach up and down during rotation, so the height needs the same
                // extent as the width.
                specSize = 2 * circleRadius            // upHeadCircleHeight
                        + 2 * circleRadius     // downHeadCircleHeight
                        + innerPadding        // innerHeight
                        + getPaddingBottom() // paddingBottom
                        + getPaddingTop();  // paddingTop
                break;
            }
        }
        return specSize;
    }

    public void startAnimation() {
        // The first pass starts at once.
        animatorSet.setStartDelay(0);
        // Cleared before starting so that onAnimationEnd keeps looping.
        cancelled = false;
        animatorSet.start();
    }

    public void stopAnimation() {
        // Cancelling the set fires onAnimationCancel before onAnimationEnd, so cancelled is
        // already true and no new pass starts.
        animatorSet.cancel();
        rotateAnimator.cancel();
        approachAnimator.cancel();
        retreatAnimator.cancel();
        // Reset so the next onDraw shows the single static circle.
        offsetX = 0.0f;
        offsetY = 0.0f;
    }

    public void setCircleRadius(int circleRadius) {
        this.circleRadius = circleRadius;
        // postInvalidate queues a redraw and may be called off the UI thread.
        postInvalidate();
    }

    public void setInnerPadding(int innerPadding) {
        this.innerPadding = innerPadding;
        postInvalidate();
    }

    public void setHeadCircleColor(int headCircleColor) {
        // The approach and retreat listeners read this on their next update; onDraw itself draws
        // with currentHeadColor.
        this.headCircleColor = headCircleColor;
        postInvalidate();
    }

    public void setFootCircleColor(int footCircleColor) {
        // Read by the approach and retreat listeners on their next update; onDraw draws with
        // currentFootColor.
        this.footCircleColor = footCircleColor;
        postInvalidate();
    }

    public void setStaticCircleColor(int staticCircleColor) {
        // Used directly by onDraw for the merged circle and as the blend endpoint in both
        // listeners.
        this.staticCircleColor = staticCircleColor;
        postInvalidate();
    }
}
