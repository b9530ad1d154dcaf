/*
 * Sets per-item spacing for a RecyclerView with a LinearLayoutManager. Every item gets half the
 * gap on each side, so neighbours add up to the full gap, and the first and last items along the
 * scroll axis get edge spacing instead. With exclude-edge enabled, the last item's trailing space
 * fills the screen past it. Screen size is read once, when the class loads.
 */
package com.cyvenor.tv.sdk.desktop.widget;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;

import com.cyvenor.tv.base.core.AppContext;

/**
 * 由于RecyclerView没有类似ListView的divide方法，需要使用该方法来添加ITEM之间的间距
 */
public class TvItemDecoration extends RecyclerView.ItemDecoration {
    private int mLeft, mRight, mTop, mBottom;
    private int mHorEdgeSpace;
    private int mVerEdgeSpace;

    /**
     * Taken from the display metrics rather than the RecyclerView's own size.
     */
    private static final int sScreenWidth;
    private static final int sScreenHeight;

    static {
        DisplayMetrics displayMetrics = AppContext.getContext().getResources().getDisplayMetrics();
        sScreenWidth = displayMetrics.widthPixels;
        sScreenHeight = displayMetrics.heightPixels;
    }

    private boolean mEnableExcludeEdge;

    /**
     * @param horMarginSpace horizontal space
     * @param verMarginSpace vertical space
     * @param horEdgeSpace   items horizontal space from the edge of RecyclerView
     * @param verEdgeSpace   items vertical space from the edge of RecyclerView
     */
    public TvItemDecoration(int horMarginSpace, int verMarginSpace, int horEdgeSpace, int verEdgeSpace) {
        // Each gap is halved per side, so 30 gives 15 on each side and neighbours end up 30 apart;
        // an odd value such as 31 gives 15 + 15.
        this(new Rect(horMarginSpace / 2, verMarginSpace / 2, horMarginSpace / 2, verMarginSpace / 2),
                horEdgeSpace, verEdgeSpace);
    }

    /**
     * @param rect         rect space
     * @param horEdgeSpace items horizontal space from the edge of RecyclerView
     * @param verEdgeSpace items vertical space from the edge of RecyclerView
     */
    public TvItemDecoration(Rect rect, int horEdgeSpace, int verEdgeSpace) {
        this.mLeft = rect.left;
        this.mRight = rect.right;
        this.mTop = rect.top;
        this.mBottom = rect.bottom;

        this.mHorEdgeSpace = horEdgeSpace;
        this.mVerEdgeSpace = verEdgeSpace;
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Assumes an adapter and a LinearLayoutManager are set.
        int itemCount = parent.getAdapter().getItemCount();
        int position = parent.getChildAdapterPosition(view);
        LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();

        int left, top, right, bottom;
        left = mLeft;
        top = mTop;
        right = mRight;
        bottom = mBottom;

        if (layoutManager.getOrientation() == LinearLayoutManager.HORIZONTAL) {
            // 第一个item要设置它左边的间距
            if (position == 0) {
                // Replaces the half gap rather than adding to it.
                left = mHorEdgeSpace;
            }

            // 最后一个item要设置它右边的间距
            if (position == itemCount - 1) {
                if (mEnableExcludeEdge) {
                    measureIfNeeded(view, parent, layoutManager);
                    // Screen 1920, edge 60 and item 300 give a right offset of 1560. If the list
                    // spans the screen, scrolling to the end leaves the last item 60 px from the
                    // left edge.
                    right = sScreenWidth - mHorEdgeSpace - view.getMeasuredWidth();
                } else {
                    right = mHorEdgeSpace;
                }
            }

        } else {
            // 第一个item要设置它顶部的间距
            if (position == 0) {
                top = mVerEdgeSpace;
            }

            // 最后一个item要设置它底部的间距
            if (position == (itemCount - 1)) {
                if (mEnableExcludeEdge) {
                    measureIfNeeded(view, parent, layoutManager);
                    // Same rule as the horizontal case, using screen height.
                    bottom = sScreenHeight - mVerEdgeSpace - view.getMeasuredHeight();
                } else {
                    bottom = mVerEdgeSpace;
                }
            }

        }
        outRect.set(left, top, right, bottom);
    }

    public void enableExcludeEdge(boolean enable) {
        this.mEnableExcludeEdge = enable;
    }

    private static void measureIfNeeded(View view, RecyclerView parent, LinearLayoutManager lm) {
        // Offsets can be asked for before the item is measured; it is measured only when both
        // sizes are still 0. The specs come from the layout manager's size, the parent padding and
        // the item's layout params, with canScroll set for the scroll axis.
        if (view.getMeasuredWidth() == 0 && view.getMeasuredHeight() == 0) {
            boolean hor = lm.getOrientation() == LinearLayoutManager.HORIZONTAL;
            view.measure(
                    RecyclerView.LayoutManager.getChildMeasureSpec(lm.getWidth(), lm.getWidthMode(),
                            parent.getPaddingLeft() + parent.getPaddingRight(), view.getLayoutParams().width, hor),
                    RecyclerView.LayoutManager.getChildMeasureSpec(lm.getHeight(), lm.getHeightMode(),
                            parent.getPaddingTop() + parent.getPaddingBottom(), view.getLayoutParams().height, !hor));
        }
    }
}
