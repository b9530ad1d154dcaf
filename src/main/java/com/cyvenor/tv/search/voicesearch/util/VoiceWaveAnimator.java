/*
 * Drives a voice wave effect with two lazily built 0-to-1 ValueAnimators that share one update
 * listener. start plays the show animation for the given duration, and toggle plays the hide
 * animation through ToggleInterpolator. Each call first checks whether the other animator is
 * running and, if so, reverses it instead, so switching mid-animation turns back from the current
 * value rather than jumping.
 */
package com.cyvenor.tv.search.voicesearch.util;

import android.animation.Animator;
import android.animation.ValueAnimator;

import com.cyvenor.tv.base.core.animation.ToggleInterpolator;

public class VoiceWaveAnimator {
    private ValueAnimator.AnimatorUpdateListener updateListener;
    private Animator.AnimatorListener animatorListener;
    private ValueAnimator showAnimator;
    private ValueAnimator hideAnimator;

    /**
     * Private, so instances come only from create, which sets the shared update listener.
     */
    private VoiceWaveAnimator() {

    }

    public static VoiceWaveAnimator create(ValueAnimator.AnimatorUpdateListener listener) {
        VoiceWaveAnimator animator = new VoiceWaveAnimator();
        animator.updateListener = listener;
        return animator;
    }

    private ValueAnimator createAnimator() {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.addUpdateListener(updateListener);
        if (animatorListener != null) {
            animator.addListener(animatorListener);
        }
        return animator;
    }

    public void start(int duration) {
        if (hideAnimator != null && hideAnimator.isRunning()) {
            hideAnimator.reverse();
            return;
        }
        if (showAnimator == null) {
            showAnimator = createAnimator();
        }
        showAnimator.setDuration(duration);
        showAnimator.start();
    }

    public void toggle() {
        if (showAnimator != null && showAnimator.isRunning()) {
            showAnimator.reverse();
            return;
        }
        if (hideAnimator == null) {
            hideAnimator = createAnimator();
            hideAnimator.setInterpolator(new ToggleInterpolator());
        }
        // The hide animator keeps ValueAnimator's default duration, since only start sets one.
        hideAnimator.start();
    }
}
