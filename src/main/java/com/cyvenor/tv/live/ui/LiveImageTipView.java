/*
 * A centred, wrap-content text view that serves as a PopupView. It starts hidden, show makes it
 * visible, hide removes it at once without animation, and isShowing reads its visibility.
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

/**
 * The guide shown once over the full-screen player: how to open the channel list. It takes no
 * keys and leaves when hidden.
 */
public class LiveImageTipView extends ScaleTextView implements PopupView {

    public LiveImageTipView(Context context) {
        super(context);
        setText(R.string.ottlive_channel_play_tips_ok_text);
        setTextColor(getResources().getColor(R.color.ottlive_white));
        setBackgroundResource(R.drawable.ottlive_icon_tip_view_bg);
        int padding = getResources().getDimensionPixelSize(R.dimen.ottlive_normal_padding);
        setPadding(padding, padding, padding, padding);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        setLayoutParams(lp);
        // Starts GONE, so nothing shows until show is called.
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
        // Returns false for every key, so this view consumes none.
        return false;
    }

    @Override
    public void hide(boolean animated) {
        // The animated flag is ignored; the view goes straight to GONE.
        setVisibility(GONE);
    }

    @Override
    public boolean isBlocking() {
        return false;
    }

    /**
     * Holds no resources, so there is nothing to free.
     */
    @Override
    public void release() {
    }

    @Override
    public View getView() {
        // The view itself is the popup's content.
        return this;
    }
}
