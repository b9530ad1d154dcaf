/*
 * Keeps one shared main-thread Handler and uses it to move focus now, after a fixed 300 ms delay,
 * or after a RecyclerView has scrolled a target row into place. Because the instance is a
 * singleton, pending focus requests from every caller sit in the same queue and release cancels
 * all of them.
 */
package com.cyvenor.tv.pianku.helper;

import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

// 用于管理焦点请求

public class FocusManager {
    /**
     * Bound to the main looper, so every posted runnable runs on the UI thread whatever thread
     * posts it.
     */
    private Handler handler;
    private static FocusManager instance;

    private FocusManager() {
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Created lazily under the class lock; the single instance and its Handler are shared by all
     * callers.
     */
    public static synchronized FocusManager getInstance() {
        if (instance == null) {
            instance = new FocusManager();
        }
        return instance;
    }

    // 延迟300ms请求焦点
    public void requestFocusDelayed(final View view) {
        if (view == null) return;

        // The view stays referenced by the posted runnable until the delay passes or release
        // removes it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.requestFocus();
            }
        }, 300);
    }

    // 立即请求焦点
    public void focusView(View view) {
        if (view == null) return;

        view.requestFocus();
    }

    /**
     * Removes every pending runnable on the shared Handler, including those posted by
     * scrollAndFocus, for all callers at once.
     */
    public void release() {
        handler.removeCallbacksAndMessages(null);
    }

    // 不在可见区域时滚动到指定位置并获取焦点
    public void scrollAndFocus(final LinearLayoutManager layoutManager,final RecyclerView recyclerView,final int position) {
        if (layoutManager == null || recyclerView == null) {
            return;
        }

        // 等待RecyclerView布局完成
        handler.post(new Runnable() {
            @Override
            public void run() {
                // 判断目标是否已经在可见区域
                int firstVisible = layoutManager.findFirstCompletelyVisibleItemPosition();
                // Both lookups return RecyclerView.NO_POSITION (-1) when no row is fully visible,
                // so any position of 0 or more then counts as outside the range and is scrolled
                // to; a target already fully visible is neither scrolled nor focused.
                int lastVisible = layoutManager.findLastCompletelyVisibleItemPosition();

                // 如果position不在可见区域内，则滚动
                if (position < firstVisible || position > lastVisible) {
                    // scrollToPosition only schedules a layout, and the target's view exists only
                    // after that pass, which is why the focus lookup is posted once more.
                    recyclerView.scrollToPosition(position);

                    // 延迟执行焦点设置，确保滚动完成
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            //滚动后重新获取view并设置焦点
                            if (layoutManager.findViewByPosition(position) != null) {
                                // If the layout has not run by the time this second post executes,
                                // findViewByPosition is null and focus is left where it was.
                                layoutManager.findViewByPosition(position).requestFocus();
                            }
                        }
                    });
                }
            }
        });
    }
}
