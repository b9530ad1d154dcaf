/*
 * Lays out grid children and changes their drawing order around one chosen child: the hovered
 * child if it is still in the grid, otherwise the focused child. init turns off clipping and
 * enables a custom drawing order. dispatchHoverEvent updates the hovered child. A global focus
 * listener, registered only while attached, invalidates the grid when focus lands in its subtree,
 * so getChildDrawingOrder runs again. createLayoutParams and setFragmentForChildren are helpers
 * for code that fills the grid.
 */
package com.cyvenor.tv.loft.channel.views;

import android.content.Context;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.GridLayout;

import com.cyvenor.tv.lib.baseview.element.manager.ElementCacheManager;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;
import com.cyvenor.tv.sdk.templateview.item.SimpleView;

/**
 * GridLayout，悬停或聚焦的子View最后绘制，保证遮挡关系
 *
 */
public class BaseGridLayout extends GridLayout implements ViewTreeObserver.OnGlobalFocusChangeListener {

    protected Context context;
    protected int startNum;

    /**
     * Set from hover events; null when no direct child is hovered.
     */
    private View hoveredChild;

    public BaseGridLayout(Context context) {
        super(context);
        init(context);
    }

    public BaseGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BaseGridLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
    }

    public void setStartNum(int startNum) {
        this.startNum = startNum;
    }

    protected void init(Context context) {
        this.context = context;
        // With clipping off, children that draw beyond their own bounds or the grid's bounds are
        // not cut off.
        setClipChildren(false);
        setClipToPadding(false);
        setFocusable(false);
        // Without this flag, getChildDrawingOrder is never consulted.
        setChildrenDrawingOrderEnabled(true);
        ViewHelper2.enableHardwareLayer(BaseGridLayout.this);
    }
    /**
     * 调整绘制顺序，悬停或聚焦的子View最后绘制，保证遮挡关系
     */
    @Override
    protected int getChildDrawingOrder(int childCount, int index) {
        View focusedChild = null;
        // The indexOfChild check skips a hovered child that has since been removed; in that case
        // the focused child is used instead.
        if (hoveredChild != null && indexOfChild(hoveredChild) >= 0) {
            focusedChild = hoveredChild;
        } else {
            focusedChild = getFocusedChild();
        }
        if (focusedChild != null) {
            int focusedIndex = indexOfChild(focusedChild);
            // On API 24 and up the mapping is mirrored: with 5 children and child 2 chosen,
            // positions 0 to 4 draw children 2, 3, 4, 1, 0.
            if(Build.VERSION.SDK_INT >= 24){
                if (index == focusedIndex) return (childCount - 1) - 0;
                if (index == 0) return (childCount - 1) - focusedIndex;
                return (childCount - 1) - index;
            }
            // Before API 24 the chosen child and the last child swap places. With 5 children and
            // child 2 chosen, positions 0 to 4 draw children 0, 1, 4, 3, 2, so the chosen one is
            // drawn last.
            if (index == focusedIndex) return childCount - 1;
            if (index ==(childCount - 1)) return focusedIndex;
            return index;
        }
        // With no chosen child, API 24 and up draws children in reverse index order, and earlier
        // versions draw them in index order.
        if(Build.VERSION.SDK_INT >= 24){
            return (childCount - 1) -index;
        }
        return index;
    }

    /**
     * 焦点移到子孙View时手动刷新，保证绘制顺序（遮挡关系）正确
     */
    @Override
    public void onGlobalFocusChanged(View oldFocus, View newFocus) {
        // Focus changes elsewhere in the window are ignored; only focus moving into this subtree
        // triggers a redraw.
        if (isDescendant(this, newFocus)) {
            invalidate();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Added on attach and removed on detach, so the tree observer holds no listener for a
        // detached grid.
        getViewTreeObserver().addOnGlobalFocusChangeListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeOnGlobalFocusChangeListener(this);
        // hoveredChild is reset on each hover event and also cleared here.
        hoveredChild = null;
    }

    @Override
    protected boolean dispatchHoverEvent(MotionEvent event) {
        boolean rtn = super.dispatchHoverEvent(event);
        int count = getChildCount();
        hoveredChild = null;
        for (int i = 0; i < count; ++i) {
            // Records the first hovered child in index order, or none once no child is hovered.
            View child = getChildAt(i);
            if (child != null && child.isHovered()) {
                hoveredChild = child;
                break;
            }
        }
        return rtn;
    }

    private boolean isDescendant(ViewGroup parent, View child) {
        // Walks up the parent chain from child. Returns true on reaching parent. Returns false for
        // null input, or once the chain reaches a parent that is not a ViewGroup, as at the top of
        // the view tree.
        if (parent == null || child == null) {
            return false;
        } else {
            ViewParent viewParent = child.getParent();
            if (viewParent instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) viewParent;
                if (viewGroup == parent) {
                    return true;
                } else {
                    return isDescendant(parent, (ViewGroup) viewParent);
                }
            } else {
                return false;
            }
        }

    }

    public LayoutParams createLayoutParams(View child, int row, int col, int left, int right, int top, int bottom) {
        // Built from the child's current params when it has any, then the specs and margins are
        // overwritten.
        ViewGroup.LayoutParams oldLayoutParams = child.getLayoutParams();
        LayoutParams layoutParams;
        if (oldLayoutParams == null) {
            layoutParams = new LayoutParams();
        } else {
            layoutParams = new LayoutParams(oldLayoutParams);
        }
        // GridLayout.spec(start, size) with an UNDEFINED start makes row and col span sizes, not
        // positions, and the grid places the child itself. For example, col 2 makes the child span
        // two columns.
        layoutParams.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, col);
        layoutParams.rowSpec = GridLayout.spec(GridLayout.UNDEFINED, row);
        layoutParams.leftMargin = left;
        layoutParams.rightMargin = right;
        layoutParams.topMargin = top;
        layoutParams.bottomMargin = bottom;
        return layoutParams;
    }

    public void setFragmentForChildren(Fragment fragment) {
        int childCount = getChildCount();
        // An empty grid returns at once. Only SimpleView children are attached to the fragment
        // through the element cache manager; other children are skipped.
        if (childCount <= 0) {
            return;
        }
        for (int i = 0; i < childCount; i++) {
            View childAt = getChildAt(i);
            if (childAt instanceof SimpleView) {
                ElementCacheManager.getInstance().attachToFragment((SimpleView) childAt, fragment);
            }
        }
    }

    protected int getRowEndChildIndex(){
        return 0;
    }
}
