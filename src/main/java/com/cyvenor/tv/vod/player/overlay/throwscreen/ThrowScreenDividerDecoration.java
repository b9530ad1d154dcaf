/*
 * Draws a line under each visible device row except the last one in the adapter, inset by the same
 * padding at both ends.
 */
package com.cyvenor.tv.vod.player.overlay.throwscreen;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cyvenor.tv.lib.util.DisplayUtils;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;
import com.cyvenor.tv.vod.R;

public class ThrowScreenDividerDecoration extends RecyclerView.ItemDecoration {

    private Paint paint = DisplayUtils.createPaint();
    private int padding;

    public ThrowScreenDividerDecoration(Context context) {
        paint.setColor(ViewHelper2.getColor2(context, R.color.sdk_template_white_20));
        padding = ViewHelper2.getScaledDimen(context, R.dimen.vodplayer_throw_screen_normal_padding);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        if (parent == null || c == null) {
            return;
        }
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            // Compares the adapter position, not the child index, so with three items rows 0 and 1
            // get a line and row 2, the last, does not, whatever scrolling shows.
            boolean isLastItem = parent.getChildAdapterPosition(child) + 1 ==
                    parent.getAdapter().getItemCount();
            if (!isLastItem) {
                // The line runs along the row's bottom edge from the padding on the left to the
                // padding before the right edge.
                c.drawLine(padding, child.getBottom(),
                        child.getRight() - padding, child.getBottom(), paint);
            }
        }
    }
}
