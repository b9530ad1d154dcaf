/*
 * Adds a fixed gap after every item: below each item in a vertical list, or to its right in a
 * horizontal one. The gap is scaled through ScaleManager when the decoration is built.
 */
package com.cyvenor.tv.vod.dynamic.recycle;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cyvenor.tv.lib.baseview.ScaleManager;

/**
 * RecyclerView items的空间修饰，用于添加间距
 * <p/>
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing = 0;

    private int orientation = RecyclerView.VERTICAL;

    /**
     * With the default constructor, the spacing is 0, so no gap is added.
     */
    public SpacingItemDecoration() {}

    public SpacingItemDecoration(int spacing, int orientation) {
        // The given spacing is treated as a design width and converted to the screen's scale.
        this.spacing = ScaleManager.getInstance().scaleWidth(spacing);
        this.orientation = orientation;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the trailing edge gets the gap, so the last item also gets one. An orientation that
        // is neither value adds nothing.
        if (orientation == RecyclerView.VERTICAL) {
            outRect.bottom = spacing;
        } else if (orientation == RecyclerView.HORIZONTAL) {
            outRect.right = spacing;
        }
    }
}
