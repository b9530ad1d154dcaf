/*
 * Draws its hovered child, or failing that its focused child, after the other children. Hover
 * events keep track of the hovered direct child. A global focus listener, registered only while
 * attached, invalidates the layout when focus moves inside it so the order is worked out again.
 */
package com.cyvenor.tv.loft.channel.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

/**
 * LinearLayout that draws its hovered or focused child last.
 */
public class DrawingOrderLinearLayout extends LinearLayout implements ViewTreeObserver.OnGlobalFocusChangeListener {

    /**
     * Every constructor enables the custom drawing order, so getChildDrawingOrder is consulted
     * for each of them.
     */
    public DrawingOrderLinearLayout(Context context) {
        super(context);
        setChildrenDrawingOrderEnabled(true);
    }

    public DrawingOrderLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setChildrenDrawingOrderEnabled(true);
    }

    public DrawingOrderLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setChildrenDrawingOrderEnabled(true);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    /**
     * The selected child moves to the last slot, and the children after it shift one slot earlier
     * while keeping their order. With four children and the selection at 1, pos 0 gives 0, pos 1
     * gives 2, pos 2 gives 3 and pos 3 gives 1.
     */
    @Override
    protected int getChildDrawingOrder(int childCount, int pos) {
        View targetFocusedChild = hoveredChild != null && indexOfChild(hoveredChild) >= 0 ? hoveredChild : getFocusedChild();
        if (targetFocusedChild != null) {
            final int selectedPosition = indexOfChild(targetFocusedChild);
            final int lastIndex = childCount - 1;
            pos = pos == lastIndex ? selectedPosition : pos >= selectedPosition ? pos + 1 : pos;
        }

        return pos;
    }

    private View hoveredChild;

    @Override
    protected boolean dispatchHoverEvent(MotionEvent event) {
        boolean result = super.dispatchHoverEvent(event);
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child != null && child.isHovered()) {
                hoveredChild = child;
                return result;
            }
        }

        hoveredChild = null;
        return result;
    }

    @Override
    public void onGlobalFocusChanged(View oldFocus, View newFocus) {
        if (isDescendantOf(this, newFocus)) {
            invalidate();
        }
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
        // Clearing the hovered child on detach stops it from overriding focus after the layout is
        // attached again.
        hoveredChild = null;
    }

    /**
     * This walks up the parent chain recursively. Passing the ancestor itself gives false, because
     * only parents are compared, and a chain that ends in a parent that is not a ViewGroup also
     * gives false.
     */
    private boolean isDescendantOf(ViewGroup ancestor, View view) {
        if (ancestor == null || view == null) return false;
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) parent;
            if (group == ancestor) return true;
            return isDescendantOf(ancestor, group);
        }
        return false;
    }
}
