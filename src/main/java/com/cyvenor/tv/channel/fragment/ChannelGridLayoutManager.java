/*
 * Lays out a vertically scrolling channel grid. When focus moves to a child, it scrolls so that
 * the child, or a view the item helper substitutes for it, sits at a fixed offset from the top or
 * at the list's vertical center. requestChildRectangleOnScreen gets the distance from
 * calculateAlignOffset and then picks an instant scroll, a long-press scroll or an eased scroll.
 * Both interpolators are single instances shared across calls. smoothScrollToPosition uses a
 * distance-timed scroller only when both the flavor check and the smoothScroll flag hold.
 */
package com.cyvenor.tv.channel.fragment;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;

import com.cyvenor.tv.adapter.config.FlavorUtil;
import com.cyvenor.tv.lib.baseview.ScaleManager;
import com.cyvenor.tv.loft.channel.provider.ChannelItemHelper;
import com.cyvenor.tv.sdk.recyclerview.TvRecyclerView;

public class ChannelGridLayoutManager extends GridLayoutManager {

    private ViewPreScrollListener viewListener;
    private ChannelItemHelper itemHelper;

    private int fixedAlignOffset;
    private int extraLayoutSpace;
    private boolean smoothScroll;
    /**
     * Milliseconds per pixel handed to calculateTimeForScrolling.
     */
    private final int scrollTimePerItem = 15;
    /**
     * Scratch rect reused on each focus request, so no rect is allocated per call.
     */
    private Rect visibleRect = new Rect();

    private Interpolator scrollInterpolator = new QuinticInterpolator();
    /**
     * Keeps the distance of the current scroll, so setDistance must run right before each
     * long-press smoothScrollBy.
     */
    private LongPressInterpolator longPressInterpolator = new LongPressInterpolator();

    public ChannelGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public ChannelGridLayoutManager(Context context, int spanCount, int orientation,
            boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    public ChannelGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public boolean getSmoothScroll() {
        return smoothScroll;
    }

    public void setSmoothScroll(boolean smoothScroll) {
        this.smoothScroll = smoothScroll;
    }

    @Override
    public boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect,
            boolean immediate, boolean focusedChildVisible) {
        if (child == null) {
            return false;
        }

        if (viewListener != null) {
            viewListener.onPreScroll(child);
        }

        // Starting from an empty rect at 0,0 makes the offset below produce the aligned view's
        // top-left corner in the parent's coordinates.
        visibleRect.setEmpty();
        int itemAlignOffset = 0;
        View alignView = null;
        if (itemHelper != null) {
            int childPos = parent.getChildAdapterPosition(child);
            itemAlignOffset = itemHelper.getItemAlignOffset(childPos);
            alignView = itemHelper.getAlignedView(childPos, child);
        }
        // The item helper may name another view to align on; that view's position and top padding
        // then replace the focused child's.
        if (alignView != null) {
            child = alignView;
        }

        parent.offsetDescendantRectToMyCoords(child, visibleRect);
        int dy = calculateAlignOffset(visibleRect.top + child.getPaddingTop(), child,
                itemAlignOffset);

        // Scrolling only when the list can still move that way keeps edge rows from starting a
        // useless scroll; in that case false is returned.
        if ((dy < 0 && parent.canScrollVertically(-1)) || (dy > 0 && parent
                .canScrollVertically(1))) {
            if (immediate) {
                parent.scrollBy(0, dy);
            } else {
                // A held key uses the distance-aware interpolator so repeated moves advance at a
                // steady pixel rate.
                if (isViewLongPressed(parent)) {
                    longPressInterpolator.setDistance(dy);
                    parent.smoothScrollBy(0, dy, longPressInterpolator);
                } else {
                    parent.smoothScrollBy(0, dy, scrollInterpolator);
                }
            }
            parent.postInvalidate();
            return true;
        }

        parent.postInvalidate();
        return false;
    }

    private boolean isViewLongPressed(RecyclerView parent) {
        if (parent instanceof TvRecyclerView) {
            TvRecyclerView tvRecyclerView = (TvRecyclerView) parent;
            return tvRecyclerView.isLongPress();
        }
        return false;
    }

    @Override
    protected int getExtraLayoutSpace(RecyclerView.State state) {
        // Extra pixels laid out beyond the visible area; this is 0 until setExtraLayoutSpace is
        // called.
        return extraLayoutSpace;
    }

    public interface ViewPreScrollListener {
        void onPreScroll(View view);
    }

    public void setFixedAlignOffset(int offset) {
        this.fixedAlignOffset = offset;
    }

    public void setItemHelper(ChannelItemHelper itemHelper) {
        this.itemHelper = itemHelper;
    }

    public void setExtraLayoutSpace(int extraLayoutSpace) {
        this.extraLayoutSpace = extraLayoutSpace;
    }

    // Without a fixed offset the view is aligned to the vertical center of the list.
    protected int calculateAlignOffset(int top, View view, int itemAlignOffset) {
        // With no fixed offset, a 1000 px list and a 200 px item give 400, so an item whose top is
        // at 700 yields dy = 300 plus the item offset and ends with its top at 400.
        int height = fixedAlignOffset > 0 ? fixedAlignOffset : (getHeight() - view.getHeight()) / 2;
        return top - height + itemAlignOffset;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
            int position) {
        // Otherwise the stock GridLayoutManager smooth scroll runs.
        if (FlavorUtil.isXdzjFlavor() && smoothScroll) {
            LinearSmoothScroller scroll = new LinearSmoothScroller(recyclerView.getContext()) {
                @Override
                public PointF computeScrollVectorForPosition(int targetPosition) {
                    return ChannelGridLayoutManager.this.computeScrollVectorForPosition(
                            targetPosition);
                }

                @Override
                protected int calculateTimeForScrolling(int dx) {
                    // dx is a pixel distance, so 100 px takes 1500 ms.
                    return dx * scrollTimePerItem;
                }

            };
            scroll.setTargetPosition(position);
            startSmoothScroll(scroll);
        } else {
            super.smoothScrollToPosition(recyclerView, state, position);
        }
    }

    private static class QuinticInterpolator implements Interpolator {
        private final int exponent = 6;

        @Override
        public float getInterpolation(float t) {
            // Eases out: t = 0.5 gives 1 - 0.5^6, about 0.984, so most of the movement happens
            // early.
            return (float) (1.0 - Math.pow(1.0f - t, exponent));
        }
    }

    // Keeps a constant scroll speed while a key is held down, regardless of distance.
    private static class LongPressInterpolator implements Interpolator {
        private final float speedFactor = 2.0f;
        private final int scaledMaxDistance = ScaleManager.getInstance().scaleHeight(1080);
        private int distance;

        private LongPressInterpolator() {
        }

        void setDistance(int distance) {
            this.distance = Math.abs(distance);
        }

        @Override
        public float getInterpolation(float t) {
            // A zero distance would divide by zero, so progress falls back to linear.
            if (distance == 0) {
                return t;
            }
            // Pixels covered equal this fraction times distance, that is t * scaledMaxDistance *
            // 2, which does not depend on the distance until the result clamps at 1; when the
            // distance equals scaledMaxDistance the scroll finishes at t = 0.5.
            return Math.min(1f, t * scaledMaxDistance * speedFactor / distance);
        }
    }
}
