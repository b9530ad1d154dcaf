/*
 * Snaps the start-most item to the start edge (the top in vertical lists) instead of centring it
 * as LinearSnapHelper does. findSnapView picks the first visible item, or the next one when less
 * than half of it remains, or none when the last item is fully visible.
 * calculateDistanceToFinalSnap returns that view's offset from the padded start, but only in touch
 * mode; otherwise it returns zeros and nothing moves. attachToRecyclerView keeps the list for that
 * touch-mode check, and the orientation helpers are created on first use.
 */
package com.cyvenor.tv.ott.instantvideo.ui.widget.player;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 按顶部对齐滑动的SnapHelper
 */

public class TopSnapHelper extends LinearSnapHelper {

    private OrientationHelper mVerticalHelper;
    private OrientationHelper mHorizontalHelper;
    /**
     * Null until attachToRecyclerView runs, and while null every snap distance is zero.
     */
    private RecyclerView mTarget;

    @Override
    public void attachToRecyclerView(RecyclerView recyclerView) throws IllegalStateException {
        super.attachToRecyclerView(recyclerView);
        mTarget = recyclerView;
    }

    /**
     * Override对齐的方式--对齐到最顶部，实质处理逻辑是：
     * 在 snapView 上找到targetView,根据targetView调整要对齐的位移量
     *
     * @param targetView    需要对齐的targetView, 充当基准view的角色--只需要拿到距离顶部的距离来进行偏移即可对齐
     */
    @Override
    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
        // Both entries default to 0, which is what is returned outside touch mode.
        int distance[] = new int[2];
        if (mTarget != null && mTarget.isInTouchMode()) {
            if (layoutManager.canScrollHorizontally()) {
                distance[0] = distanceToStart(targetView, getHorizontalHelper(layoutManager));
            } else {
                distance[0] = 0;
            }
            if (layoutManager.canScrollVertically()) {
                distance[1] = distanceToStart(targetView, getVerticalHelper(layoutManager));
            } else {
                distance[1] = 0;
            }
        }
        return distance;
    }

    //计算 出 targetView距离顶部的距离
    private int distanceToStart(View targetView, OrientationHelper helper) {
        // A positive value scrolls forward: decorated start 120 with padding 20 gives 100. A view
        // already partly past the start gives a negative value and scrolls back.
        return helper.getDecoratedStart(targetView) - helper.getStartAfterPadding();
    }

    /**
     * 找到当前对齐的view
     */
    private View findStartView(RecyclerView.LayoutManager layoutManager, OrientationHelper helper) {
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            //获取可视范围内第一个View
            int firstChild = linearLayoutManager.findFirstVisibleItemPosition();
            // When the last item is fully visible the list is at its end and no view is returned,
            // so no snap happens.
            boolean isLastItem = linearLayoutManager.findLastCompletelyVisibleItemPosition()
                    == layoutManager.getItemCount() - 1;
            if (firstChild == RecyclerView.NO_POSITION || isLastItem) {
                return null;
            }
            View child = layoutManager.findViewByPosition(firstChild);
            // The first visible item stays the target while its decorated end is at least half its
            // measured size: for a 400-high item, an end of 250 snaps back to it, and an end of
            // 150 picks the next item.
            if (helper.getDecoratedEnd(child) >= helper.getDecoratedMeasurement(child) / 2
                    && helper.getDecoratedEnd(child) > 0) {
                return child;
            } else {//滑动不过半
                //最后一个位置已完全可见,没有可滑动的距离,不对齐
                if (linearLayoutManager.findLastCompletelyVisibleItemPosition()
                        == layoutManager.getItemCount()-1) {
                    return null;
                } else { //否则，返回下一个可滑动的位置
                    return layoutManager.findViewByPosition(firstChild+1);
                }
            }
        } else {
            // Layouts that are not linear fall back to LinearSnapHelper, which picks the view
            // nearest the centre.
            return super.findSnapView(layoutManager);
        }
    }

    // 获取垂直方向的OrientationHelper (上下方向)
    private OrientationHelper getVerticalHelper(RecyclerView.LayoutManager layoutManager) {
        // Created from the layout manager passed on first use and reused for every later call.
        if (mVerticalHelper == null) {
            mVerticalHelper = OrientationHelper.createVerticalHelper(layoutManager);
        }
        return mVerticalHelper;
    }

    // 获取水平方向的OrientationHelper (左右方向)
    private OrientationHelper getHorizontalHelper(RecyclerView.LayoutManager layoutManager) {
        if (mHorizontalHelper == null) {
            mHorizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        return mHorizontalHelper;
    }

    /**
     * Override targetView 的查找方式,改写成查找可视范围内第一个view　--- 最顶部/最左侧的view
     */
    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        // Vertical scrolling is checked first, so a manager that scrolls both ways snaps
        // vertically; one that scrolls neither way has no snap view.
        if (layoutManager.canScrollVertically()) {//找出最顶部的view (上下方向)
            return findStartView(layoutManager, getVerticalHelper(layoutManager));
        } else if (layoutManager.canScrollHorizontally()) {//找出最左侧的view  (左右方向)
            return findStartView(layoutManager, getHorizontalHelper(layoutManager));
        }
        return null;
    }
}
