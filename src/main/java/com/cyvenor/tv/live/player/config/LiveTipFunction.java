package com.cyvenor.tv.live.player.config;

import com.cyvenor.tv.sdk.playerframework.function.MenuStyle;

/**
 * The live player shows its own tips (channel info, play bill, channel tips), so the framework's
 * tips view stays off.
 */
public class LiveTipFunction extends MenuStyle {
    @Override
    public boolean isShowTipsView() {
        return false;
    }
}
