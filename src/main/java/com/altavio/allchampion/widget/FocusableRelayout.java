package com.altavio.allchampion.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

/**
 * A focusable item of the sign-in and task pages: a BringToFrontRelative that tells its listener
 * when it gains or loses focus.
 */
public class FocusableRelayout extends BringToFrontRelative {
    private OnFocusChangeListener subOnFocusChangeListener;

    public FocusableRelayout(Context context) {
        super(context);
    }

    public FocusableRelayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSubOnFocusChangeListener(OnFocusChangeListener listener) {
        subOnFocusChangeListener = listener;
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        if (subOnFocusChangeListener != null) {
            subOnFocusChangeListener.onFocusChange(this, gainFocus);
        }
    }
}
