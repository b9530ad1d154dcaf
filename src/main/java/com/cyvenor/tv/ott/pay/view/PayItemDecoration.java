package com.cyvenor.tv.ott.pay.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * The space under each product of the pay list; with the focus frame on, each side takes the same
 * space, so the frame of the focused item is not cut.
 */
public class PayItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;
    private boolean focusDecorationEnable;

    public PayItemDecoration(int space) {
        this.space = space;
    }

    public void setFocusDecorationEnable(boolean enable) {
        this.focusDecorationEnable = enable;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = space;
        if (focusDecorationEnable) {
            outRect.left = space;
            outRect.right = space;
        }
    }
}
