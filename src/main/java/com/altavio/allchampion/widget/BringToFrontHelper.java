/*
 * Stores the index of one child that a ViewGroup should draw last while that child keeps its place
 * in the child list; bringChildToFront records the index, and getChildDrawingOrder, called by the
 * owning group during drawing, swaps that child with the last drawing slot.
 */
package com.altavio.allchampion.widget;

import android.view.View;
import android.view.ViewGroup;

public class BringToFrontHelper {
    private int mFocusChildIndex = -1;

    public void bringChildToFront(ViewGroup viewGroup, View child) {
        // indexOfChild gives -1 for a view that is not a child, which also clears any earlier
        // choice and restores the normal order.
        mFocusChildIndex = viewGroup.indexOfChild(child);
        if (mFocusChildIndex != -1) {
            viewGroup.postInvalidate();
        }
    }

    /**
     * With 5 children and index 1, slot 4 returns child 1 and slot 1 returns child 4, giving the
     * order 0,4,2,3,1; the clamp covers children removed since the index was stored.
     */
    public int getChildDrawingOrder(int childCount, int i) {
        if (mFocusChildIndex != -1) {
            if (i == childCount - 1) {
                if (mFocusChildIndex > childCount - 1) {
                    mFocusChildIndex = childCount - 1;
                }
                return mFocusChildIndex;
            } else if (i == mFocusChildIndex)
                return childCount - 1;
        }
        return childCount > i ? i : childCount - 1;
    }
}
