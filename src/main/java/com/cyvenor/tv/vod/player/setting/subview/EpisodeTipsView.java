/*
 * A single-line text view that shows the focused episode's name just above that episode's cell. It
 * is placed by translation rather than by layout. showTips sets the text, moves the view and shows
 * it; hideTips takes it out of layout with GONE.
 */
package com.cyvenor.tv.vod.player.setting.subview;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvenor.tv.sdk.templateview.ViewHelper2;
import com.cyvenor.tv.vod.R;

/**
 * The name of the focused episode, shown above it.
 */
public class EpisodeTipsView extends TextView {

    public EpisodeTipsView(Context context) {
        super(context);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewHelper2.scaleHeight(24));
        setTextColor(getResources().getColor(R.color.vodplayer_dynamic_setting_episode_tips_text_color));
        setBackgroundResource(R.color.vodplayer_dynamic_setting_episode_tips_bg_color);
        int padding = ViewHelper2.scaleWidth(12);
        // Horizontal padding is 12 design px and vertical padding half that.
        setPadding(padding, padding / 2, padding, padding / 2);
        setSingleLine(true);
    }

    /**
     * Shows the text over the anchor's top left corner; the anchor and this view share a parent.
     */
    public void showTips(String text, View anchor) {
        setText(text);
        int[] anchorPos = new int[2];
        int[] parentPos = new int[2];
        // Window positions of the anchor and of the parent give the anchor's offset inside the
        // parent.
        anchor.getLocationInWindow(anchorPos);
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).getLocationInWindow(parentPos);
        }
        // Translation moves the view from its laid-out place. The view therefore lands on the
        // anchor only when it sits at the parent's top left. Without a ViewGroup parent, parentPos
        // stays (0, 0) and raw window coordinates are used.
        setTranslationX(anchorPos[0] - parentPos[0]);
        // For example, an anchor at (300, 500) in a parent at (100, 200) gives (200, 300), then
        // shifted up by 40 design px.
        setTranslationY(anchorPos[1] - parentPos[1] - ViewHelper2.scaleHeight(40));
        setVisibility(VISIBLE);
    }

    public void hideTips() {
        setVisibility(GONE);
    }
}
