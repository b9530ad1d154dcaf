/*
 * A LinearLayoutManager for TV lists that forwards focus-driven scroll requests and every
 * selected-item positioning call to one LayoutManagerCommonLogic bound to this manager.
 * onLayoutChildren keeps the latest Recycler so removeAndRecycleAllViews can later clear views
 * without the caller passing one; before the first layout pass that method does nothing.
 */
package com.cyvenor.tv.sdk.recyclerview;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * TV布局用的LinearLayoutManager,焦点滚动交给LayoutManagerCommonLogic处理
 */
public class TvLinearLayoutManager extends LinearLayoutManager {
    private static final String TAG = "TvLinearLayoutManager";

    private RecyclerView.Recycler mRecycler;

    /**
     * Built with this manager during construction and used by every forwarding method below.
     */
    private LayoutManagerCommonLogic mLogic = new LayoutManagerCommonLogic(this);

    public TvLinearLayoutManager(Context context) {
        super(context);
    }

    public TvLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);

    }

    public TvLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean requestChildRectangleOnScreen(RecyclerView parent, final View child,
            Rect rect, boolean immediate, boolean focusedChildVisible) {
        // The logic's return value tells RecyclerView whether it scrolled, replacing the default
        // scroll-into-view behaviour.
        return mLogic.scrollToChild(parent, child, rect, immediate, focusedChildVisible);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Saved on every layout pass so removeAndRecycleAllViews() has a recycler to use later.
        mRecycler = recycler;

        // An IndexOutOfBoundsException from the layout pass is printed and swallowed rather than
        // propagated to the caller.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }

    }

    /**
     * Sets only the leading offset; setSelectedItemOffset sets leading and trailing together.
     */
    public void setSelectedItemFixed(int offset) {
        mLogic.setLeadingOffset(offset);
    }

    public void setSelectedItemOffset(int lead,int trail){
        mLogic.setOffsets(lead,trail);
    }

    public void setSelectedItemAtCentered(boolean select) {
        mLogic.setAlignEnabled(select);
    }

    public final void setPosition(int posi) {
        mLogic.scrollToPosition(posi);
    }

    public final void setPosition(int posi, View view){
        mLogic.scrollToPositionAndFocus(posi, view);
    }

    public final void setPosition(int posi, int offset) {
        mLogic.scrollToPositionWithOffset(posi, offset);
    }

    public final void setPosition(int posi, int offset, View view) {
        mLogic.scrollToPositionWithOffsetAndFocus(posi, offset, view);
    }

    /**
     * A true argument turns long-press scrolling on; the value is forwarded unchanged.
     */
    public final void fastScrollEnable(boolean disable){
        mLogic.setLongPressScrollEnabled(disable);
    }

    /**
     * Removes all views and recycles them using the attached recycler.
     */
    public void removeAndRecycleAllViews() {
        if (mRecycler != null) {
            removeAndRecycleAllViews(mRecycler);
            // After the views are recycled, clear() also drops the recycler's scrap and cached
            // views.
            mRecycler.clear();
        }
    }
}
