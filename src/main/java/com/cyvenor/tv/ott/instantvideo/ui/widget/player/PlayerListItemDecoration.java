/*
 * Adds vertical spacing between items of a vertical LinearLayoutManager list: the first item gets
 * a top gap, every later item gets the item gap above it, and the last item also gets a bottom
 * gap. Other layout managers and horizontal lists get no offsets.
 */
package com.cyvenor.tv.ott.instantvideo.ui.widget.player;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class PlayerListItemDecoration extends RecyclerView.ItemDecoration {
    private int mItemSpace;
    private int mFirstSpace;
    private int mLastSpace;

    public PlayerListItemDecoration(int firstSpace, int lastSpace, int itemSpace) {
        this.mFirstSpace = firstSpace;
        this.mItemSpace = itemSpace;
        this.mLastSpace = lastSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Non-linear layout managers get no offsets at all.
        if (!(parent.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        final boolean isVertical = ((LinearLayoutManager) parent.getLayoutManager()).getOrientation() == LinearLayoutManager.VERTICAL;
        boolean isFirst = parent.getChildAdapterPosition(view) == 0;
        boolean isLast = isLast(parent, view);
        if (isVertical) {
            // The first-item check comes before the last-item check, so a single-item list gets
            // only the first gap and no bottom gap.
            if (isFirst){
                outRect.top = mFirstSpace;
            } else {
                if (isLast){
                    outRect.top = mItemSpace;
                    outRect.bottom = mLastSpace;
                } else {
                    outRect.top = mItemSpace;
                }
            }
        }
    }

    /**
     * 某一个孩子在RecyclerView中是否是最后一个
     */
    private boolean isLast(RecyclerView parent, View childView) {
        if (parent == null || parent.getAdapter() == null) {
            return false;
        }
        int childAdapterPosition = parent.getChildAdapterPosition(childView);
        return childAdapterPosition == parent.getAdapter().getItemCount() - 1;
    }
}
