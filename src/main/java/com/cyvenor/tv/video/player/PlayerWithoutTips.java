/*
 * A menu style that keeps MenuStyle's behaviour but never shows the tips view.
 */
package com.cyvenor.tv.video.player;

import com.cyvenor.tv.sdk.playerframework.function.MenuStyle;

public class PlayerWithoutTips extends MenuStyle {
    @Override
    public boolean isShowTipsView() {
        return false;
    }
}
