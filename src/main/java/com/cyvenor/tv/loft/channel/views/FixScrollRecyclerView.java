/*
 * A horizontal TV recycler that remembers and restores the focused item and the scroll position
 * through a shared FocusRecord. Each focus request records the focused adapter position, and focus
 * returning from outside is redirected to the recorded item. Detaching saves the first visible
 * item and its offset, and attaching scrolls back to them. After a draw in which the item count
 * changed, horizontal scrolling is turned off if all laid-out children fit in the width. The
 * focused item is held at a computed distance from both edges, using the spacing given to
 * setSpace.
 */
package com.cyvenor.tv.loft.channel.views;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.cyvenor.tv.sdk.recyclerview.TvLinearLayoutManager;
import com.cyvenor.tv.sdk.recyclerview.TvRecyclerView;

import java.util.ArrayList;

public class FixScrollRecyclerView extends TvRecyclerView {
    private LayoutManager layoutManager;
    private int lastItemCount;
    private FocusRecord focusRecorder;
    private int space;

    public FixScrollRecyclerView(Context context) {
        super(context);
    }

    public FixScrollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixScrollRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void init(Context context, AttributeSet attrs) {
        super.init(context, attrs);
        layoutManager = new LayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        layoutManager.fastScrollEnable(false);
        setLayoutManager(layoutManager);
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        View preFocusChild = null;
        // Entering from outside restores the previously focused item.
        if (!hasFocus() && focusRecorder != null) {
            preFocusChild = getLayoutManager().findViewByPosition(focusRecorder.focusedPosition);
        }
        // When the recorded item is not laid out, or focus is moving within the row, the child
        // receiving focus becomes the recorded position.
        if (preFocusChild != null) {
            focused = preFocusChild;
        } else if (focusRecorder != null) {
            focusRecorder.focusedPosition = getChildAdapterPosition(child);
        }

        // Offsets are only updated while horizontal scrolling is enabled.
        if (layoutManager.canScrollHorizontally()) {
            setSelectedItemOffset(focused);
        }

        super.requestChildFocus(child, focused);
    }

    @Override
    public void addFocusables(ArrayList<View> views, int direction, int focusableMode) {
        // Only when focus enters from outside and the recorded item is laid out does the search
        // offer that single item, so directional focus lands on it. A recorded item that is not
        // focusable falls back to the normal search.
        if (focusRecorder != null && layoutManager.canScrollHorizontally()) {
            if (!hasFocus() && focusRecorder.focusedPosition >= 0) {
                View preFocusChild = getLayoutManager().findViewByPosition(focusRecorder.focusedPosition);
                if (preFocusChild != null) {
                    if (preFocusChild.isFocusable()) {
                        views.add(preFocusChild);
                    } else {
                        super.addFocusables(views, direction, focusableMode);
                    }
                    return;
                }
            }
            super.addFocusables(views, direction, focusableMode);
        } else {
            super.addFocusables(views, direction, focusableMode);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (focusRecorder != null) {
            layoutManager.scrollToPositionWithOffset(focusRecorder.scrollPosition, focusRecorder.scrollOffset);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (focusRecorder != null) {
            View child = getLayoutManager().getChildAt(0);
            if (child != null) {
                // This is saved before super detaches, while the children still exist. The offset
                // is the first child's left edge measured from the padding: padding 40 and left
                // edge 10 give -30, which onAttachedToWindow scrolls back to.
                focusRecorder.scrollOffset = layoutManager.getDecoratedLeft(child) - getPaddingLeft();
                focusRecorder.scrollPosition = getChildAdapterPosition(child);
            }
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        RecyclerView.Adapter adapter = getAdapter();
        if (adapter == null) return;

        // Fit is rechecked only when the item count differs from the last draw. With no children,
        // both lookups are null and scrolling is enabled.
        if (adapter != null && lastItemCount != adapter.getItemCount()) {
            final int childCount = getChildCount();
            if (childCount < 0) return;
            final View firstChild = getChildAt(0);
            final View lastChild = getChildAt(childCount - 1);
            boolean fitsHorizontal = firstChild != null && firstChild.getLeft() >= 0
                    && lastChild != null && lastChild.getRight() <= getWidth();
            layoutManager.setHorizontalScrollEnabled(!fitsHorizontal);
            lastItemCount = adapter.getItemCount();
        }
    }

    /**
     * The division is on ints, so it truncates before the +1 is added. With width 1920, paddings
     * 90, space 30 and item width 400, restSpace is 1800 and 1800 / 430 is 4, so visibleItemCount
     * is 5. centerPosition is then 1, so both offsets are 90 + 430 = 520, one item plus a gap
     * inside the padding.
     */
    private void setSelectedItemOffset(View focusedChild) {
        if (focusedChild == null) return;
        final int width = getWidth();
        final int itemWidth = focusedChild.getMeasuredWidth();
        int restSpace = width - getPaddingLeft() - getPaddingRight();
        restSpace += space * 2;
        final int visibleItemCount = (int) Math.ceil(restSpace / (itemWidth + space) + 1d);

        final int centerAlignedFixItemHidden = visibleItemCount / 2;
        final int centerPosition = centerAlignedFixItemHidden - 1;
        final int centerOffset = centerPosition * (itemWidth + space);
        final int offset = getPaddingLeft() + centerOffset;
        final int offsetEnd = getPaddingRight() + centerPosition * (itemWidth + space);

        layoutManager.setSelectedItemOffset(offset, offsetEnd);
    }

    public void setSpace(int space) {
        this.space = space;
    }

    public void setFocusRecorder(FocusRecord recorder) {
        this.focusRecorder = recorder;
    }

    public FocusRecord getFocusRecorder() {
        return focusRecorder;
    }

    public void reset() {
        focusRecorder = null;
        layoutManager.removeAndRecycleAllViews();
    }

    public static class FocusRecord {
        /**
         * Starts at 0, so the first item is the one restored before anything has been recorded.
         */
        public int focusedPosition = 0;
        public int scrollPosition;
        public int scrollOffset;

        public void reset() {
            focusedPosition = 0;
            scrollOffset = 0;
            scrollPosition = 0;
        }
    }

    public static class LayoutManager extends TvLinearLayoutManager {
        /**
         * Starts false, so canScrollHorizontally reports false until dispatchDraw enables it.
         */
        private boolean horizontalScrollEnabled;

        public LayoutManager(Context context) {
            super(context);
        }

        public LayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        public LayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
        }

        public void setHorizontalScrollEnabled(boolean enable) {
            horizontalScrollEnabled = enable;
        }

        @Override
        public boolean canScrollHorizontally() {
            return horizontalScrollEnabled && super.canScrollHorizontally();
        }
    }
}
