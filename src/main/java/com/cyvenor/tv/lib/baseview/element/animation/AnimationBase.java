package com.cyvenor.tv.lib.baseview.element.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.Interpolator;

import com.cyvenor.tv.lib.baseview.element.BaseElement;

import java.util.ArrayList;
import java.util.List;

/**
 * Focus animation of the elements of a UnionElementView: when the view gains focus the progress
 * runs from 0 to 1 over the duration and each target element is drawn through drawWithProgress;
 * losing focus stops it. startValue and endValue (set by setPosition) are the values a subclass
 * moves between.
 */
public abstract class AnimationBase {

    protected float progress;
    protected float startValue;
    protected float endValue;
    protected View view;
    protected final Rect effectiveRect = new Rect();
    protected BaseElement anchorElement;

    private final List<BaseElement> targets = new ArrayList<>();
    private Interpolator interpolator;
    private long duration = 300L;
    private ValueAnimator animator;
    private boolean animating;

    public void setDuration(long duration) {
        this.duration = duration;
        if (animator != null) {
            animator.setDuration(duration);
        }
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public Interpolator getInterpolator() {
        return interpolator;
    }

    /**
     * The two values the animation moves between.
     */
    public void setPosition(float start, float end) {
        this.startValue = start;
        this.endValue = end;
    }

    public void addTarget(BaseElement element) {
        addTarget(element, false);
    }

    /**
     * @param anchor true: this element's bounds are the centre the animation works around
     */
    public void addTarget(BaseElement element, boolean anchor) {
        if (element == null) {
            return;
        }
        if (!targets.contains(element)) {
            targets.add(element);
        }
        if (anchor) {
            anchorElement = element;
        }
    }

    /**
     * An animation without targets applies to every element.
     */
    public boolean appliesTo(BaseElement element) {
        return targets.isEmpty() || targets.contains(element);
    }

    public boolean isAnimating() {
        return animating;
    }

    public void applyToView(View view) {
        this.view = view;
    }

    /**
     * Called before each draw of the view: the view is the animation's area.
     */
    public void initEffectiveRect(View view) {
        applyToView(view);
        if (view != null) {
            effectiveRect.set(0, 0, view.getWidth(), view.getHeight());
        }
    }

    public void applyTransform(Canvas canvas, BaseElement element, Rect rect) {
        draw(canvas, element, rect);
    }

    public void draw(Canvas canvas, BaseElement element, Rect rect) {
        if (canvas == null || element == null || rect == null || !appliesTo(element)) {
            return;
        }
        float p = interpolator == null ? progress : interpolator.getInterpolation(progress);
        drawWithProgress(canvas, element, rect, p);
    }

    /**
     * Transforms the canvas for one element; the canvas is already moved to the element's top left.
     */
    public abstract void drawWithProgress(Canvas canvas, BaseElement element, Rect rect, float progress);

    public void onFocusGained() {
        if (animator == null) {
            animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(duration);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    progress = (float) animation.getAnimatedValue();
                    if (view != null) {
                        view.invalidate();
                    }
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    onEnd();
                }
            });
        }
        animator.cancel();
        prepareFirst();
        progress = 0f;
        onStart();
        animator.start();
    }

    public void onFocusLost() {
        if (animator != null) {
            animator.cancel();
        }
        progress = 0f;
        animating = false;
        if (view != null) {
            view.invalidate();
        }
    }

    /**
     * Set-up before the first frame of a run.
     */
    protected void prepareFirst() {
    }

    protected void onStart() {
        animating = true;
    }

    protected void onEnd() {
        animating = false;
    }
}
