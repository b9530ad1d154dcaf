/*
 * Adds the same bottom gap, a design height of 30 scaled through ScaleManager, under every
 * RecyclerView item, and sets only the bottom offset.
 */
package com.cyvenor.tv.pianku.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cyvenor.tv.lib.baseview.ScaleManager;

/**
 * 片库海报的底部30px间距
 */
public class BottomSpacingDecoration extends RecyclerView.ItemDecoration {

    /**
     * Scaled once when the class loads, since it is static final, so later scale changes are not
     * seen.
     */
    private static final int bottomOffset = ScaleManager.getInstance().scaleHeight(30);

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = bottomOffset;
    }
}
