/*
 * Lays out list rows top to bottom in a single column when the fold animation is on, and otherwise
 * hands every overridden call to the superclass. Layout and scrolling share one fill routine. An
 * anchor step records the edge coordinate, the adjacent adapter position and the pixels still to
 * fill. onLayoutChunk then adds rows from there, advancing by each row's faker height plus
 * decorations rather than its measured height. A scroll fills first, clamps at the list ends,
 * shifts all rows and then recycles rows that left the screen, while rows whose top passes above
 * zero are folded by translation and fading.
 */
package com.cyvenor.tv.sdk.desktop.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.View;
import android.view.ViewGroup;

public class VerticalLayoutManager extends VerticalRecyclerView.BaseVerticalLayoutManager {

    /**
     * Direction multipliers: added to a position to get the next one, and multiplied by a row's
     * consumed height to advance the fill coordinate.
     */
    private static final int LAYOUT_START_TO_END = 1;
    private static final int LAYOUT_END_TO_START = -1;
    private static final int NO_POSITION = -1;
    private static final int INVALID_COORDINATE = -1;

    private int mLayoutDirection = LAYOUT_START_TO_END;
    /**
     * Each filled row subtracts its consumed height, and filling stops once this is zero or less.
     */
    private int mAvailableSpace;//当前遍历过程中父容器还剩余的空间
    private int mCoordinate;//已经布局的位置
    /**
     * Adapter position next to the first row to fill, because onLayoutChunk starts at mAnchorPos +
     * mLayoutDirection; NO_POSITION (-1) with a downward fill therefore starts at position 0.
     */
    private int mAnchorPos;
    /**
     * Set by scrollToPositionWithOffset and consumed, then reset to NO_POSITION, by the next
     * updateAnchorInfoForLayout.
     */
    private int mPendingScrollPosition = NO_POSITION;
    private int mPeddingOffset = INVALID_COORDINATE;

    /**
     * One-shot flag set by handleFocusDown; the next requestChildRectangleOnScreen call clears it
     * and returns true without scrolling.
     */
    private boolean mEnableScroll;
    /**
     * When false, every overridden layout, scroll and focus method defers to the superclass.
     */
    private boolean mEnableFoldAnim = true;

    public VerticalLayoutManager(Context context) {
        super(context);
    }

    public VerticalLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public VerticalLayoutManager(Context context, AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public boolean canScrollHorizontally() {
        return false;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler,
            RecyclerView.State state) {
        // The direction comes from the sign of dy, and the anchor step works out how much of |dy|
        // is not yet covered by laid-out rows, so only that much is filled.
        if (mEnableFoldAnim) {
            mLayoutDirection = dy > 0 ? LAYOUT_START_TO_END : LAYOUT_END_TO_START;
            updateAnchorInfoForScroll(Math.abs(dy), true);
            //填充新显示的View
            onLayoutChunk(recycler);
            dy = clampScroll(dy);
            //Scroll
            offsetChildrenVertical(-dy);
            // Order matters here. New views are filled at pre-scroll coordinates and then shifted
            // together with the others. Recycling runs last so visibility is judged on the final
            // positions. Scrolling stops at the first and last rows.
            removeAndRecyclerView(recycler);
            return dy;
        }
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    @Override
    public void offsetChildrenVertical(int dy) {
        if (!mEnableFoldAnim) {
            super.offsetChildrenVertical(dy);
            return;
        }
        // Each shifted row has its fold transform recomputed from its new top, and the move is
        // reported to the ChildHelper when the list has focus.
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = getChildAt(i);
            view.offsetTopAndBottom(dy);
            doCollapse(view, dy);
            onChildMove(view, dy);
        }
    }

    @Override
    public View onFocusSearchFailed(View focused, int direction, RecyclerView.Recycler recycler,
            RecyclerView.State state) {
        if (!mEnableFoldAnim) {
            return super.onFocusSearchFailed(focused, direction, recycler, state);
        }
        // Fills up to a third of the height beyond the edge row in the search direction. It then
        // returns the row one adapter position past the focused one, which is null if that row was
        // not laid out; other directions return null.
        if (direction == View.FOCUS_UP || direction == View.FOCUS_DOWN) {
            mLayoutDirection = (direction == View.FOCUS_DOWN) ? LAYOUT_START_TO_END
                    : LAYOUT_END_TO_START;
            updateAnchorInfoForScroll(getHeight() / 3, false);
            onLayoutChunk(recycler);
            View itemView = findContainingItemView(focused);
            int pos = getPosition(itemView) + mLayoutDirection;
            itemView = findViewByPosition(pos);
            return itemView;

        }
        return null;
    }

    void setEnableFoldAni(boolean enableAni) {
        mEnableFoldAnim = enableAni;
    }

    /**
     * Limits dy only when the edge row in the scroll direction is the first or last adapter item;
     * otherwise dy passes through.
     */
    private int clampScroll(int dy) {
        if (getChildCount() == 0) {
            return 0;
        }
        if (dy > 0) {
            View last = getChildAt(getChildCount() - 1);
            if (getPosition(last) == getItemCount() - 1) {
                // Example: the last item ends at 1200 with a height of 1080, so dy 200 becomes
                // 120, and a dy when already at the end gives 0.
                int end = last.getTop() + getFakerHeight(last) + getBottomDecorationHeight(last);
                return Math.max(0, Math.min(dy, end - getHeight()));
            }
        } else if (dy < 0) {
            View first = getChildAt(0);
            if (getPosition(first) == 0) {
                // Example: the first item's decorated top at -50 with no top padding turns dy -80
                // into -50, so the first row stops at the padding.
                return Math.min(0, Math.max(dy, getDecoratedTop(first) - getPaddingTop()));
            }
        }
        return dy;
    }

    private void removeAndRecyclerView(RecyclerView.Recycler recycler) {
        int childCount = getChildCount();
        // Scrolling up: searches from the bottom for the lowest row whose top is above the bottom
        // edge or that holds focus, and recycles the rows below it. Index 0 is never tested, so if
        // no row from index 1 up matches, nothing is recycled.
        if (mLayoutDirection != LAYOUT_START_TO_END) {
            int lastPos = 0;
            boolean isFont = false;
            int lastIndex = childCount - 1;
            for (int i = lastIndex; i >  0; i--) {
                View view = getChildAt(i);
                int top = getDecoratedTop(view);
                if (top < getHeight() || view.hasFocus()) {
                    lastPos = i;
                    isFont = true;
                    break;
                }
            }
            if (isFont) {
                recycleChildren(recycler, lastIndex, lastPos);
            }
        } else {
            int firstPos = 0;
            boolean isFront = false;
            for (int i = 0; i < childCount; i++) {
                View view = getChildAt(i);
                // Scrolling down: a row counts as visible while its collapsed bottom (top plus
                // minimum height plus decorations) is below zero… no, greater than zero; the rows
                // before the first such row, or before the focused one, are recycled.
                int bottom = getDecoratedTop(view) + ViewCompat.getMinimumHeight(view) +
                        getTopDecorationHeight(view) + getBottomDecorationHeight(view);
                if (bottom > 0 || view.hasFocus()) {
                    firstPos = i;
                    isFront = true;
                    break;
                }
            }
            if (isFront) {
                recycleChildren(recycler, 0, firstPos);
            }
        }
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (!mEnableFoldAnim) {
            super.onLayoutChildren(recycler, state);
            return;
        }
        // An empty adapter clears all rows and skips the fill. Otherwise the anchor is read from
        // the rows still attached before they are scrapped, and the fill restarts downward from
        // there.
        if (state.getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            return;
        }
        //初始化默认layoutdirection
        mLayoutDirection = LAYOUT_START_TO_END;
        //初始化默认锚点信息
        updateAnchorInfoForLayout();
        //分离当前的View
        detachAndScrapAttachedViews(recycler);
        //vertical,从上到下布局
        onLayoutChunk(recycler);
    }


    @Override
    public void scrollToPositionWithOffset(int position, int offset) {
        if (!mEnableFoldAnim) {
            super.scrollToPositionWithOffset(position, offset);
            return;
        }
        // The jump happens on the next layout pass, where updateAnchorInfoForLayout starts the
        // fill at this position with its top at offset.
        mPendingScrollPosition = position;
        mPeddingOffset = offset;
        requestLayout();
    }

    @Override
    public void scrollToPosition(int position) {
        if (!mEnableFoldAnim) {
            super.scrollToPosition(position);
            return;
        }
        scrollToPositionWithOffset(position, 0);
    }

    /**
     * Prepares a fill beyond the edge row in mLayoutDirection. With isCompute, the space is dy
     * minus the part already covered by rows past the screen edge, never below zero; otherwise it
     * is dy itself. With no rows it resets only the coordinate and anchor and leaves
     * mAvailableSpace as it was.
     */
    private void updateAnchorInfoForScroll(int dy, boolean isCompute) {
        if (getChildCount() == 0) {
            mCoordinate = getPaddingTop();
            mAnchorPos = NO_POSITION;
            return;
        }
        int safeDy = dy;
        View targetView = getChildClosestToEnd();
        if (targetView == null) {
            return;
        }
        if (mLayoutDirection == LAYOUT_START_TO_END) {
            // Downward: the new row starts where the last row's faker height and bottom decoration
            // end. Example: that edge at 1150 with height 1080 and dy 100 means 70 pixels are
            // already covered, so 30 remain to fill.
            mCoordinate = targetView.getTop() + getFakerHeight(targetView)
                    + getBottomDecorationHeight(targetView);
            safeDy = mCoordinate - getHeight();
        } else {
            // Upward: the new row ends at the first row's decorated top. Example: a top of -40 and
            // dy 100 leave 60 to fill.
            int top = getDecoratedTop(targetView);
            mCoordinate = top;
            safeDy = top;
            safeDy = Math.abs(safeDy);
        }
        mAnchorPos = getPosition(targetView);
        if (isCompute) {
            if (safeDy >= dy) {
                mAvailableSpace = 0;
            } else {
                mAvailableSpace = dy - safeDy;
            }
        } else {
            mAvailableSpace = dy;
        }
    }

    /**
     * Sets the anchor for a full layout so the fill starts at the first attached row, or at a
     * pending scroll target, and covers about one screen height.
     */
    private void updateAnchorInfoForLayout() {
        int safeDy = getHeight();
        int dy = 0;
        if (mPendingScrollPosition != NO_POSITION) {
            // The anchor is one less because the downward fill starts at mAnchorPos + 1; the space
            // to fill stays the full height.
            mAnchorPos = mPendingScrollPosition - 1;
            mCoordinate = mPeddingOffset;
            mPendingScrollPosition = NO_POSITION;
        } else {
            if (getChildCount() == 0) {
                // With no rows yet, a downward fill starts at position 0 at the top padding and
                // covers one full height.
                mAnchorPos = NO_POSITION;
                mAvailableSpace = getHeight();
                mCoordinate = getPaddingTop();
                mAvailableSpace = safeDy - dy;
                return;
            } else {
                View focusView = getFocusedChild();
                View targetView = getChildClosestToStart();
                if (mLayoutDirection == LAYOUT_START_TO_END) {
                    // Restarts at the first row's own position and top, filling height minus that
                    // top. Example: a top of -30 with height 1080 gives 1110. If the focused row
                    // lies below the screen, the space reaches that row's bottom instead, so it is
                    // laid out again.
                    mCoordinate = getDecoratedTop(targetView);
                    mAnchorPos = getPosition(targetView) - 1;
                    if (focusView != null && getDecoratedTop(focusView) > getHeight()) {
                        safeDy = getDecoratedBottom(focusView);
                    }
                    dy = mCoordinate;
                } else {
                    // Upward mirror of the case above: the fill restarts at the last row from its
                    // decorated bottom, and a focused row above the screen widens the space by its
                    // distance above the top.
                    mCoordinate = getDecoratedBottom(targetView);
                    mAnchorPos = getPosition(targetView) + 1;
                    if (focusView != null && getDecoratedBottom(focusView) < 0) {
                        safeDy += Math.abs(getDecoratedTop(focusView));
                    }
                    dy = getHeight() - mCoordinate;
                }

            }
        }
        mAvailableSpace = safeDy - dy;
    }

    /**
     * @desc 填充view
     */
    private void onLayoutChunk(RecyclerView.Recycler recycler) {
        // Adds rows one adapter position at a time from mAnchorPos + mLayoutDirection until the
        // space runs out or the position leaves the adapter range.
        int itemCount = getItemCount();
        int startPos = mAnchorPos + mLayoutDirection;//TODO 异常处理
        int coordinate = mCoordinate;
        while ((mAvailableSpace > 0) && (startPos < itemCount) && (startPos >= 0)) {
            View next = recycler.getViewForPosition(startPos);
            if (mLayoutDirection == LAYOUT_START_TO_END) {
                // Appending when moving down and inserting at index 0 when moving up keeps child
                // order equal to adapter order, which clampScroll and recycling rely on.
                addView(next);
            } else {
                addView(next, 0);
            }
            // The row receives the current animation state before it is measured, so the
            // measurement reflects it.
            onPreHandlerView(next);
            measureChildWithMargins(next, 0, 0);
            //TODO是否需要测量时将faker存进去
            int childWidth = getDecoratedMeasuredWidth(next);
            int childHeight = getDecoratedMeasuredHeight(next);
            int fakerHeight = getFakerHeight(next);
            // Rows advance by faker height plus decorations, not by measured height, so rows
            // overlap when the measured height exceeds the faker height. Example: coordinate 500,
            // faker 200 and decorations of 10 each give consumed 220. Downward, the row's top is
            // 500 and the next row starts at 720; upward, its top is 280 and the next row ends at
            // 280.
            int consumed = fakerHeight + getBottomDecorationHeight(next) +
                    getTopDecorationHeight(next);
            int left, top, right, bottom;
            if (mLayoutDirection == LAYOUT_START_TO_END) {
                left = 0;
                top = coordinate;
                right = childWidth;
                bottom = top + childHeight;
            } else {
                right = childWidth;
                left = 0;
                top = coordinate - consumed;
                bottom = top + childHeight;
            }
            layoutDecoratedWithMargins(next, left, top, right, bottom);
            mAvailableSpace -= consumed;
            //下一个view的放置位置需要加上他的spaceHeight和margin
            coordinate = coordinate + mLayoutDirection * consumed;
            startPos += mLayoutDirection;
        }
    }

    @Override
    public void layoutDecoratedWithMargins(View child, int left, int top, int right, int bottom) {
        super.layoutDecoratedWithMargins(child, left, top, right, bottom);
        if (mEnableFoldAnim) {
            // Applies the fold right after placement, so a new row laid out above the top edge
            // matches rows that were scrolled there.
            doCollapse(child, Integer.MIN_VALUE);
        }
    }

    /**
     * @desc 获取列表从上至下最靠近开始布局的位置的View
     */
    private View getChildClosestToStart() {
        View view;
        if (mLayoutDirection == LAYOUT_END_TO_START) {
            int count = getChildCount();
            view = getChildAt(count - 1);
        } else {
            view = getChildAt(0);
        }
        return view;
    }

    /**
     * @desc 获取列表从上至下最靠近结束布局的位置的View
     */
    private View getChildClosestToEnd() {
        View view;
        if (mLayoutDirection == LAYOUT_START_TO_END) {
            int count = getChildCount();
            int pos = count - 1;
            view = null;
            // With no children the loop does not run and null is returned, which
            // updateAnchorInfoForScroll checks.
            while ((view == null) && (pos >= 0)) {
                view = getChildAt(pos);
                pos = pos - 1;
            }
        } else {
            view = getChildAt(0);
        }
        return view;
    }

    /**
     * With endIndex above startIndex, removes indices startIndex to endIndex-1; otherwise removes
     * endIndex+1 to startIndex. Equal indices remove nothing. Removal always goes from the highest
     * index down, so lower indices stay valid.
     */
    private void recycleChildren(RecyclerView.Recycler recycler, int startIndex, int endIndex) {
        if (startIndex == endIndex) {
            return;
        }
        if (endIndex > startIndex) {
            for (int i = endIndex - 1; i >= startIndex; i--) {
                removeAndRecycleViewAt(i, recycler);
            }
        } else {
            for (int i = startIndex; i > endIndex; i--) {
                removeAndRecycleViewAt(i, recycler);
            }
        }
    }

    /**
     * Folds rows whose decorated top is above zero: each is pushed down by 80% of the overshoot
     * and faded by the share of its collapsed height still below the top. Example: a collapsed
     * height of 100 and top -40 give translationY 32 and alpha 0.6, and alpha reaches 0 at top
     * -100. Rows at or below the top are restored.
     */
    private void doCollapse(View view, int delta) {
        float top = getDecoratedTop(view);
        float collapseOffset = ViewCompat.getMinimumHeight(view)
                + getTopDecorationHeight(view) + getBottomDecorationHeight(view);
        float factor = (collapseOffset - Math.abs(top)) / collapseOffset;
        if (top < 0) {
            float translationY = top * -0.8f;
            view.setTranslationY(translationY);
            view.setAlpha(factor);
        } else {
            view.setTranslationY(0);
            view.setAlpha(1f);
        }
    }

    public void handleFocus() {
        View focusedView = getFocusedChild();
        if (focusedView == null) {
            return;
        }
        // Moves focus to the next row down unless the focused row is the last adapter item, in
        // which case it moves up.
        int pos = getPosition(focusedView);
        // 当焦点为底部焦点时，向列表顶部处理焦点
        if (pos < getItemCount() - 1) {
            handleFocusDown(focusedView);
        } else {
            handleFocusUp(focusedView);
        }
    }

    @Override
    public boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect,
            boolean immediate, boolean focusedChildVisible) {
        if (mEnableScroll) {
            // Consumes the flag set by handleFocusDown, so the focus change it triggered does not
            // scroll the list.
            mEnableScroll = false;
            return true;
        }
        return super.requestChildRectangleOnScreen(parent, child, rect, immediate,
                focusedChildVisible);
    }

    /**
     * 处理向下焦点逻辑
     */
    private void handleFocusDown(View focusedView) {
        if (focusedView == null) {
            return;
        }
        // The search runs over the whole window's view tree, so the next focus may be outside this
        // list.
        ViewGroup rootView = (ViewGroup) focusedView.getRootView();
        View nextFocusView = FocusFinder.getInstance().findNextFocus(rootView, focusedView,
                View.FOCUS_DOWN);
        if (nextFocusView != null) {
            mEnableScroll = true;
            nextFocusView.requestFocus();
        }
    }

    /**
     * 处理向上焦点逻辑
     */
    private void handleFocusUp(View focusedView) {
        if (focusedView == null) {
            return;
        }
        ViewGroup rootView = (ViewGroup) focusedView.getRootView();
        View nextFocusView = FocusFinder.getInstance().findNextFocus(rootView, focusedView,
                View.FOCUS_UP);
        if (nextFocusView != null) {
            nextFocusView.requestFocus();
            // After focus moves up, the row that received it adjusts focus within its horizontal
            // list.
            View parentView = findContainingItemView(nextFocusView);
            if (parentView != null && parentView instanceof BaseRowView) {
                BaseRowView rowView = (BaseRowView) parentView;
                rowView.getHorRecyclerView().autoAdjustFocus();
            }
        }
    }

}
