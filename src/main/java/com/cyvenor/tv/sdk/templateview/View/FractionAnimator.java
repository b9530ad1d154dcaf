/*
 * A ValueAnimator that passes its animated fraction to the FractionListener objects added to it.
 * It registers itself as its own update listener. Listeners are dropped once a frame reports a
 * fraction of 1.0, and cancel() drops them with no final call. completeAnimation() stops a running
 * animation and sends each listener a closing fraction of 1.0.
 */
package com.cyvenor.tv.sdk.templateview.View;

import android.animation.ValueAnimator;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 自定义动画
 */

public class FractionAnimator extends ValueAnimator implements ValueAnimator.AnimatorUpdateListener {
    private final List<FractionListener> listeners = new CopyOnWriteArrayList<>();

    public FractionAnimator(float... fraction) {
        setFloatValues(fraction);
        addUpdateListener(this);
    }

    public void addListener(FractionListener listener) {
        listeners.add(listener);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float fraction = animation.getAnimatedFraction();
        for (FractionListener listener : listeners) {
            listener.onFractionChanged(fraction);
        }
        if (fraction >= 1.0f) {
            listeners.clear();
        }
    }

    @Override
    public void cancel() {
        super.cancel();
        if (listeners.size() > 0) {
            listeners.clear();
        }
    }

    /**
     * Calls super.cancel() and not this class's cancel(), which would clear the listeners before
     * they could receive the final 1.0 below.
     */
    public void completeAnimation() {
        if (isStarted()) {
            super.cancel();
        }
        for (FractionListener listener : listeners) {
            listener.onFractionChanged(1.0f);
        }
        listeners.clear();
    }
}
