/*
 * Adds a leading gap before each item of a LinearLayoutManager list: mFirstSpace before item 0 and
 * mItemSpace before every other item. The gap goes on top for vertical lists and on the left for
 * horizontal ones. Lists with any other layout manager get no offset.
 */
package com.cyvenor.tv.ott.instantvideo.ui.widget.link.viewHolder;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class TopSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int mFirstSpace;
    private int mItemSpace;

    public TopSpacingItemDecoration(int firstSpace, int itemSpace) {
        mFirstSpace = firstSpace;
        mItemSpace = itemSpace;

    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent == null || !(parent.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
        int orientation = layoutManager.getOrientation();
        boolean isVerGrid = (orientation == RecyclerView.VERTICAL);
        // A view with no adapter position (NO_POSITION, -1) counts as a non-first item and gets
        // mItemSpace.
        int itemPosition = parent.getChildAdapterPosition(view);
        boolean isFirstItem = (itemPosition == 0);
        boolean isReverseLayout = layoutManager.getReverseLayout();
        if (isVerGrid) {
            if (isFirstItem) {
                outRect.top = mFirstSpace;
            } else {
                outRect.top = mItemSpace;
            }
        } else {
            if (isFirstItem) {
                outRect.left = mFirstSpace;
            } else {
                outRect.left = mItemSpace;
            }
        }

        if (isReverseLayout) {
            // Reverse layout swaps the rect so the gap lands on the opposite side. For example, a
            // vertical first item with top 20 ends with top 0 and bottom 20.
            outRect.set(outRect.right, outRect.bottom, outRect.left, outRect.top);
        }
    }

}
