/*
 * Adds the same right gap, a design width of 42 scaled through ScaleManager, after every
 * RecyclerView item, and sets only the right offset.
 */
package com.cyvenor.tv.pianku.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cyvenor.tv.lib.baseview.ScaleManager;

/**
 * 片库海报的右边42px间距
 */
public class RightSpacingDecoration extends RecyclerView.ItemDecoration {

    /**
     * Scaled once when the class loads, since it is static final, so later scale changes are not
     * seen.
     */
    private static final int rightOffset = ScaleManager.getInstance().scaleWidth(42);

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.right = rightOffset;
    }
}
