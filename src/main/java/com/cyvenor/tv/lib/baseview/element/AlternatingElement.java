/*
 * Cross-fades between two reusable child elements that a callback keeps refilling, so one slot can
 * show a long sequence of items. start() loads item 0 into elementA and item 1 into elementB, then
 * a ValueAnimator sweeps progress from 0 to cycleDuration milliseconds. During the first
 * fadeOutDuration, draw() fades the current element out, and during the rest it fades the other
 * one in. At each animation end, the element that just faded out is passed to onSwitch for the
 * next item and cycleCount flips which element is current. While looping is set, the animator then
 * restarts.
 */
package com.cyvenor.tv.lib.baseview.element;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.view.animation.AccelerateDecelerateInterpolator;

public class AlternatingElement<T extends BaseElement> extends BaseElement {

    /**
     * Supplies and fills the two alternating elements: createElement is called twice, in the
     * constructor, and onSwitch receives the running item index with the element to load it into.
     */
    public interface AlternatingCallback<T> {
        boolean hasNext();

        /**
         * always create another instance, each time
         */
        T createElement();

        void onSwitch(int n, T next);
    }

    private ValueAnimator animator;
    private AlternatingCallback<T> callback;
    private T elementA, elementB;
    private boolean looping;
    private int fadeInDuration, fadeOutDuration;
    private int cycleDuration = 1000;
    private int cycleCount;
    private int startDelay = 3000;
    // elapsed time within the current cycle
    private float progress;
    // clipping region
    private int bottomOffset;
    private int topOffset;

    {
        fadeInDuration = 500;
        fadeOutDuration = 500;
        cycleDuration = fadeInDuration + fadeOutDuration;
    }

    public AlternatingElement(AlternatingCallback<T> binder) {
        this.callback = binder;
        this.elementA = binder.createElement();
        this.elementB = binder.createElement();

        // The animator only produces a 0-to-1 fraction; the update listener scales it to
        // milliseconds so draw() can compare progress directly with the fade durations.
        animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.setDuration(cycleDuration);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        // With the default 3000 ms delay, progress stays 0 before each cycle, so the current
        // element is drawn fully opaque while waiting.
        animator.setStartDelay(startDelay);

        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // RESET
                progress = 0.0f;
                // INCREASE
                cycleCount += 1;
                // EXECUTE
                if (callback != null) {
                    // After the first cycle cycleCount is 1, so elementA, which has just faded
                    // out, is loaded with item 2 while elementB, now current, stays visible; after
                    // the second cycle, elementB gets item 3.
                    callback.onSwitch(cycleCount + 1, (cycleCount % 2 == 0) ? elementB : elementA);
                }
                // LOOP
                if (looping) {
                    // Restarting from the end callback runs one cycle per start, each preceded
                    // again by the start delay.
                    animator.start();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // Example with the defaults: an interpolated fraction of 0.25 gives progress 250,
                // a quarter of the way through the 1000 ms cycle.
                progress = cycleDuration * valueAnimator.getAnimatedFraction();
                invalidate();
            }
        });
    }

    @Override
    public void attachView(UnionElementView view) {
        super.attachView(view);
        elementA.attachView(view);
        elementB.attachView(view);
    }

    @Override
    public void checkoutLayoutParams() {
        super.checkoutLayoutParams();

        if (mParams == null || mHost == null) {
            return;
        }
        // Example: width 300 with the mParams.paddingBottom and mParams.gravity insets at 20 each
        // gives a left margin of 260; a negative result is clamped to 0. The top margin is
        // computed the same way from the height.
        int marginStart = Math.max(0, getWidth() - mParams.paddingBottom - mParams.gravity);
        int marginTop = Math.max(0, getHeight() - mParams.weight - mParams.maxWidth);

        // Separate ElementSpec instances give each child its own params object.
        ElementSpec p1 = new ElementSpec();
        p1.marginLeft = marginStart;
        p1.marginTop = marginTop;

        ElementSpec p2 = new ElementSpec();
        p2.marginLeft = marginStart;
        p2.marginTop = marginTop;

        elementA.setLayoutParams(p1);
        elementB.setLayoutParams(p2);

        elementA.checkoutLayoutParams();
        elementB.checkoutLayoutParams();
    }

    @Override
    public void draw(Canvas canvas) {
        // A zero duration would divide by zero when p is computed below, so nothing is drawn.
        if (fadeInDuration <= 0 || fadeOutDuration <= 0) {
            return;
        }

        // Even cycles fade elementA out and elementB in, and odd cycles swap the roles, which
        // matches the element that onSwitch last refilled.
        BaseElement A = (cycleCount % 2 == 0) ? elementA : elementB;
        BaseElement B = (cycleCount % 2 == 0) ? elementB : elementA;

        canvas.save();
        // The clip keeps the content window fixed while the translated element slides, so whatever
        // the topOffset and bottomOffset shifts push past the edges is cut off.
        canvas.clipRect(
                mParams.paddingBottom,
                mParams.weight + topOffset,
                getWidth() - mParams.gravity,
                getHeight() - mParams.maxWidth + bottomOffset
        );
        if (progress <= fadeOutDuration) {
            // depend on progress
            float p = progress / fadeOutDuration;
            canvas.save();
            canvas.translate(mParams.paddingBottom, mParams.weight + topOffset * p);
            {
                A.setAlpha(1 - p);
                A.draw(canvas);
            }
            canvas.restore();
        } else {
            // depend on progress
            float p = (progress - fadeOutDuration) / fadeInDuration;
            canvas.save();
            canvas.translate(mParams.paddingBottom, mParams.weight + bottomOffset * (1.0f - p));
            {
                B.setAlpha(p);
                B.draw(canvas);
            }
            canvas.restore();
        }
        canvas.restore();
    }

    public void setFadeDurations(int fadeInDuration, int fadeOutDuration) {
        this.fadeInDuration = fadeInDuration;
        this.fadeOutDuration = fadeOutDuration;
        this.cycleDuration = this.fadeInDuration + this.fadeOutDuration;
        this.animator.setDuration(cycleDuration);
    }

    public void setClipOffsets(int bottomOffset, int topOffset) {
        this.bottomOffset = bottomOffset;
        this.topOffset = topOffset;
    }

    public int getCycleCount() {
        return cycleCount;
    }

    /**
     * False while a cycle is running and also while it waits out its start delay, because
     * isStarted covers the delay.
     */
    public boolean canSwitch() {
        return !animator.isStarted() && callback != null && callback.hasNext();
    }

    public void start() {
        if (callback == null) {
            return;
        }
        // START
        looping = true;
        // INIT
        cycleCount = 0;
        progress = 0.0f;
        // EXECUTE INITIAL
        callback.onSwitch(0, elementA);
        // With only one item the animator never starts, so elementA stays shown alone.
        if (callback.hasNext()) {
            callback.onSwitch(1, elementB);
            animator.start();
        }
        // INVALIDATE
        invalidate();
    }

    public void stop() {
        // STOP
        looping = false;
        // CANCEL
        animator.cancel();
    }

    @Override
    public void reset() {
        super.reset();
        // Only the counters are cleared; the looping flag and the animator are left unchanged.
        cycleCount = 0;
        progress = 0.0f;
    }
}
