package com.cyvenor.tv.shortvideo.controller.config;

import com.cyvenor.tv.sdk.playerframework.function.MenuStyle;

/**
 * The short-video page shows its own tips (PlayerOverlayView), so the framework's tips view stays
 * off.
 */
public class ShortVideoPluginProvider extends MenuStyle {
    @Override
    public boolean isShowTipsView() {
        return false;
    }
}
