/*
 * Grid layout manager for vertically scrolling detail lists. It records child heights after each
 * layout so that a scroll offset can be estimated. On focus change it centres the focused child
 * with an ease-out smooth scroll, plus any extra offset from an ExtraOffsetProvider. For vertical
 * key moves from a full-row item, it lets an ItemViewProvider neighbour choose which of its child
 * views takes focus. It keeps the last recycler from onLayoutChildren so that clearRecycledViews
 * can flush cached views.
 */
package com.cyvenor.tv.vod.dynamic.recycle;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;

import com.cyvenor.tv.vod.dynamic.recycle.contract.ItemViewProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * 记录子视图高度的Grid布局
 */
public class DynamicGridLayoutManager extends GridLayoutManager {

    public DynamicGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public DynamicGridLayoutManager(Context context, int spanCount, int orientation,
                                    boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    public DynamicGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr,
                                    int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
    
    /**
     * 按子视图索引记录的高度
     */
    private Map<Integer, Integer> itemHeights = new HashMap<Integer, Integer>();
    
    /**
     * Scratch rect reused by requestChildRectangleOnScreen to avoid an allocation on each focus
     * change.
     */
    private Rect visibleRect = new Rect();
    
    /**
     * Recycler from the latest layout pass; it stays null until the first onLayoutChildren call.
     */
    private RecyclerView.Recycler recycler;
    
    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);

        // Heights are keyed by child index (0 to childCount-1) in the current layout, not by
        // adapter position. Entries from earlier, larger layouts remain in the map.
        int childCount = getChildCount();
        /** 记录每个子视图的高度 */
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            itemHeights.put(i, child.getHeight());
        }
    }
    
    @Override
    public int computeVerticalScrollOffset(RecyclerView.State state) {
        try {

            if (this.getChildCount() == 0) {
                return 0;
            }

            // 第一个子视图的偏移加上之前各条目的高度
            View child = getChildAt(0);
            int position = getPosition(child);
            // Starts from how far the first attached child sits above the padding. For example,
            // y=-40 with 20 padding gives 60. The recorded heights for keys 0 to position-1 are
            // then added, and missing keys are skipped.
            int offset = -(int) child.getY() + getPaddingTop();
            for (int i = 0; i < position; i++) {
                if (itemHeights.get(i) != null) {
                    offset += itemHeights.get(i);
                }
            }
            return offset;
        } catch (Exception exception) {
            return 0;
        }
    }
    
    private ExtraOffsetProvider offsetProvider;
    
    public void setOffsetProvider(ExtraOffsetProvider provider) {
        offsetProvider = provider;
    }

    /**
     * Used only for the smooth scrolls that requestChildRectangleOnScreen starts.
     */
    private Interpolator scrollInterpolator = new EaseOutInterpolator();

    private static class EaseOutInterpolator implements Interpolator {

        /** 指数 */
        private final int power = 6;

        /** 根据input的值来计算（0 < output < 1) */
        public float getInterpolation(float input) {
            // Computes 1-(1-x)^6. For an input of 0.5 this gives 1-1/64, about 0.984, so most of
            // the distance is covered early and the scroll slows towards the end.
            return (float) (1.0 - Math.pow(1.0f - input, power));
        }
    }

    @Override
    public boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect,
                                                 boolean immediate, boolean focusedChildVisible) {

        if (child == null) {
            return false;
        }
        final int index = getPosition(child);
        // 子视图在RecyclerView中的偏移，使其居中
        visibleRect.setEmpty();
        // The emptied rect is mapped into parent coordinates, so its top becomes the child's top
        // inside the RecyclerView.
        parent.offsetDescendantRectToMyCoords(child, visibleRect);
        // The distance needed to centre the child. With a height of 1000, a child of 200, no
        // bottom padding and a top of 700, it is 700 - 400 = 300, which scrolls content up by 300.
        int offset = visibleRect.top - (getHeight() - child.getHeight() - getPaddingBottom()) / 2;
        // 加上额外的补偿距离
        int calOffsetY = offset;

        if (offsetProvider != null) {
            // The provider's compensation for this adapter position is added to the centring
            // distance.
            calOffsetY += offsetProvider.getExtraOffset(index);
        }
        // Returns true only when a scroll was issued. The parent is invalidated either way, so
        // focus drawing refreshes.
        if (calOffsetY != 0) {
            if (immediate) {
                parent.scrollBy(0, calOffsetY);
            } else {
                parent.smoothScrollBy(0, calOffsetY, scrollInterpolator);
            }
            parent.postInvalidate();
            return true;
        } else {
            parent.postInvalidate();
        }
        return false;
    }

    /**
     * 上下移动焦点时，若相邻条目占满整行，则交给该条目提供要聚焦的子视图
     *
     * @param focused focused
     * @param direction direction
     * @return focused
     */
    @Override
    public View onInterceptFocusSearch(View focused, int direction) {
        if (direction == View.FOCUS_UP || direction == View.FOCUS_DOWN) {
            // Works on the item view that directly holds the focused view. A focused view outside
            // any item falls through to the default search.
            View actualChild = findContainingItemView(focused);
            if (actualChild == null) {
                return super.onInterceptFocusSearch(focused, direction);
            }
            LayoutParams layoutParams = (LayoutParams) actualChild.getLayoutParams();
            int position = getPosition(actualChild);
            View candidate = null;
            // The neighbour is the attached child at the adjacent adapter position; one that is
            // not attached gives null.
            if (direction == View.FOCUS_UP && position > 0) {
                candidate = findViewByPosition(position - 1);
            } else if (direction == View.FOCUS_DOWN && position < getItemCount() - 1) {
                candidate = findViewByPosition(position + 1);
            }
            // Delegates only when the focused item spans the whole row and the neighbour is an
            // ItemViewProvider that does not already hold focus. A null child view from the
            // provider falls back to the default search.
            if (candidate != null && !candidate.hasFocus() && layoutParams != null
                    && layoutParams.getSpanSize() == getSpanCount()
                    && candidate instanceof ItemViewProvider) {
                View actualCandidate = ((ItemViewProvider) candidate).getChildView(direction);
                if (actualCandidate != null) {
                    return actualCandidate;
                }
            }
        }
        return super.onInterceptFocusSearch(focused, direction);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Kept so that clearRecycledViews can use it later.
        this.recycler = recycler;
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException ex) {
            ex.printStackTrace();
        }

    }
    
    /**
     * Does nothing before the first layout pass. Otherwise it empties the recycler's caches first,
     * then removes every attached view and recycles it.
     */
    public void clearRecycledViews() {
        if (recycler != null) {
            recycler.clear();
            removeAndRecycleAllViews(recycler);
        }
    }
    
}
