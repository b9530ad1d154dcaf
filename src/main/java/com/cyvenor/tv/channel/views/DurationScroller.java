/*
 * A Scroller whose every startScroll runs for mDuration milliseconds (1500 unless setDuration
 * changes it), whatever duration the caller asks for.
 */
package com.cyvenor.tv.channel.views;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * 改变切换速度
 */
public class DurationScroller extends Scroller {
    private int mDuration = 1500; // 固定的滚动时长（毫秒）

    public DurationScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The caller's duration argument is discarded in favour of mDuration.
        super.startScroll(startX, startY, dx, dy, mDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, mDuration);
    }

    public void setDuration(int duration) {
        mDuration = duration;
    }
}
