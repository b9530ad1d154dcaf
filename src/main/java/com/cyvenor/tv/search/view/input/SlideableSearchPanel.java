/*
 * Supplies an abstract scaling layout for search panels that listens to its children's clicks and
 * focus changes and records the child that last gained focus. The `Handler` is built on the
 * constructing thread's Looper and shared with subclasses. Any posting of `pendingTask` on it is
 * dropped when the panel leaves the window.
 */
package com.cyvenor.tv.search.view.input;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.cyvenor.tv.lib.baseview.ScaleRelativeLayout;

/**
 * 可滑动搜索面板的基类，记录最近获得焦点的子View。
 */
public abstract class SlideableSearchPanel extends ScaleRelativeLayout
        implements View.OnClickListener, View.OnFocusChangeListener {
    /**
     * 一个处理消息队列的Handler
     */
    protected final Handler handler = new Handler();
    /**
     * 最近获得焦点的View
     */
    protected View focusedView;
    /**
     * 在View被detach的时候从handler中移除的任务。
     */
    private final Runnable pendingTask = new Runnable() {
        @Override
        public void run() {
        }
    };

    public SlideableSearchPanel(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Callbacks are removed before the superclass detach runs, so the task cannot fire on a
        // detached panel.
        handler.removeCallbacks(pendingTask);
        super.onDetachedFromWindow();
    }

    @Override
    public void onFocusChange(final View v, final boolean hasFocus) {
        // Losing focus leaves `focusedView` unchanged, so it keeps the last child that had focus.
        if (hasFocus) {
            this.focusedView = v;
        }
    }
}
