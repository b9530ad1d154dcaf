/*
 * A hidden tip pinned to the left edge of a frame: show() makes it visible, and a click sends the
 * exit-full-player event through LiveEventHelper. As a PopupView it never consumes keys and never
 * blocks, so keys go on to whatever else handles them. hide ignores the animated flag and only
 * sets the view gone; release has nothing to free.
 */
package com.cyvenor.tv.live.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.cyvenor.tv.lib.baseview.ScaleTextView;
import com.cyvenor.tv.live.R;
import com.cyvenor.tv.live.ui.popup.PopupView;
import com.cyvenor.tv.live.util.LiveEventHelper;

/**
 * The back button of a touch screen over the full-screen player: a tap leaves full screen.
 */
public class TouchBackView extends ScaleTextView implements PopupView {

    public TouchBackView(Context context) {
        super(context);
        setText(R.string.ottlive_touch_back);
        setGravity(Gravity.CENTER);
        setTextColor(getResources().getColor(R.color.ottlive_white));
        setBackgroundResource(R.drawable.ottlive_icon_tip_view_bg);
        // The width follows the text and the height fills the parent frame, so the tip is a
        // full-height strip at the screen's left edge; these params expect a FrameLayout parent.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.LEFT;
        setLayoutParams(lp);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveEventHelper.sendExitFullPlayer();
            }
        });
        setVisibility(GONE);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    @Override
    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    @Override
    public boolean handleKeyEvent(KeyEvent event) {
        return false;
    }

    @Override
    public void hide(boolean animated) {
        setVisibility(GONE);
    }

    @Override
    public boolean isBlocking() {
        return false;
    }

    @Override
    public void release() {
    }

    @Override
    public View getView() {
        return this;
    }
}
