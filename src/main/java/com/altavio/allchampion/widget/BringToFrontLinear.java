/*
 * A LinearLayout whose bringChildToFront only changes which child is drawn last, handing the work
 * to a BringToFrontHelper, so the child list and the linear arrangement stay as they are. Every
 * constructor calls mInit, which creates the helper before getChildDrawingOrder or
 * bringChildToFront can reach it.
 */
package com.altavio.allchampion.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class BringToFrontLinear extends LinearLayout {
    public BringToFrontLinear(Context context) {
        super(context);
        mInit();
    }


    public BringToFrontLinear(Context context, AttributeSet attrs) {
        super(context, attrs);
        mInit();
    }

    public BringToFrontLinear(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mInit();
    }

    public BringToFrontLinear(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mInit();
    }


    /**
     * Custom drawing order must be enabled or getChildDrawingOrder is never consulted; turning off
     * clipping lets a child that grows, such as a scaled focused tile, draw past the padding and
     * this layout's bounds.
     */
    private void mInit() {
        setWillNotDraw(true);
        setChildrenDrawingOrderEnabled(true);
        setClipToPadding(false);
        setClipChildren(false);
        bringToFrontHelper = new BringToFrontHelper();
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        return bringToFrontHelper.getChildDrawingOrder(childCount, i);
    }

    private BringToFrontHelper bringToFrontHelper;

    /**
     * ViewGroup's default moves the child to the end of the list, which in a LinearLayout would
     * also move it on screen; here only the drawing order changes.
     */
    @Override
    public void bringChildToFront(View child) {
        bringToFrontHelper.bringChildToFront(this, child);
    }

}
