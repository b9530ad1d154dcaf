/*
 * RecyclerView for rows nested in a parent list. When it is re-entered without focus, it restores
 * focus and scroll position from a FocusRecord supplied by the caller. requestChildFocus and
 * addFocusables steer incoming focus to the recorded adapter position when that view is attached.
 * onDetachedFromWindow saves the first visible position and its horizontal offset, and
 * onAttachedToWindow scrolls back to them. It can also report window-visibility changes to a
 * listener and swallow all key events while blocked.
 */
package com.cyvenor.tv.vod.dynamic.recycle;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.sdk.recyclerview.TvRecyclerView;

import java.util.ArrayList;

/**
 * 主要是用来辅助 VodParentRecyclerView 子布局展示及焦点的
 * <p>
 */
public class VodChildRecyclerView extends TvRecyclerView {

    /** 重新附加到窗口时是否恢复滚动位置 */
    private boolean revertPositionEnabled = true;

    /** 焦点记录控制器 */
    private FocusRecord focusRecord;

    /**
     * Called with true for VISIBLE and with false for INVISIBLE or GONE.
     */
    private VisibleChangeListener visibleChangeListener;

    /**
     * 窗口可见性变化的监听
     */
    public interface VisibleChangeListener {

        void onVisibilityChanged(RecyclerView child, boolean visible);

    }

    /**
     * Held by reference, so updates made here show in the caller's object, which can therefore
     * outlive this view.
     */
    public static class FocusRecord {

        /** 最后一个获取焦点的Item的Adapter的索引 */
        public int focusIndex = -1;

        /** 第一个位置 */
        public int firstPosition;

        /** 偏移量 */
        public int offset;
    }

    public VodChildRecyclerView(Context context) {
        super(context);
        init8();
    }

    public VodChildRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init8();
    }

    public VodChildRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init8();
    }

    private void init8() {
    }

    public void setVisibleChangeListener(VisibleChangeListener listener) {
        visibleChangeListener = listener;
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibleChangeListener != null) {
            if (visibility == VISIBLE) {
                visibleChangeListener.onVisibilityChanged(this, true);
            } else if (visibility == View.INVISIBLE || visibility == View.GONE) {
                visibleChangeListener.onVisibilityChanged(this, false);
            }
        }
    }

    private boolean blockKeyEvent;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // While blocked, every key event is consumed and never reaches children.
        if (blockKeyEvent) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * 没有焦点时若有记录的焦点位置，则将焦点修正到该位置；否则记录当前获得焦点的位置
     */
    @Override
    public void requestChildFocus(View child, View focused) {
        // 焦点有调整，且焦点恢复对象存在
        final View needFocus;
        // Redirection happens only when focus enters from outside and a position is recorded. The
        // recorded view must be attached, otherwise findViewByPosition gives null.
        if (!hasFocus() && focusRecord != null && focusRecord.focusIndex != -1) {
            LayoutManager layoutManager = getLayoutManager();
            needFocus = layoutManager.findViewByPosition(focusRecord.focusIndex);
            Logger.d("VodChildRecyclerView", "correctFocus to child: " + focusRecord.focusIndex);
        } else {
            needFocus = null;
        }

        // 不为空则按计算结果走
        if (needFocus != null) {
            // Focus is sent to the recorded child, and the record stays as it was.
            focused = needFocus;
        } else if (focusRecord != null) {
            // In every other case the focusing child's adapter position is recorded. NO_POSITION
            // (-1) turns redirection off until the next record.
            focusRecord.focusIndex = getChildAdapterPosition(child);
        }

        super.requestChildFocus(child, focused);
    }

    /**
     * 没有焦点时优先提供记录位置上的子视图
     */
    @Override
    public void addFocusables(ArrayList<View> views, int direction, int focusableMode) {
        if (focusRecord == null) {
            super.addFocusables(views, direction, focusableMode);
            return;
        }

        // 判断自己是否有焦点，如果自己没有焦点
        // 且修正过的焦点不为-1，则提供该焦点
        if (!hasFocus() && focusRecord.focusIndex >= 0) {
            LayoutManager layoutManager = getLayoutManager();
            View recordView = layoutManager.findViewByPosition(focusRecord.focusIndex);
            if (recordView != null) {
                // A recorded view that cannot take focus falls back to the default focusables, and
                // the method returns either way.
                if (recordView.isFocusable()) {
                    views.add(recordView);
                } else {
                    super.addFocusables(views, direction, focusableMode);
                }
                return;
            }
        }
        super.addFocusables(views, direction, focusableMode);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Any LinearLayoutManager, including the grid subclass, is scrolled to the saved first
        // position and offset.
        if (revertPositionEnabled && focusRecord != null) {
            LayoutManager layoutManager = getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                ((LinearLayoutManager) layoutManager)
                        .scrollToPositionWithOffset(focusRecord.firstPosition, focusRecord.offset);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (focusRecord != null) {
            LayoutManager layoutManager = getLayoutManager();
            // The offset is measured from the left edge. For example, a first view at left 30 with
            // left padding 50 saves an offset of -20.
            View firstView = layoutManager.getChildAt(0);
            if (firstView != null) {
                focusRecord.offset = firstView.getLeft() - getPaddingLeft();
                focusRecord.firstPosition = getChildAdapterPosition(firstView);
            }
        }
    }

    public void setRevertPositionEnable(boolean enable) {
        revertPositionEnabled = enable;
    }

    @Override
    public int getChildAdapterPosition(View child) {
        try {
            return super.getChildAdapterPosition(child);
        } catch (ClassCastException ex) {
            ex.printStackTrace();
            return RecyclerView.NO_POSITION;
        }
    }

    public void setFocusRecorder(FocusRecord focusRecord) {
        this.focusRecord = focusRecord;
    }

    public void setBlockDispatchKeyEvent(boolean blockKeyEvent) {
        this.blockKeyEvent = blockKeyEvent;
    }

    public void resetFocus() {
    }

    public int getRecordedFocusIndex() {
        // Returns -1 both when no record is set and when nothing has been recorded yet.
        return focusRecord != null ? focusRecord.focusIndex : -1;
    }
}
