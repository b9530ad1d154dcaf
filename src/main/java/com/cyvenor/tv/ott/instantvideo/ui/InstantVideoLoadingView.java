package com.cyvenor.tv.ott.instantvideo.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * The instant video page's loading view: a loading circle over the theme home, or over a black
 * screen when the page opens straight in full screen.
 */
public class InstantVideoLoadingView extends FrameLayout {

    public InstantVideoLoadingView(Context context) {
        this(context, null);
    }

    public InstantVideoLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addView(new ProgressBar(context), new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /**
     * @param isHomeMode true over the theme home, false over a full screen
     */
    public void setMode(boolean isHomeMode) {
        setBackgroundColor(isHomeMode ? Color.TRANSPARENT : Color.BLACK);
    }
}
