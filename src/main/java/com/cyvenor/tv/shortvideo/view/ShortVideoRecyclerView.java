/*
 * A TV recycler list that snaps so an item's start lines up with the list's start padding and that
 * swallows all touch input. Every constructor attaches one ItemSnapHelper to the list.
 * findSnapView picks the first visible item if at least half of it still shows and otherwise the
 * next one, and calculateDistanceToFinalSnap returns how far to scroll so that child's start meets
 * the padded start.
 */
package com.cyvenor.tv.shortvideo.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.cyvenor.tv.sdk.recyclerview.TvRecyclerView;

public class ShortVideoRecyclerView extends TvRecyclerView {
    private ItemSnapHelper snapHelper;
    private TouchModeItemSelectedListener touchModeListener;

    public ShortVideoRecyclerView(Context context) {
        super(context);
        initSnapHelper(context);
    }

    public ShortVideoRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSnapHelper(context);
    }

    public ShortVideoRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initSnapHelper(context);
    }

    private void initSnapHelper(Context context) {
        snapHelper = new ItemSnapHelper();
        snapHelper.attachToRecyclerView(this);
    }

    public void setTouchModeItemSelectedListener(TouchModeItemSelectedListener listener) {
        touchModeListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Since super is never called, neither the children nor the list's own scrolling receive
        // any touch event.
        return true;//拦截所有触摸事件
    }

    public static class ItemSnapHelper extends LinearSnapHelper {
        private OrientationHelper verticalHelper;
        private OrientationHelper horizontalHelper;

        /**
         * Only an axis the layout manager can scroll gets a distance and the other stays 0; a
         * child whose decorated start is 130 with a start padding of 40 needs a scroll of 90.
         */
        @Override
        public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
            int[] out = new int[2];
            if (layoutManager.canScrollHorizontally()) {
                out[0] = distanceToStart(targetView, getHorizontalHelper(layoutManager));
            } else {
                out[0] = 0;
            }

            if (layoutManager.canScrollVertically()) {
                out[1] = distanceToStart(targetView, getVerticalHelper(layoutManager));
            } else {
                out[1] = 0;
            }
            return out;
        }

        @Override
        public View findSnapView(RecyclerView.LayoutManager layoutManager) {
            if (layoutManager instanceof LinearLayoutManager) {
                if (layoutManager.canScrollHorizontally()) {
                    return findSnapViewByHelper(layoutManager, getHorizontalHelper(layoutManager));
                } else {
                    return findSnapViewByHelper(layoutManager, getVerticalHelper(layoutManager));
                }
            } else {
                return super.findSnapView(layoutManager);
            }
        }

        private int distanceToStart(View targetView, OrientationHelper helper) {
            // Positive when the child starts past the padded start, negative when it starts before
            // it.
            return helper.getDecoratedStart(targetView) - helper.getStartAfterPadding();
        }

        /**
         * Returns null to skip snapping when nothing is visible or the last item is fully shown,
         * so at the end of the list the view is not pulled back to align its first visible item.
         */
        private View findSnapViewByHelper(RecyclerView.LayoutManager layoutManager,
                                          OrientationHelper helper) {
            if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                boolean isLastItem = linearLayoutManager.findLastCompletelyVisibleItemPosition()
                        == layoutManager.getItemCount() - 1;
                if (firstVisibleItemPosition == RecyclerView.NO_POSITION || isLastItem) {
                    return null;
                }
                View firstVisibleView = layoutManager.findViewByPosition(firstVisibleItemPosition);
                // Keeps the first visible item while at least half of it shows: with a measurement
                // of 300, an end at 160 keeps it and an end at 120 moves to the next item; the
                // second check rejects a view ending at or before the parent's start.
                if (helper.getDecoratedEnd(firstVisibleView) >= helper.getDecoratedMeasurement(firstVisibleView) / 2
                        && helper.getDecoratedEnd(firstVisibleView) > 0) {
                    return firstVisibleView;
                } else {
                    if (linearLayoutManager.findLastCompletelyVisibleItemPosition()
                            == layoutManager.getItemCount() - 1) {
                        return null;
                    } else {
                        return layoutManager.findViewByPosition(firstVisibleItemPosition + 1);
                    }
                }
            } else {
                return super.findSnapView(layoutManager);
            }
        }

        /**
         * Created on first use and cached, so later calls reuse it even if another layout manager
         * is passed.
         */
        private OrientationHelper getVerticalHelper(RecyclerView.LayoutManager layoutManager) {
            if (verticalHelper == null) {
                verticalHelper = OrientationHelper.createVerticalHelper(layoutManager);
            }
            return verticalHelper;
        }

        private OrientationHelper getHorizontalHelper(RecyclerView.LayoutManager layoutManager) {
            if (horizontalHelper == null) {
                horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
            }
            return horizontalHelper;
        }
    }

    public interface TouchModeItemSelectedListener {
    }
}
