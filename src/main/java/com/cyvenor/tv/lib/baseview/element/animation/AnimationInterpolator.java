package com.cyvenor.tv.lib.baseview.element.animation;

import android.view.animation.Interpolator;

/**
 * Decelerating curve for element animations: fast at first, easing into the end.
 */
public class AnimationInterpolator implements Interpolator {

    @Override
    public float getInterpolation(float input) {
        return 1.0f - (1.0f - input) * (1.0f - input);
    }
}
