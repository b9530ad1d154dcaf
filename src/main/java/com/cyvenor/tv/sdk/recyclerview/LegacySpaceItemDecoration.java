/*
 * Adds the same spacing on both sides of every item along one axis: top and bottom when vertical,
 * left and right otherwise. The spacing is scaled by ScaleManager.scaleWidth, and the no-argument
 * constructor leaves it at zero.
 */
package com.cyvenor.tv.sdk.recyclerview;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cyvenor.tv.lib.baseview.ScaleManager;

@Deprecated
public class LegacySpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing = 0;
    private boolean vertical = true;

    public LegacySpaceItemDecoration() {
    }

    public LegacySpaceItemDecoration(int spacing, boolean vertical) {
        this.spacing = ScaleManager.getInstance().scaleWidth(spacing);
        this.vertical = vertical;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (vertical) {
            // Neighbouring items each add their own spacing, so the gap between them is twice the
            // value.
            outRect.top = (outRect.bottom = spacing);
        } else {
            outRect.right = (outRect.left = spacing);
        }
    }

}
