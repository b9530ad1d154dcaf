/*
 * Scroller that ignores the duration each caller passes and uses its own, 250 ms unless
 * setmDuration has changed it.
 */
package com.altavio.allchampion.widget;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * A ViewPager scroller whose page turns all last the same time.
 */
public class FixedSpeedScroller extends Scroller {
    private int mDuration = 250;

    public FixedSpeedScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public void setmDuration(int duration) {
        mDuration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The passed duration is discarded here, so every scroll, whether long or short, takes
        // mDuration.
        super.startScroll(startX, startY, dx, dy, mDuration);
    }
}
