/*
 * Two lazily built 0 to 1 float animators share one update listener, one playing forward and one
 * playing backward. Asking for a direction while the opposite animator is running reverses that
 * animator instead of starting a new one, so a quick toggle turns back from the current value. The
 * backward animator alone gets a ToggleInterpolator. Instances come only from create.
 */
package com.cyvenor.tv.base.core.animation;

import android.animation.Animator;
import android.animation.ValueAnimator;

/**
 * 正向和反向动画控制器
 */
public class ToggleAnimator {

    private ValueAnimator forwardAnimator;
    private ValueAnimator backwardAnimator;
    private ValueAnimator.AnimatorUpdateListener updateListener;
    private Animator.AnimatorListener animatorListener;

    private ToggleAnimator() {

    }

    /**
     * 播放正向动画
     */
    public void playForward() {
        // For example, playForward during a running backward animation reverses the backward
        // animator and never starts forwardAnimator.
        if (backwardAnimator != null && backwardAnimator.isRunning()) {
            backwardAnimator.reverse();
            return;
        }

        if (forwardAnimator == null) {
            forwardAnimator = buildAnimator();
        }
        forwardAnimator.start();
    }

    /**
     * 播放反向动画
     */
    public void playBackward() {
        if (forwardAnimator != null && forwardAnimator.isRunning()) {
            forwardAnimator.reverse();
            return;
        }

        if (backwardAnimator == null) {
            backwardAnimator = buildAnimator();
            // The interpolator is set once, when the animator is first built, and kept for every
            // later start.
            backwardAnimator.setInterpolator(new ToggleInterpolator());
        }
        backwardAnimator.start();
    }

    public static ToggleAnimator create(ValueAnimator.AnimatorUpdateListener updateListener) {
        ToggleAnimator animator = new ToggleAnimator();
        animator.updateListener = updateListener;
        return animator;
    }

    private ValueAnimator buildAnimator() {
        ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.addUpdateListener(updateListener);
        if (animatorListener != null) {
            animator.addListener(animatorListener);
        }
        return animator;
    }
}
