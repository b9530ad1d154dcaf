/*
 * Changes only the order in which its children are painted, not their layout or their indices.
 * When the flag is set, the child holding the player is painted last and so lies on top.
 */
package com.cyvenor.tv.vod.dynamic.recycle.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.cyvenor.tv.vod.R;

/**
 * The root of the VOD page. While the player is kept above, the child that holds the player
 * (R.id.vod_player_parent) is drawn after the others, so the list never covers it.
 */
public class VodMainFrameLayout extends FrameLayout {
    private boolean keepPlayerAbove;

    public VodMainFrameLayout(Context context) {
        this(context, null);
    }

    public VodMainFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VodMainFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Without this call the framework never asks getChildDrawingOrder, and the flag would have
        // no effect.
        setChildrenDrawingOrderEnabled(true);
    }

    public void setKeepPlayerAbove(boolean keepPlayerAbove) {
        // Redraws only on a real change, because a redraw is what makes the new order take effect.
        if (this.keepPlayerAbove != keepPlayerAbove) {
            this.keepPlayerAbove = keepPlayerAbove;
            invalidate();
        }
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        // The player child is searched for again on every call, so the order still holds after
        // children are added or removed.
        int playerIndex = keepPlayerAbove ? findPlayerChild() : -1;
        if (playerIndex < 0) {
            return i;
        }
        if (i == childCount - 1) {
            return playerIndex;
        }
        // Children after the player move down one draw slot. With 4 children and the player at 1,
        // the draw order is 0, 2, 3, 1.
        return i < playerIndex ? i : i + 1;
    }

    private int findPlayerChild() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // A child counts if it is the player parent itself or holds it at any depth. The first
            // matching child is used.
            if (child.getId() == R.id.vod_player_parent || child.findViewById(R.id.vod_player_parent) != null) {
                return i;
            }
        }
        return -1;
    }
}
