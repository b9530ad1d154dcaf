package com.cyvenor.tv.channel.sports.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.cyvenor.tv.base.core.GlobalConfig;
import com.cyvenor.tv.channel.R;
import com.cyvenor.tv.lib.baseview.ScaleRelativeLayout;

/**
 * Overlay holding the sports filter panel. In debug mode, a tap outside the panel closes it.
 */
public class SportsFilterLayout extends ScaleRelativeLayout {
    private View contentView;

    public SportsFilterLayout(Context context) {
        super(context);
    }

    public SportsFilterLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SportsFilterLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Outside touches are consumed for the whole gesture, so views underneath never receive
        // them, and hiding waits for ACTION_UP. A missing content view makes every touch count as
        // outside.
        if (GlobalConfig.getDebugMode() &&
                !isTouchInside(contentView, (int) ev.getRawX(), (int) ev.getRawY())) {
            if (ev.getAction() == MotionEvent.ACTION_UP) {
                setVisibility(GONE);
            }
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        contentView = findViewById(R.id.channel_sports_filter_content);
    }

    /**
     * Edges count as inside. Uses the measured size, so an unmeasured view becomes a zero-size box
     * at its location.
     */
    private boolean isTouchInside(View view, int x, int y) {
        if (view == null) {
            return false;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int l = location[0];
        int t = location[1];
        int r = l + view.getMeasuredWidth();
        int b = t + view.getMeasuredHeight();
        if (y < t || y > b || x < l || x > r) {
            return false;
        }
        return true;
    }
}
