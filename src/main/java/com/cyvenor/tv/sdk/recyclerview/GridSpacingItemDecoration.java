/*
 * Adds equal spacing around the cells of a grid whose column count is fixed at construction. The
 * horizontal and vertical gaps are scaled once by ScaleManager in the constructor. getItemOffsets
 * splits the horizontal gap across the columns so that every cell keeps the same total width. The
 * last argument chooses between spacing on the outer edges and spacing only between cells.
 */
package com.cyvenor.tv.sdk.recyclerview;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cyvenor.tv.lib.baseview.ScaleManager;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int spanCount = 0; //spanCount item，用于判断当前Item所处的行列
    private int horizontalSpacing = 0; //水平Item间距
    private int verticalSpacing = 0; //垂直Item间距
    private boolean isLeftAligned;

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean isLeftAligned) {
        this(spanCount, spacing, spacing, isLeftAligned);
    }

    public GridSpacingItemDecoration(int spanCount, int horizontalSpacing, int verticalSpacing, boolean isLeftAligned) {
        this.spanCount = spanCount;
        this.horizontalSpacing = ScaleManager.getInstance().scaleWidth(horizontalSpacing);
        this.verticalSpacing = ScaleManager.getInstance().scaleHeight(verticalSpacing);
        this.isLeftAligned = isLeftAligned;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount; // item column
        if (isLeftAligned) {
            // With 3 columns and a spacing of 30, left/right come out as 30/10, 20/20 and 10/30.
            // So each inner gap is 30, both outer edges are 30, and only the first row gets a top
            // gap.
            outRect.left = horizontalSpacing - column * horizontalSpacing / spanCount;
            outRect.right = (column + 1) * horizontalSpacing / spanCount;
            if (position < spanCount) { // top edge
                outRect.top = verticalSpacing;
            }
            outRect.bottom = verticalSpacing; // item bottom
        } else {
            // With 3 columns and a spacing of 30, left/right come out as 0/20, 10/10 and 20/0. So
            // the inner gaps stay at 30, the outer edges are 0, and no bottom offset is set.
            outRect.left = column * horizontalSpacing / spanCount;
            outRect.right = horizontalSpacing - (column + 1) * horizontalSpacing / spanCount;
            if (position >= spanCount) {
                outRect.top = verticalSpacing; // item top
            }
        }
    }
}
