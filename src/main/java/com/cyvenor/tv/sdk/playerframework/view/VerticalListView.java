/*
 * Shows every adapter item as a child of a vertical LinearLayout and moves focus through them one
 * step at a time. It scrolls the layout by one fixed row height so that a window of at most
 * maxChildNum rows stays in view. setAdapter builds all the children, measures the row height once
 * and calls applyFocusPosition to place the window. moveToNext and moveToPrevious then shift
 * focusPosition and firstVisibleIndex together, scroll, and call refreshArrows and
 * focusCurrentChild. Optional head and foot views act as arrows: they show whether more rows lie
 * above or below, shake when focus reaches an end, and when present they stop focus from wrapping
 * around.
 */
package com.cyvenor.tv.sdk.playerframework.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.cyvenor.tv.lib.baseview.ScaleManager;
import com.cyvenor.tv.sdk.playerframework.R;

/**
 * 功能: - 线性布局纵向推荐
 */
public class VerticalListView extends LinearLayout {
    private BaseAdapter adapter;
    /**
     * Index of the child that holds focus; every move, scroll offset and window update is computed
     * from it.
     */
    private int focusPosition;
    /**
     * Child marked selected by setAdapter or setSelectedChild; setSelectedChild unselects the
     * previous one before setting the new one.
     */
    private View selectedView;
    private View focusedView;
    /**
     * 子view父容器中可显示的最大数量
     */
    private int maxChildNum;
    /**
     * 实际展示的的最大数量
     */
    private int visibleCount;
    /**
     * 第一个可以展示的子view的position
     */
    private int firstVisibleIndex;
    /**
     * Arrow view above the list; when null, moveToPrevious wraps from the first row to the last
     * instead of stopping.
     */
    private View headView;
    /**
     * Arrow view below the list; when null, moveToNext wraps from the last row to the first
     * instead of stopping.
     */
    private View footView;
    /**
     * 每个child的高度
     */
    private int childHeight;
    private UpdateViewListener updateViewListener;
    /**
     * When this is 0, moveToPrevious refuses to move focus from row 1 to row 0; the default -1
     * sets no such limit.
     */
    private int initialPosition = -1;

    public VerticalListView(Context context) {
        super(context);
        readAttributes(context, null);
    }

    public VerticalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public VerticalListView(Context context, AttributeSet attrs, int
            defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    /**
     * 设置适配器，初始焦点为-1
     */
    public void setAdapter(BaseAdapter adapter, int selectedChild, int focusChild) {
        setAdapter(adapter,selectedChild,focusChild,-1);
    }

    /**
     * 设置适配器
     *
     * @param adapter
     * @param selectedChild 被选择的child position
     * @param focusChild    被获得焦点的child position
     * @param initialPosition    当前初始焦点
     */
    public void setAdapter(BaseAdapter adapter, int selectedChild, int focusChild, int initialPosition) {
        // Stored before the null check, so a null adapter still updates the move limit but leaves
        // the old children in place.
        this.initialPosition = initialPosition;
        this.adapter = adapter;
        if (this.adapter == null) {
            return;
        }
        // visibleCount is the smaller of the item count and maxChildNum: 10 items with a maximum
        // of 4 give 4, and 3 items give 3.
        if (this.adapter.getCount() < maxChildNum) {
            visibleCount = this.adapter.getCount();
        } else {
            visibleCount = maxChildNum;
        }

        // Scrolls back to the top and drops the old children before the new ones are added.
        resetLayout();

        for (int i = 0; i < adapter.getCount(); i++) {
            View child = this.adapter.getView(i, null, this);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) child
                    .getLayoutParams();
            if (params == null) {
                params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams
                        .WRAP_CONTENT);
            }
            // Row height is taken once, from the first child's height plus its vertical margins,
            // then scaled. It is not cleared between adapters, so later adapters reuse it, and
            // every row is assumed to have this height.
            if (0 == childHeight) {
                childHeight = (params.height + params.topMargin + params.bottomMargin);
                childHeight = ScaleManager.getInstance().scaleHeight(childHeight);
            }
            addView(child, params);
            if (i == selectedChild) {
                child.setSelected(true);
                selectedView = child;
            }
            if (i == focusChild) {
                child.requestFocus();
            }
        }
        // The children are scaled only after all of them are added, while childHeight was already
        // scaled on its own above.
        ScaleManager.getInstance().scaleChildren(VerticalListView.this);
        // The initial focus index and the window come from selectedChild, not from focusChild.
        applyFocusPosition(selectedChild);
    }

    public View getSelectedView() {
        return selectedView;
    }

    public View getFocusedView() {
        return focusedView;
    }

    public void setHeadView(View headView) {
        this.headView = headView;
    }

    public void setFootView(View footView) {
        this.footView = footView;
    }

    public void setSelectedChild(int selectedChild) {
        // An index at or past the child count leaves the selection unchanged; a negative index
        // makes getChildAt return null, so the old selection is cleared and none is set.
        if (getChildCount() <= selectedChild) {
            return;
        }
        View child = getChildAt(selectedChild);
        if (selectedView != null) {
            selectedView.setSelected(false);
        }
        if (child != null) {
            child.setSelected(true);
        }
        selectedView = child;
    }

    public void moveToNext() {
        if (adapter == null) {
            return;
        }
        if (getChildCount() == 0) {
            return;
        }

        // At the last item, a foot view is shaken and focus stays put; with no foot view, focus
        // wraps to item 0 and the layout scrolls back to the top.
        if (focusPosition == adapter.getCount() - 1) {
            setShakeView(footView);
            if (footView != null) {
                return;
            }
            focusPosition = 0;
            firstVisibleIndex = 0;
            refreshArrows();
            focusCurrentChild();
            scrollTo(getScrollX(), 0);
        } else {
            focusPosition += 1;
            // Scrolls one row only when focus passes the bottom of the window: with a window of
            // 0..3, moving focus to 4 scrolls down and makes the window 1..4.
            if (focusPosition > getLastVisibleChild() && focusPosition <= adapter.getCount() - 1) {
                /*在后几个item焦点滚动*/
                scrollBy(0, childHeight);
                firstVisibleIndex++;
            }
            refreshArrows();
            focusCurrentChild();
        }
    }

    public void moveToPrevious() {
        if (adapter == null) {
            return;
        }
        if (getChildCount() == 0) {
            return;
        }
        // With initialPosition 0, row 0 cannot be reached by moving up from row 1.
        if (initialPosition == 0 && focusPosition == 1) {
            return;
        }
        /*焦点在第一个*/
        if (focusPosition == 0) {
            setShakeView(headView);
            if (headView != null) {
                return;
            }
            //焦点移到最后一个
            focusPosition = getChildCount() - 1;
            // Wrapping to the last child puts it at the bottom of the window: with 10 children and
            // 4 visible, focus 9 gives firstVisibleIndex 6 and a scroll of 6 rows.
            updateFirstVisibleChild();
            refreshArrows();
            focusCurrentChild();
            scrollTo(getScrollX(), firstVisibleIndex * childHeight);
        } else {
            focusPosition -= 1;
            // Scrolls up when focus reaches the top row of the window, so one row above it stays
            // in view until row 0: with a window of 3..6, moving focus to 3 scrolls up and makes
            // the window 2..5.
            if (focusPosition > 0 && focusPosition == firstVisibleIndex) {
                /*在前几个item焦点滚动*/
                scrollBy(0, -childHeight);
                firstVisibleIndex--;
            }
            refreshArrows();
            focusCurrentChild();
        }
    }

    /**
     * maxChildNum stays 0 when there are no attributes or the attribute is missing; the
     * orientation is set to vertical in every case.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray attributesArray = context.obtainStyledAttributes(attrs,
                    R.styleable.sdkplayer_VerticalListView);
            maxChildNum = attributesArray
                    .getInteger(
                            R.styleable.sdkplayer_VerticalListView_sdkplayer_VerticalListView_ChildMaxNum,
                            0);
            attributesArray.recycle();
        }
        setOrientation(LinearLayout.VERTICAL);
    }

    private int getFirstVisibleChild() {
        return firstVisibleIndex;
    }

    private int getLastVisibleChild() {
        return firstVisibleIndex + visibleCount - 1;
    }

    private int getCurFocusPos() {
        return focusPosition;
    }

    /**
     * Sets only the index; no scroll, window or focus change happens until the next move.
     */
    public void setCurFocusPos(int curFocusPos) {
        focusPosition = curFocusPos;
    }

    /**
     * 刷新箭头状态
     */
    private void refreshArrows() {
        /*用最后一个可显示child的position判断是否显示下箭头*/
        updateFootArrow(firstVisibleIndex + visibleCount - 1);
        updateHeadArrow(firstVisibleIndex);
    }

    /**
     * 设置焦点
     */
    private void focusCurrentChild() {
        // Uses focusPosition directly as a child index, so it relies on that index lying within
        // the child count.
        focusedView = getChildAt(focusPosition);
        focusedView.requestFocus();
    }

    /**
     * Hidden when all items fit; otherwise visible, and selected only when firstVisibleChild is
     * above 0, meaning rows are scrolled off the top.
     */
    private void updateHeadArrow(int firstVisibleChild) {
        if (headView == null) {
            return;
        }
        if (adapter.getCount() <= visibleCount) {
            headView.setVisibility(View.INVISIBLE);
        } else {
            headView.setVisibility(View.VISIBLE);
            if (firstVisibleChild <= 0) {
                headView.setSelected(false);
            } else {
                headView.setSelected(true);
            }
        }
    }

    /**
     * Follows the head arrow's rule for the bottom: selected while the last visible index is below
     * count - 1, meaning more rows lie below.
     */
    private void updateFootArrow(int lastVisibleChild) {
        if (footView == null) {
            return;
        }
        if (adapter.getCount() <= visibleCount) {
            footView.setVisibility(View.INVISIBLE);
        } else {
            footView.setVisibility(View.VISIBLE);
            if (lastVisibleChild >= adapter.getCount() - 1) {
                footView.setSelected(false);
            } else {
                footView.setSelected(true);
            }
        }
    }

    /**
     * Shakes only a visible view; setFillAfter keeps the animation's end state applied after it
     * finishes.
     */
    private void setShakeView(View view) {
        if (view != null && view.getVisibility() == View.VISIBLE) {
            Animation shakeAnimation = AnimationUtils.loadAnimation(getContext(),
                    R.anim.lib_baseview_anim_shake);
            shakeAnimation.reset();
            shakeAnimation.setFillAfter(true);
            view.startAnimation(shakeAnimation);
        }
    }

    /**
     * Clears any kept shake animation before hiding the view.
     */
    private void hideView(View v) {
        if (v != null) {
            v.clearAnimation();
            v.setVisibility(View.INVISIBLE);
        }
    }

    private void resetLayout() {
        /*重置位置：滚动到顶部，移除控件*/
        scrollTo(0, 0);
        removeAllViews();
    }

    /**
     * 视图刷新完之后设置初始焦点
     *
     * @param focusIndex
     */
    private void applyFocusPosition(int focusIndex) {
        // A negative index such as -1 starts focus at row 0.
        if (focusIndex < 0) {
            this.focusPosition = 0;
        } else {
            this.focusPosition = focusIndex;
        }
        updateFirstVisibleChild();
        // When every item fits, both arrows are hidden and the rows are centered; otherwise the
        // arrows are refreshed and the layout scrolls down by firstVisibleIndex rows.
        if (adapter.getCount() <= visibleCount) {
            hideView(headView);
            hideView(footView);
            setGravity(Gravity.CENTER);
        } else {
            refreshArrows();
            setGravity(Gravity.CENTER_HORIZONTAL);
            scrollTo(getScrollX(), firstVisibleIndex * childHeight);
        }
    }

    private void updateFirstVisibleChild() {
        // Puts the focused row at the bottom of the window, clamped to 0: focus 2 with 4 visible
        // gives -1, which becomes 0.
        firstVisibleIndex = focusPosition - visibleCount + 1;
        if (firstVisibleIndex < 0) {
            firstVisibleIndex = 0;
        }
    }

    /**
     * Does nothing when no listener has been set.
     */
    public void notifyUpdateView() {
        if (this.updateViewListener != null) {
            this.updateViewListener.onUpdate();
        }
    }

    /**
     * 视图更新的通知回调
     */
    public interface UpdateViewListener {
        public void onUpdate();
    }

    public void setUpdateViewListener(UpdateViewListener listener) {
        updateViewListener = listener;
    }

}
