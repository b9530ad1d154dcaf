/*
 * Computes and carries out the scroll that brings a focused item into view for a
 * LinearLayoutManager, and scrolls to adapter positions with an optional focus request afterwards.
 * scrollToChild picks one of two offset strategies according to useDescendantRect. The first,
 * computeAlignOffset, moves the item in by its nearer edge while keeping the leading and trailing
 * gaps. The second, computeDescendantOffset, places the item's start at leadingOffset. The setters
 * share leadingOffset, trailingOffset, pendingAlign and useDescendantRect, and while pendingAlign
 * is set computeLeadingOffset overwrites the offsets on each scroll to centre the item. The scroll
 * style depends on the align flag and on the long-press state of a TvRecyclerView.
 */
package com.cyvenor.tv.sdk.recyclerview;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Interpolator;

import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.lib.baseview.ScaleManager;

final class LayoutManagerCommonLogic {
    /**
     * When true, each scrollToChild recomputes both offsets so the focused item is centred.
     */
    private boolean pendingAlign;
    /**
     * Selects computeDescendantOffset (true) or computeAlignOffset (false).
     */
    private boolean useDescendantRect;
    private final int startOffset = 0;
    private final int endOffset = 0;
    private Interpolator easeOutInterpolator = new EaseOutInterpolator();
    private DistanceInterpolator distanceInterpolator = new DistanceInterpolator();
    private boolean longPressScrollEnabled = true;
    /**
     * Gap kept between the parent's start edge and the item along the scroll axis. trailingOffset
     * is the gap at the end edge.
     */
    private int leadingOffset = 0;
    private int trailingOffset = 0;
    /**
     * Reused by computeDescendantOffset on every call instead of allocating a new Rect.
     */
    private Rect tempRect = new Rect();
    private LinearLayoutManager layoutManager;

    LayoutManagerCommonLogic(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    /**
     * Returns true only when a scroll was started, meaning the computed offset points in a
     * direction the parent can still scroll on at least one axis.
     */
    @SuppressWarnings({"SuspiciousNameCombination", "RedundantIfStatement"})
    boolean scrollToChild(RecyclerView parent, View child, Rect focusedRect,
                          boolean alignFocus, boolean isSmooth) {
        // Runs before the offsets are computed, so centring uses the current sizes of the child
        // and parent.
        if (pendingAlign) {
            computeLeadingOffset(child, parent);
        }
        int[] offsets = null;
        if (useDescendantRect) {
            offsets = computeDescendantOffset(parent, child);
        } else {
            offsets = computeAlignOffset(parent, child);
        }
        int dx = offsets[0];
        int dy = offsets[1];

        boolean isScrollable = false;
        // Either axis is enough. Once it passes, scrollBy and smoothScrollBy receive both dx and
        // dy.
        if (dy < 0 && parent.canScrollVertically(-1)
                || dy > 0 && parent.canScrollVertically(1)) {
            isScrollable = true;
        } else if (dx < 0 && parent.canScrollHorizontally(-1)
                || dx > 0 && parent.canScrollHorizontally(1)) {
            isScrollable = true;
        }
        if (isScrollable) {
            // Explicit alignment, or a long press with long-press scrolling enabled, jumps at once
            // with no animation.
            if (alignFocus || isLongPressScrollable(parent)) {
                parent.scrollBy(dx, dy);
            } else if (isLongPressing(parent)) {
                // while long pressing, scroll speed depends on the scroll distance
                if (isVertical()) {
                    // Only the distance along the scroll axis sets the speed, so a long jump takes
                    // proportionally longer.
                    distanceInterpolator.setDistance(dy);
                } else {
                    distanceInterpolator.setDistance(dx);
                }
                parent.smoothScrollBy(dx, dy, distanceInterpolator);
            } else {
                parent.smoothScrollBy(dx, dy, easeOutInterpolator);
            }
            // Both outcomes request a redraw from a later frame, because a redraw is needed even
            // when no scroll happens.
            parent.postInvalidate();
            return true;
        }
        parent.postInvalidate();
        return false;
    }

    private boolean isLongPressScrollable(RecyclerView parent) {
        if (isLongPressing(parent) && longPressScrollEnabled) {
            return true;
        } else {
            return false;
        }
    }

    private boolean isLongPressing(RecyclerView parent) {
        if (parent instanceof TvRecyclerView) {
            return ((TvRecyclerView) parent).isLongPress();
        } else {
            return false;
        }
    }

    /**
     * Centres the item. Example: parent width 1920 and child width 400 give (1920 - 400) / 2 = 760
     * for both gaps. A child larger than the parent gives negative gaps.
     */
    private void computeLeadingOffset(View focused, RecyclerView parent) {
        if (focused == null || parent == null) {
            return;
        }
        int parentViewSize;
        int childViewSize;
        if (!isVertical()) {
            parentViewSize = parent.getWidth();
            childViewSize = focused.getWidth();
        } else { // vertical
            parentViewSize = parent.getHeight();
            childViewSize = focused.getHeight();
        }
        leadingOffset = parentViewSize - childViewSize;
        leadingOffset = leadingOffset / 2;
        trailingOffset = leadingOffset;
    }

    private boolean isVertical() {
        // Without a layout manager the logic treats itself as horizontal.
        if (null == layoutManager) {
            return false;
        }

        return (LinearLayoutManager.VERTICAL == layoutManager.getOrientation()) ? true : false;
    }

    /**
     * Aligns the child to the nearer edge, keeping the leading and trailing offsets.
     *
     * @see #scrollToChild(RecyclerView, View, Rect, boolean, boolean)
     */
    private int[] computeAlignOffset(RecyclerView parent, View child) {
        int[] outOffset = {0, 0};
        View directChild = layoutManager.findContainingItemView(child);
        if (directChild == null) {
            return outOffset;
        }

        int dx = 0, dy = 0;
        if (layoutManager.getOrientation() == LinearLayoutManager.HORIZONTAL) {
            int left = Math.abs(directChild.getLeft());
            int right = Math.abs(directChild.getLeft() + directChild.getWidth()
                    - parent.getWidth());
            // An item that already respects both gaps gives a zero offset, so it stays where it
            // is.
            if (directChild.getLeft() >= leadingOffset && parent.getWidth() - directChild.getRight()
                    >= trailingOffset) {
                // child is visible only do fully visible.
            } else if (left <= right) {
                dx = directChild.getLeft() - leadingOffset;
            } else {
                // Aligns the item's right edge to parent width minus trailingOffset when that edge
                // is nearer.
                dx = directChild.getLeft() - (parent.getWidth()
                        - trailingOffset - directChild.getWidth());
            }
        } else {
            int top = Math.abs(directChild.getTop());
            int bottom = Math.abs(directChild.getTop() + directChild.getHeight()
                    - parent.getHeight());
            if (directChild.getTop() >= leadingOffset && parent.getHeight() - directChild.getBottom()
                    >= trailingOffset) {
                // child is visible only do fully visible.
            } else if (top <= bottom) {
                dy = directChild.getTop() - leadingOffset;
            } else {
                dy = directChild.getTop() - (parent.getHeight()
                        - trailingOffset - directChild.getHeight());
            }
        }

        outOffset[0] = dx;
        outOffset[1] = dy;
        return outOffset;
    }

    /**
     * Unlike the align strategy, this one always moves the item, even when it is already visible.
     * Any offset on the cross axis is kept too.
     */
    private int[] computeDescendantOffset(RecyclerView parent, View descendant) {
        int[] outOffset = {0, 0};
        View directChild = layoutManager.findContainingItemView(descendant);
        if (directChild == null) {
            return outOffset;
        }

        tempRect.setEmpty();
        // An empty Rect at (0, 0) mapped into parent coordinates gives the item's top-left corner
        // relative to the parent.
        parent.offsetDescendantRectToMyCoords(directChild, tempRect);

        int saveScrollX = parent.getScrollX();
        int saveScrollY = parent.getScrollY();
        int dx = tempRect.left - saveScrollX;
        int dy = tempRect.top - saveScrollY;

        if (layoutManager.getOrientation() == LinearLayoutManager.HORIZONTAL) {
            // Only the scroll axis gets the gap. Example, vertical: top 300, no scroll,
            // leadingOffset 100 gives dy = 200.
            dx -= leadingOffset;
        } else {
            dy -= leadingOffset;
        }
        outOffset[0] = dx;
        outOffset[1] = dy;
        return outOffset;
    }

    /**
     * setAlignEnabled(false) also clears useDescendantRect, so the flag must be set again after
     * that call, not before it.
     */
    void setLeadingOffset(int offset) {
        setAlignEnabled(false);
        leadingOffset = offset;
        trailingOffset = 0;
        useDescendantRect = true;
    }

    /**
     * Turns off centring and the descendant strategy, so later scrolls use nearer-edge alignment
     * with these fixed gaps.
     */
    void setOffsets(int leadingOffset, int trailingOffset) {
        setAlignEnabled(false);
        this.leadingOffset = leadingOffset;
        this.trailingOffset = trailingOffset;
    }

    void setAlignEnabled(boolean align) {
        pendingAlign = align;
        // Enabling alignment also switches to the descendant strategy, which places the centred
        // item at leadingOffset.
        useDescendantRect = align; // if set align enable, using descendant rect.
    }

    void scrollToPosition(int position) {
        scrollToPositionAndFocus(position, null);
    }

    void scrollToPositionAndFocus(int position, View focusTarget) {
        // The current leadingOffset, which may have been recomputed for centring, becomes the
        // position offset.
        scrollToPositionWithOffsetAndFocus(position, leadingOffset, focusTarget);
    }

    void scrollToPositionWithOffset(int position, int offset) {
        scrollToPositionWithOffsetAndFocus(position, offset, null);
    }

    void scrollToPositionWithOffsetAndFocus(final int position,
                                            int offset, final View focusTarget) {
        if (layoutManager == null) {
            return;
        }

        // An item that is already attached is not scrolled here, so the offset only applies when
        // the item is off screen.
        View targetView = layoutManager.findViewByPosition(position);
        if (targetView == null) {
            layoutManager.scrollToPositionWithOffset(position, offset);
        }

        if (focusTarget == null) {
            return;
        }

        // Posting defers the lookup until after the pending layout. The item is then found again
        // by position, and if it is still not attached, no focus is requested and only a log line
        // is written.
        focusTarget.post(new Runnable() {
            @Override
            public void run() {
                View viewTarget = layoutManager.findViewByPosition(position);
                Logger.d("LayoutManagerCommonLogic", "targetView == null ? : " + (viewTarget == null));
                if (viewTarget != null) {
                    viewTarget.requestFocus();

                }
            }
        });
    }

    void setLongPressScrollEnabled(boolean longPressScrollEnabled) {
        this.longPressScrollEnabled = longPressScrollEnabled;
    }

    /**
     * Maps time linearly and finishes early for short distances. The value reaches 1 at t =
     * distance / (2 * referenceWidth), so a distance equal to referenceWidth completes by half the
     * duration.
     */
    public static class DistanceInterpolator implements Interpolator {
        private int distance;
        private final float speedFactor;
        private final int referenceWidth;

        public DistanceInterpolator() {
            this.speedFactor = 2f;
            // The length is scaled by ScaleManager, so the speed follows the scaled layout.
            this.referenceWidth = ScaleManager.getInstance().scaleHeight(1080);
        }

        public void setDistance(int distance) {
            this.distance = Math.abs(distance);
        }

        @Override
        public float getInterpolation(float t) {
            // A zero distance falls back to plain linear progress and avoids dividing by zero.
            if (distance == 0) {
                return t;
            }
            return Math.min(1f, (referenceWidth * t * speedFactor) / distance);
        }
    }

    public static class EaseOutInterpolator implements Interpolator {
        private final int power = 6;

        @Override
        public float getInterpolation(float t) {
            // Computes 1 - (1 - t)^6, which front-loads the motion; at t = 0.5 the scroll is
            // already about 98.4% done.
            return (float) (1.0 - Math.pow(1 - t, power));
        }
    }

}
