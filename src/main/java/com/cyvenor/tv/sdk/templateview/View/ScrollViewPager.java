/*
 * Makes ViewPager page changes run for a fixed scrollDuration with a chosen interpolator by
 * replacing the pager's internal Scroller through reflection. init installs the scroller at
 * construction, and setScrollDuration and setInterpolator install a new one on each call.
 * DurationScroller reads scrollDuration from the enclosing pager whenever a scroll starts, so the
 * duration ViewPager passes is ignored.
 */
package com.cyvenor.tv.sdk.templateview.View;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class ScrollViewPager extends ViewPager {
    private Context context;
    private Interpolator interpolator;
    /**
     * Milliseconds for every page scroll, default 300.
     */
    private int scrollDuration = 300;
    private boolean looper = false;
    public List<ViewGroup> childViews = new ArrayList<ViewGroup>();

    private int pendingPosition = 0;

    public ScrollViewPager(Context context) {
        super(context);
        init(context);
    }

    public ScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void setLooper(boolean looper) {
        this.looper = looper;
    }

    private void init(Context context) {
        this.context = context;
        updateScroller();

        // The pager itself does not take focus.
        setFocusable(false);
    }

    public int getScrollDuration() {
        return scrollDuration;
    }

    public void setScrollDuration(int duration) {
        this.scrollDuration = duration;
        updateScroller();
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
        updateScroller();
    }

    public Interpolator getInterpolator() {
        return interpolator;
    }


    /**
     * Writes a new DurationScroller into ViewPager's declared field "mScroller" by reflection. A missing
     * or mismatched field is caught and printed, and paging is left unchanged. This runs again
     * whenever the duration or interpolator changes.
     */
    protected void updateScroller() {
        try {
            Class viewpager = ViewPager.class;
            Field scroller = viewpager.getDeclaredField("mScroller");
            scroller.setAccessible(true);

            // A null interpolator is replaced by AccelerateDecelerateInterpolator and stored, so
            // getInterpolator returns it afterwards.
            if (interpolator == null)
                interpolator = new AccelerateDecelerateInterpolator();

            scroller.set(this, new DurationScroller(context, interpolator));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    class DurationScroller extends Scroller {

        public DurationScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // The requested duration is replaced by scrollDuration, and the four-argument form
            // below uses it too.
            super.startScroll(startX, startY, dx, dy, scrollDuration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            super.startScroll(startX, startY, dx, dy, scrollDuration);
        }
    }

}
