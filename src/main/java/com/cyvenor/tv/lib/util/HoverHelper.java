/*
 * Drives hover-based edge scrolling for a view it reaches through a Callback. onHoverEvent works
 * out a direction from the pointer's y position: up inside the top band, down inside the bottom
 * band, and only while the view can still scroll that way. When the direction changes, it cancels
 * any pending step and posts mScrollTask. The task keeps reposting itself while mDirection is
 * non-zero. release() or any non-edge hover event sets the direction to 0, which stops the chain.
 */
package com.cyvenor.tv.lib.util;

import android.view.MotionEvent;
import android.view.View;

/**
 * Scrolls a view while a hovering pointer rests near its top or bottom edge: the edge band is the
 * view's padding plus EDGE_SIZE; a step is repeated every STEP_DELAY ms until the pointer leaves it.
 */
public class HoverHelper {

    /**
     * Both sizes are scaled once, when the class loads. With 50 ms between steps, each step moves
     * STEP pixels, so the view scrolls 20 × STEP pixels per second.
     */
    private static final int EDGE_SIZE = DisplayUtils.toScaledHeight(60);
    private static final int STEP = DisplayUtils.toScaledHeight(30);
    private static final long STEP_DELAY = 50L;

    /**
     * What the helper needs from the scrolling view.
     */
    public interface Callback {
        View getView();

        int getTopPadding();

        int getBottomPadding();

        void scrollBy(int dx, int dy);

        void computeScroll();

        boolean isHoverScrollEnabled();
    }

    private Callback mCallback;
    /**
     * Current scroll direction: -1 up, 1 down, 0 idle. The running task reads it on every step, so
     * setting it to 0 ends the loop on the next run.
     */
    private int mDirection;

    /**
     * One step, then a repost to itself. The chain ends when the callback is gone, when the
     * direction is 0, or when getView() returns null.
     */
    private final Runnable mScrollTask = new Runnable() {
        @Override
        public void run() {
            if (mCallback == null || mDirection == 0) {
                return;
            }
            mCallback.scrollBy(0, mDirection * STEP);
            mCallback.computeScroll();
            View view = mCallback.getView();
            if (view != null) {
                view.postDelayed(this, STEP_DELAY);
            }
        }
    };

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /**
     * Only hover enter and move can pick a direction; exit and every other action give 0 and stop
     * scrolling. For example, with a top padding of 10 and an EDGE_SIZE of 60, y = 40 scrolls up
     * if the view can scroll up.
     */
    public void onHoverEvent(MotionEvent event) {
        if (mCallback == null || event == null || !mCallback.isHoverScrollEnabled()) {
            return;
        }
        View view = mCallback.getView();
        if (view == null) {
            return;
        }
        int direction = 0;
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_HOVER_ENTER || action == MotionEvent.ACTION_HOVER_MOVE) {
            float y = event.getY();
            if (y < mCallback.getTopPadding() + EDGE_SIZE && view.canScrollVertically(-1)) {
                direction = -1;
            } else if (y > view.getHeight() - mCallback.getBottomPadding() - EDGE_SIZE
                    && view.canScrollVertically(1)) {
                direction = 1;
            }
        }
        // Repeated move events in the same band return here, so the running chain is not restarted
        // and its 50 ms pace is kept.
        if (direction == mDirection) {
            return;
        }
        mDirection = direction;
        // Removing before posting keeps at most one scroll chain queued on the view.
        view.removeCallbacks(mScrollTask);
        if (direction != 0) {
            view.post(mScrollTask);
        }
    }

    /**
     * Stops scrolling; the callback stays set, so later hover events can start scrolling again.
     */
    public void release() {
        mDirection = 0;
        if (mCallback != null && mCallback.getView() != null) {
            mCallback.getView().removeCallbacks(mScrollTask);
        }
    }
}
