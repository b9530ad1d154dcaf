/*
 * ViewPager for the channel screen. It drops touch-down events that fall inside the top area, made
 * up of the status bar plus a scaled top-area height. It turns off key-driven paging, lets callers
 * disable touch interception, and clears the saved page position when state is restored before an
 * adapter is set.
 */
package com.cyvenor.tv.channel.views;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.cyvenor.tv.channel.R;
import com.cyvenor.tv.lib.util.DisplayUtils;

import java.lang.reflect.Field;

public class ChannelViewPager extends ViewPager {

    private boolean dispatchTabTouchEvent = false;
    private boolean interceptEnabled = true;
    private int topOffset;

    public ChannelViewPager(Context context) {
        super(context);
        initTopOffset(context);
    }

    public ChannelViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTopOffset(context);
    }

    private void initTopOffset(Context context) {
        // Falls back to 0 if the system has no status_bar_height resource. For example, a status
        // bar of 48 plus a top area of 120 gives a topOffset of 168.
        int statusBarId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = 0;
        if (statusBarId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(statusBarId);
        }
        topOffset = statusBarHeight + DisplayUtils.toScaledHeight(context, R.dimen.channel_home_top_area_height);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A down whose screen Y lies within the top area is dropped
        // unless dispatchTabTouchEvent is set, so that gesture never reaches the pager. Moves and
        // ups always pass through.
        if (dispatchTabTouchEvent || ev == null || ev.getRawY() > topOffset || ev.getAction() != MotionEvent.ACTION_DOWN) {
            return super.dispatchTouchEvent(ev);
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When disabled, the pager never takes over a drag from its children.
        return interceptEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean executeKeyEvent(KeyEvent event) {
        // Returning false turns off the pager's own arrow-key and tab paging, leaving those keys
        // to normal focus handling.
        return false;
    }

    public void setDispatchTabTouchEvent(boolean dispatchTabEvent) {
        this.dispatchTabTouchEvent = dispatchTabEvent;
    }

    public void setInterceptEnabled(boolean enabled) {
        interceptEnabled = enabled;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // 在没有数据源时防止恢复ViewPager原有的position
        if ((state instanceof SavedState) && getAdapter() == null) {
            SavedState ss = (SavedState) state;
            try {
                // Sets SavedState's private position field to -1 by reflection; if that fails, the
                // trace is printed and the original state is restored unchanged.
                Field field = ss.getClass().getDeclaredField("position");
                field.setAccessible(true);
                field.set(ss, -1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onRestoreInstanceState(state);
    }
}
