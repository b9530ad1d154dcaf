/*
 * RecyclerView for keyboard grids that consumes D-pad key-downs which would otherwise move focus
 * out of the grid. It blocks left on a left-column key, and up on a top-row key that has no
 * explicit up target. The column count is taken from the GridLayoutManager when one is set, and
 * defaults to 3 otherwise.
 */
package com.cyvenor.tv.search.view.input;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import com.cyvenor.tv.lib.baseview.ScaleRecyclerView;

/**
 * 键盘列表，拦截在最左列按左键和在首行按上键的事件
 */
public class KeyBoardRecyclerView extends ScaleRecyclerView {

    /**
     * Stays 3 unless a GridLayoutManager is set.
     */
    private int spanCount = 3;

    public KeyBoardRecyclerView(Context context) {
        super(context);
    }

    public KeyBoardRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyBoardRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setLayoutManager(RecyclerView.LayoutManager layout) {
        super.setLayoutManager(layout);
        if (layout != null && layout instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) getLayoutManager()).getSpanCount();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                View focusChild = getFocusedChild();
                if (focusChild != null) {
                    // Uses the focused child's index among attached children. Example: with 5
                    // columns, index 5 gives 5 % 5 == 0, so the left key is swallowed.
                    if (indexOfChild(focusChild) % spanCount == 0) {
                        return true;
                    }
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                View focusChild = getFocusedChild();
                if (focusChild != null) {
                    // A negative next-focus-up id means no explicit up target is set. Only then is
                    // up blocked, for indices 0 to spanCount - 1.
                    if (indexOfChild(focusChild) < spanCount && focusChild.getNextFocusUpId() < 0) {
                        return true;
                    }
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }
}
