package com.cyvenor.tv.channel.hugead;

import android.content.Context;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cyvenor.tv.ad.api.impl.enumtype.AdType;

/**
 * The full-screen layer the huge ad is drawn into: a layout over the home's root view that the ad
 * loader fills. An out-screen video stays unseen until the enter animation has ended.
 */
public class HugeScreenView {

    private ViewGroup contentLayout;
    private AdType adType;
    private boolean textureRender;

    public ViewGroup createContentLayout(AdType adType, ViewGroup container, Context context) {
        if (container == null || context == null) {
            return null;
        }
        this.adType = adType;
        if (contentLayout == null) {
            contentLayout = new FrameLayout(context);
        }
        if (contentLayout.getParent() == null) {
            container.addView(contentLayout, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        contentLayout.bringToFront();
        return contentLayout;
    }

    public void setTextureRender(boolean textureRender) {
        this.textureRender = textureRender;
    }

    /**
     * A texture view is drawn with its parent's alpha, so it is hidden that way; a surface view
     * draws under the window and needs nothing.
     */
    public void prepareVideoView() {
        if (contentLayout != null && textureRender && adType == AdType.OUT_SCREEN) {
            contentLayout.setAlpha(0f);
        }
    }

    public void onEnterAnimEnd() {
        if (contentLayout != null) {
            contentLayout.setAlpha(1f);
        }
    }

    /**
     * Keys go to the ad's own views (skip, details) while it is on screen.
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        return contentLayout != null && contentLayout.getParent() != null
                && contentLayout.dispatchKeyEvent(event);
    }

    public void finishUi() {
        if (contentLayout != null && contentLayout.getParent() instanceof ViewGroup) {
            ((ViewGroup) contentLayout.getParent()).removeView(contentLayout);
        }
        contentLayout = null;
    }
}
