/*
 * GridView for D-pad use that can swallow a left key press while the selected item sits in the
 * leftmost column, which keeps the selection in the grid. Interception is turned on by
 * setLeftFocus(true) or by setFocus with canLeft true. It also relies on the column count stored
 * by this class's setNumColumns. Every other key, and a left press in any other column, goes to
 * GridView unchanged.
 */
package com.dalnorix.hunan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.GridView;

public class CustomFocusGridView extends GridView {
    /**
     * Stays 0 unless the setNumColumns override below is called. The leftmost-column test divides
     * by it.
     */
    private int numColumns;// 列数
    private boolean left = false;
    private boolean up = false;
    private boolean right = false;
    private boolean down = false;

    public CustomFocusGridView(Context context) {
        super(context);
    }

    public CustomFocusGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomFocusGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With no selection (position -1) or no children, the key goes straight to GridView.
        if (this.getSelectedItemPosition() >= 0 && this.getChildCount() > 0) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && left) {
                    // 已处于最左列时拦截左键
                    if (this.getSelectedItemPosition() % numColumns == 0) {
                        return true;
                    }
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && right) {
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP && up) {
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && down) {
                }
            }
            return super.onKeyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    /**
     * 设置是否可向左滚动
     *
     * @param canLeft
     */
    public void setLeftFocus(boolean canLeft) {
        this.left = canLeft;
    }

    /**
     * Keeps GridView's own layout handling and also records the count for the column test in
     * onKeyDown.
     */
    public void setNumColumns(int numColumns) {
        super.setNumColumns(numColumns);
        this.numColumns = numColumns;
    }

    /**
     * 设置是否可向右滚动
     *
     * @param canRight
     */
    public void setRightFocus(boolean canRight) {
        this.right = canRight;
    }

    /**
     * 设置是否可向上滚动
     *
     * @param canUp
     */
    public void setUpFocus(boolean canUp) {
        this.up = canUp;
    }

    /**
     * 设置是否可向下滚动
     *
     * @param canDown
     */
    public void setDownFocus(boolean canDown) {
        this.down = canDown;
    }

    /**
     * 设置上下左右滚动
     *
     * @param canLeft
     * @param canUp
     * @param canRight
     * @param canDown
     */
    public void setFocus(boolean canLeft, boolean canUp, boolean canRight, boolean canDown) {
        // Sets all four flags in one call. Of these, only left changes key handling in onKeyDown.
        this.left = canLeft;
        this.up = canUp;
        this.right = canRight;
        this.down = canDown;
    }
}
