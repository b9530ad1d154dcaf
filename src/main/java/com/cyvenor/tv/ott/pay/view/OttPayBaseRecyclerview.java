package com.cyvenor.tv.ott.pay.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * The pay page's product list: it keeps the focused item and its position, and the item count the
 * page gives it. The focused item is drawn last, so its focus scale lies over its neighbours.
 */
public class OttPayBaseRecyclerview extends RecyclerView {
    private View curView;
    private int currentPos;
    private int allCount;

    public OttPayBaseRecyclerview(Context context) {
        this(context, null);
    }

    public OttPayBaseRecyclerview(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setChildrenDrawingOrderEnabled(true);
    }

    /**
     * Called by the adapter for each item's focus change; a focused item becomes the current one.
     */
    public void onItemFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            curView = view;
        }
        invalidate();
    }

    public View getCurView() {
        return curView;
    }

    public void setCurView(View curView) {
        this.curView = curView;
    }

    public int getCurrentPos() {
        return currentPos;
    }

    public void setCurrentPos(int currentPos) {
        this.currentPos = currentPos;
    }

    /**
     * The number of items the page shows; at most the number of child views is walked.
     */
    public int getAllCount() {
        return Math.min(allCount, getChildCount());
    }

    public void setAllCount(int allCount) {
        this.allCount = allCount;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
        allCount = adapter == null ? 0 : adapter.getItemCount();
    }
}
