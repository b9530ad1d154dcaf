/*
 * Drives smooth scrolls so that the target item's start edge ends at the start of the visible box
 * plus a configurable pixel offset. Each smoothScrollToPosition call builds a new scroller and
 * copies the current offset into it. A later setOffset therefore only affects scrolls that start
 * after it.
 */
package com.cyvenor.tv.ott.instantvideo.ui.widget.player;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.cyvenor.tv.sdk.recyclerview.TvLinearLayoutManager;

/**
 * 平滑滚动时将目标元素对齐到顶部，并加上设定的偏移量
 */
public class FixedLinearLayoutManager extends TvLinearLayoutManager {
    private static final String TAG = "InstantVideoPlayerRecyclerView";
    /**
     * Extra pixels added past the box start; it is copied into each new scroller.
     */
    private int mOffset;

    public void setOffset(int mOffset) {
        this.mOffset = mOffset;
    }

    public FixedLinearLayoutManager(Context context) {
        super(context);
    }

    public FixedLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public FixedLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        TopSnappedSmoothScroller smoothScroller = new TopSnappedSmoothScroller(recyclerView.getContext());
        smoothScroller.setTargetPosition(position);
        smoothScroller.setOffset(mOffset);
        startSmoothScroll(smoothScroller);
    }

    static class TopSnappedSmoothScroller extends LinearSmoothScroller {
        private int mOffset;

        public TopSnappedSmoothScroller(Context context) {
            super(context);
        }

        public void setOffset(int mOffset) {
            this.mOffset = mOffset;
        }

        @Override
        public PointF computeScrollVectorForPosition(int targetPosition) {
            return super.computeScrollVectorForPosition(targetPosition);
        }

        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {

            // An item whose start is already at 0 is not moved, and the offset is not applied to
            // it.
            if (viewStart == 0) {
                return 0;
            }
            // Example: boxStart 0, viewStart 300, offset 40 gives -260, which moves the item from
            // 300 to 40. The snapPreference argument is not used.
            return boxStart - viewStart + mOffset;
        }

        @Override
        protected int getVerticalSnapPreference() {
            // Vertical scrolls report start snapping.
            return SNAP_TO_START;
        }
    }
}
