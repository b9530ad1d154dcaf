package com.cyvenor.tv.shortvideo.controller.config;

import android.view.View;
import android.widget.RelativeLayout;

import com.cyvenor.tv.sdk.playerframework.function.UiFunction;

/**
 * The short-video page shows its own loading view and progress bars (PlayerOverlayView) and has
 * no settings menu, so the framework's are suppressed; its buffer view is kept.
 */
public class ShortVideoFunctionProvider implements UiFunction {
    @Override
    public View buildLoadingView(RelativeLayout uiContainer) {
        return null;
    }

    @Override
    public View buildBufferView(RelativeLayout uiContainer) {
        return uiContainer;
    }

    @Override
    public View buildMenuView(RelativeLayout uiContainer) {
        return null;
    }

    @Override
    public View buildPlayBackView(RelativeLayout uiContainer) {
        return null;
    }
}
