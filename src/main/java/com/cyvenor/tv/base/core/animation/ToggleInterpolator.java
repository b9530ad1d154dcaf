package com.cyvenor.tv.base.core.animation;

import android.view.animation.Interpolator;

/**
 * Runs a 0-to-1 animation backwards (1 to 0), for ToggleAnimator's backward play.
 */
public class ToggleInterpolator implements Interpolator {
    @Override
    public float getInterpolation(float input) {
        return 1.0f - input;
    }
}
