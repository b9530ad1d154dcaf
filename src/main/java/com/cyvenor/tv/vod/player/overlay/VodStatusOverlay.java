package com.cyvenor.tv.vod.player.overlay;

import android.view.View;
import android.widget.RelativeLayout;

import com.cyvenor.tv.sdk.playerframework.function.UiFunction;

/**
 * The VOD page shows its own loading view and settings menu (DynamicOverlayController), so the
 * framework's are suppressed; its buffer view and playback bar are kept.
 */
public class VodStatusOverlay implements UiFunction {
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
        return uiContainer;
    }
}
