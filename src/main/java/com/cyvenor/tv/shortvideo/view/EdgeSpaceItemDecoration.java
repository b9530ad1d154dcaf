/*
 * Gives a RecyclerView's last item a trailing offset of one screen plus the item's own size along
 * the scroll axis. It can also give the first item a leading inset of edgeSpace. Screen size is
 * read once when the decoration is built, and getItemOffsets picks the case from the view's layout
 * position.
 */
package com.cyvenor.tv.shortvideo.view;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;

import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.ChannelUtils;

public class EdgeSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int orientation;
    private int edgeSpace;

    private final int screenWidth;
    private final int screenHeight;

    public EdgeSpaceItemDecoration(int orientation) {
        this(orientation, 0);
    }

    public EdgeSpaceItemDecoration(int orientation, int edgeSpace) {
        this.orientation = orientation;
        this.edgeSpace = edgeSpace;
        // Screen width and height are captured once here; later changes to the display size are
        // not picked up.
        DisplayMetrics dm = ChannelUtils.getDisplayMetrics(AppContext.getContext());
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        // The last-item case is checked first. With a single item, position 0 is also the last, so
        // only the trailing offset applies and edgeSpace is ignored.
        if (position == parent.getLayoutManager().getItemCount() - 1) {
            if (orientation == LinearLayoutManager.HORIZONTAL) {
                outRect.right = screenWidth + view.getWidth();
            } else {
                outRect.bottom = screenHeight + view.getHeight();
            }
        } else if (position == 0 && edgeSpace > 0) {
            if (orientation == LinearLayoutManager.HORIZONTAL) {
                outRect.left = edgeSpace;
            } else {
                outRect.top = edgeSpace;
            }
        }
    }
}
