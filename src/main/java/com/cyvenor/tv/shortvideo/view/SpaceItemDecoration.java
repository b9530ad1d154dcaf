/*
 * Adds a fixed gap after every item except the last: below the item for vertical lists, to its
 * right for horizontal ones.
 */
package com.cyvenor.tv.shortvideo.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cyvenor.tv.lib.baseview.ScaleManager;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing = 0;
    private int orientation = RecyclerView.VERTICAL;

    public SpaceItemDecoration() {
        // do nothing
    }

    public SpaceItemDecoration(int spacing, int orientation) {
        // Spacing is scaled once by ScaleManager's width factor, for both orientations. The
        // no-argument constructor leaves it at 0.
        this.spacing = ScaleManager.getInstance().scaleWidth(spacing);
        this.orientation = orientation;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = parent.getAdapter().getItemCount();

        // An orientation other than these two constants gets no offset.
        if (orientation == RecyclerView.VERTICAL && position < count - 1) {
            outRect.bottom = spacing;
        } else if (orientation == RecyclerView.HORIZONTAL && position < count - 1) {
            outRect.right = spacing;
        }
    }
}
