/*
 * Replaces the default child-rectangle scrolling so that a child asking to be shown is scrolled
 * until its start edge meets the padded start of the list. The scroll distance is computed for
 * each axis the layout can scroll. The move happens only if the RecyclerView can still scroll in
 * that direction. It jumps instantly when the request is immediate or fast scrolling applies, and
 * otherwise animates. The animation uses either a distance-based fast interpolator or an ease-out
 * curve.
 */
package com.cyvenor.tv.ott.instantvideo.ui.widget.player;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;

import com.cyvenor.tv.lib.baseview.ScaleManager;
import com.cyvenor.tv.sdk.recyclerview.TvRecyclerView;

/**
 * You can implement individual control scrolling speed
 */
public class InstantPlayerLinearLayoutManager extends LinearLayoutManager {
    /**
     * Orientation helpers are created lazily on first use and then reused.
     */
    private OrientationHelper mVerticalHelper;
    private OrientationHelper mHorizontalHelper;
    private FastScrollInterpolator mFastScrollInterpolator = new FastScrollInterpolator();
    private Interpolator mCommonInterpolator = new CommonInterpolator();
    /**
     * Combined with the long-press state in isFastScrollEnable to pick an instant jump.
     */
    private boolean mFastScrollEnable = true;

    public InstantPlayerLinearLayoutManager(Context context) {
        super(context);
    }

    public InstantPlayerLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public InstantPlayerLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect, boolean immediate, boolean focusedChildVisible) {
        return requestFirstChildRectangleOnScreen(parent, child, rect, immediate, focusedChildVisible);
    }

    private boolean requestFirstChildRectangleOnScreen(RecyclerView parent, View child, Rect rect,
                                                       boolean immediate, boolean focusedChildVisible) {
        // Index 0 holds the horizontal distance and index 1 the vertical; an axis the layout
        // cannot scroll stays 0.
        int[] scrollDistance = new int[2];
        if (canScrollHorizontally()) {
            scrollDistance[0] = distanceToStart(child, getHorizontalHelper(this));
        } else {
            scrollDistance[0] = 0;
        }
        if (canScrollVertically()) {
            scrollDistance[1] = distanceToStart(child, getVerticalHelper(this));
        } else {
            scrollDistance[1] = 0;
        }

        int dx = scrollDistance[0];
        int dy = scrollDistance[1];
        // A move counts only if the list can still scroll toward the sign of the distance. For
        // example, dy = 120 with the list already at its bottom gives false, and dx = dy = 0
        // always gives false.
        final boolean canRecyclerViewScrollY =
                (dy < 0 && parent.canScrollVertically(-1)) || (dy > 0 && parent.canScrollVertically(1));
        final boolean canRecyclerViewScrollX =
                (dx < 0 && parent.canScrollHorizontally(-1)) || (dx > 0 && parent.canScrollHorizontally(1));
        boolean result = canRecyclerViewScrollY || canRecyclerViewScrollX;
        if (result) {
            // An instant scrollBy is used for immediate requests or when long-press fast scrolling
            // applies.
            if (immediate || isFastScrollEnable(parent)) {
                parent.scrollBy(dx, dy);
            } else {
                // Reached only when no instant scroll was chosen. A long press animates with the
                // fast interpolator, and any other request uses the ease-out curve.
                if (isLongPress(parent)) {
                    // The fast interpolator is fed the distance along the layout axis.
                    if (LinearLayoutManager.VERTICAL == getOrientation()) {
                        mFastScrollInterpolator.updateScrollOffset(dy);
                    } else {
                        mFastScrollInterpolator.updateScrollOffset(dx);
                    }
                    parent.smoothScrollBy(dx, dy, mFastScrollInterpolator);
                } else {
                    parent.smoothScrollBy(dx, dy, mCommonInterpolator);
                }
            }
            // The list is invalidated whether or not it scrolled, and the return value tells the
            // caller if a scroll was started.
            parent.postInvalidate();
            return true;
        }
        parent.postInvalidate();
        return false;
    }

    /**
     * Distance from the padded start edge to the child's decorated start, e.g. a start of 250 with
     * 50 padding gives 200; a positive value scrolls forward.
     */
    private int distanceToStart(View child, OrientationHelper helper) {
        return helper.getDecoratedStart(child)
                - helper.getStartAfterPadding();
    }

    private OrientationHelper getVerticalHelper(RecyclerView.LayoutManager layoutManager) {
        if (mVerticalHelper == null) {
            mVerticalHelper = OrientationHelper.createVerticalHelper(layoutManager);
        }
        return mVerticalHelper;
    }

    private OrientationHelper getHorizontalHelper(RecyclerView.LayoutManager layoutManager) {
        if (mHorizontalHelper == null) {
            mHorizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        return mHorizontalHelper;
    }

    private boolean isFastScrollEnable(RecyclerView recyclerView) {
        return isLongPress(recyclerView) && mFastScrollEnable;
    }

    /**
     * A long press can only be reported by a TvRecyclerView, so any other RecyclerView counts as
     * not pressed.
     */
    private boolean isLongPress(RecyclerView recyclerView) {
        return (recyclerView instanceof TvRecyclerView) && (((TvRecyclerView) recyclerView).isLongPress());
    }

    /**
     * Moves linearly and reaches 1 once input hits mScrollOffset / (MAX_SCROLL × 2), then holds at
     * 1. With MAX_SCROLL 1080 and an offset of 540, input 0.25 already gives 1, so the scroll ends
     * after a quarter of its duration.
     */
    public static class FastScrollInterpolator implements Interpolator {
        private final int MAX_SCROLL = ScaleManager.getInstance().scaleHeight(1080);
        private final float SPEED_RATIO = 2;
        private int mScrollOffset;

        public void updateScrollOffset(int offset) {
            // Stored as an absolute value so backward (negative) scrolls use the same timing.
            mScrollOffset = Math.abs(offset);
        }

        @Override
        public float getInterpolation(float input) {
            // A zero distance falls back to linear timing and avoids dividing by zero.
            if (mScrollOffset == 0) {
                return input;
            }
            return Math.min(1, (MAX_SCROLL * input * SPEED_RATIO) / mScrollOffset);
        }
    }

    /**
     * Ease-out curve 1 − (1 − t)^6, which starts fast and settles slowly; at t = 0.5 it is already
     * 1 − 1/64 ≈ 0.984.
     */
    public static class CommonInterpolator implements Interpolator {

        private final int DEFAULT_EXPONENT = 6;

        @Override
        public float getInterpolation(float input) {
            return (float) (1.0f - Math.pow((1.0f - input), DEFAULT_EXPONENT));
        }

    }
}
