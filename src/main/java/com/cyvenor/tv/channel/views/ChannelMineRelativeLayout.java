/*
 * Relative layout that draws its focused child last, so the focused child paints over its
 * siblings, and redraws whenever global focus lands on any of its descendants. At construction it
 * sets equal padding on all sides and negative margins of the same size. The focus listener is
 * registered on attach and removed on detach, which keeps the view tree observer from holding this
 * view after it leaves the window.
 */
package com.cyvenor.tv.channel.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;

import com.cyvenor.tv.channel.R;
import com.cyvenor.tv.lib.baseview.ScaleRelativeLayout;
import com.cyvenor.tv.lib.util.DisplayUtils;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;

public class ChannelMineRelativeLayout extends ScaleRelativeLayout implements ViewTreeObserver.OnGlobalFocusChangeListener {

    private int padding;

    public ChannelMineRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init2();
    }

    public ChannelMineRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init2();
    }

    public ChannelMineRelativeLayout(Context context) {
        super(context);
        init2();
    }

    private void init2(){
        ViewHelper2.enableHardwareLayer(this);
        // Needed so the framework consults getChildDrawingOrder.
        setChildrenDrawingOrderEnabled(true);
        padding = DisplayUtils.toScaledWidth(getContext(), R.dimen.channel_home_recycler_view_padding_l);
        applyMargins();
    }

    private void applyMargins() {
        // Without existing params it starts from WRAP_CONTENT; only width and height carry over
        // into the new margin params.
        ViewGroup.LayoutParams lp = getLayoutParams();
        if(lp == null) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        MarginLayoutParams newParam = new MarginLayoutParams(lp);
        // With padding 20, every margin becomes -20 while the padding becomes 20.
        newParam.setMargins(-padding, -padding, -padding, -padding);
        setLayoutParams(newParam);
        setPadding(padding, padding, padding, padding);
    }

    @Override
    public void onGlobalFocusChanged(View oldFocus, View newFocus) {
        // The drawing order depends on which child has focus, so a focus change inside this layout
        // needs a redraw.
        if(isDescendant(this, newFocus)) {
            invalidate();
        }
    }

    /**
     * Climbs the parent chain recursively and returns true if p appears at any depth; p itself
     * does not count, and the walk stops with false at the first parent that is not a ViewGroup.
     */
    private boolean isDescendant(ViewGroup p, View view) {
        if(p == null || view == null) {
            return false;
        } else {
            final ViewParent parent = view.getParent();
            if(parent instanceof ViewGroup) {
                final ViewGroup parentGroup = (ViewGroup) parent;
                if(parentGroup == p) {
                    return true;
                } else {
                    return isDescendant(p, parentGroup);
                }
            }
        }
        return false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnGlobalFocusChangeListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeOnGlobalFocusChangeListener(this);
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        // With no focused child, getFocusedChild returns null, indexOfChild returns -1 and the
        // natural order is kept.
        int focusedIndex = indexOfChild(getFocusedChild());
        if(focusedIndex == -1) {
            return i;
        }
        // Swaps the focused index with the last one: with 4 children and child 1 focused, the
        // order is 0, 3, 2, 1.
        if(focusedIndex == i) {
            return childCount - 1;
        }
        if(i == childCount - 1) {
            return focusedIndex;
        }
        return i;
    }
}
