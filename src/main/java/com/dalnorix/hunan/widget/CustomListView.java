/*
 * ListView tuned for D-pad use. When it loses focus it stores the selected row and that row's top
 * offset, and when focus returns it puts them back. At the visible edges it moves one row at a
 * time, and by default it keeps up presses from leaving the list. When DeviceInfo.isFJYD() is
 * true, it counts key presses that hit the first or last item in edgeHitCount, and onKeyUp uses
 * that count to wrap the selection to the other end. setSelection is overridden so that selections
 * made in code also update the remembered position.
 */
package com.dalnorix.hunan.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.dalnorix.config.DeviceInfo;

public class CustomListView extends ListView {

    /**
     * Pixel offset of the remembered row from the list top, passed to setSelectionFromTop. It is
     * also reused for the bottom-aligned step down.
     */
    private int lastTop;
    private int lastPosition;

    /**是否可向上滑動*/
    private boolean focusUpEnable = false;

    /**是否可向右滑動*/
    private boolean focusRightEnable = false;

    public CustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public CustomListView(Context context) {
        super(context);
        init();
    }

    private void init() {
    }

    public boolean isFocusRightEnable() {
        return focusRightEnable;
    }

    public boolean isFocusUpEnable() {
        return focusUpEnable;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // Records where focus left. If no child is marked selected, lastTop keeps its older value.
        if (!focused) {
            lastPosition = this.getSelectedItemPosition();
            for (int i = 0; i < getChildCount(); i++) {
                if (this.getChildAt(i).isSelected()) {
                    View child = getChildAt(i);
                    lastTop = child.getTop();
                    break;
                }
            }

            return;
        } else {
            // 这里在焦点再获得的时候，要保证原来的位置
            if (getCount() > lastPosition && lastPosition >= 0) {//效验一下数据值
                if (lastPosition != getSelectedItemPosition()) {
                    requestLayout();
                    setSelectionFromTop(lastPosition, lastTop);
                }
            } else if (getCount() > 0) {
                setSelection(0);
            }
        }
    }

    /**
     * Counts key-down events that hit an edge since the last key-up. It is incremented only when
     * DeviceInfo.isFJYD() is true.
     */
    int edgeHitCount;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }

        if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            int position = this.getSelectedItemPosition();
            //如 position 是一页中的第一个位置
            if (position == this.getFirstVisiblePosition() && position > 0) {
                edgeHitCount = 0;
                setSelection(--position);
                return true;
            } else {
                if (DeviceInfo.isFJYD() && position <= 0)
                    edgeHitCount++;

                if (focusUpEnable)
                    return super.onKeyDown(keyCode, event);

                return true;
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && focusRightEnable) {
            return super.onKeyDown(keyCode, event);
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            //人为的执行向下走一个
            for (int i = 0; i < getChildCount(); i++) {
                if (this.getChildAt(i).isSelected()) {
                    View child = getChildAt(i);
                    int position = this.getSelectedItemPosition();
                    // 如 position 是一页中的最后一个位置
                    if (this.getLastVisiblePosition() == position && position < this.getAdapter().getCount()) {
                        if(DeviceInfo.isFJYD() && getSelectedItemPosition() >= (this.getAdapter().getCount()-1)){
                            edgeHitCount++;
                        }else{
                            edgeHitCount = 0;
                        }

                        lastTop = this.getBottom() - child.getHeight() - this.getTop();
                        setSelectionFromTop(position + 1, lastTop);
                        return true;
                    } else {
                        // The row is not at the bottom edge, so the default one-row move runs and
                        // the press is still consumed.
                        super.onKeyDown(keyCode, event);
                        return true;
                    }
                }
            }
            // No child is marked selected, so the default handling runs and the press is consumed.
            super.onKeyDown(keyCode, event);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // A count of 0 means the press did not hit an edge. A count above 3 means the key was
        // held, since every repeat calls onKeyDown, and a held key does not wrap. In both cases
        // the count is reset and the key passes through.
        if(edgeHitCount == 0 || edgeHitCount > 3){
            edgeHitCount = 0;
            return super.onKeyUp(keyCode,event);
        }

        // The count is reset before acting, so each wrap needs fresh edge hits.
        edgeHitCount = 0;
        if(keyCode == KeyEvent.KEYCODE_DPAD_UP){
            int position = this.getSelectedItemPosition();
            if(DeviceInfo.isFJYD()){
                // Wraps from the top: position 0 jumps to the last item, for example item 19 of
                // 20, and any other top row moves up one.
                if (position == this.getFirstVisiblePosition()) {
                    //如果已经处于顶部，从最后一个item向下
                    if((position-1)<0){
                        setSelection(this.getAdapter().getCount()-1);
                    }else{
                        setSelection(position-1);
                    }
                    return true;
                } else {
                    // When the selected row is not the top visible one, the press is handed to
                    // ListView only if up is enabled and is consumed otherwise.
                    if (focusUpEnable){
                        return super.onKeyDown(keyCode, event);
                    }else{
                        return true;
                    }
                }
            }
        }else if(keyCode == KeyEvent.KEYCODE_DPAD_DOWN){
            //人为的执行向下走一个
            for (int i = 0; i < getChildCount(); i++) {
                if (this.getChildAt(i).isSelected()) {
                    View child = getChildAt(i);
                    int position = this.getSelectedItemPosition();
                    int lastPosition = this.getLastVisiblePosition();
                    // 如 position 是一页中的最后一个位置
                    if(DeviceInfo.isFJYD() && lastPosition == position){
                        if((position+1)>=this.getAdapter().getCount()){
                            setSelection(0);
                        }else{
                            lastTop = this.getBottom() - child.getHeight() - this.getTop();
                            setSelectionFromTop(position + 2, lastTop);
                        }
                        return true;
                    }
                }
            }
        }
		edgeHitCount = 0;
        return super.onKeyUp(keyCode,event);
    }

    /**
     * Sets the row that the next focus gain restores. lastTop is left as it is (0 at first), so on
     * first focus that row is placed at the top.
     */
    public void setDefaultPosition(int pos) {
        this.lastPosition = pos;
    }

    public void setFocusRightEnable(boolean focusRightEnable) {
        this.focusRightEnable = focusRightEnable;
    }

    public void setFocusUpEnable(boolean focusUpEnable) {
        this.focusUpEnable = focusUpEnable;
    }

    @Override
    public void setSelection(int position) {
        lastPosition = position;
        super.setSelection(position);
    }
}
