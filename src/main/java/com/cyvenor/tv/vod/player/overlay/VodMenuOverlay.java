package com.cyvenor.tv.vod.player.overlay;

import com.cyvenor.tv.sdk.playerframework.function.MenuStyle;

/**
 * The VOD page shows its own tips (try-see, lab quality, next video), so the framework's tips
 * view stays off.
 */
public class VodMenuOverlay extends MenuStyle {
    @Override
    public boolean isShowTipsView() {
        return false;
    }
}
