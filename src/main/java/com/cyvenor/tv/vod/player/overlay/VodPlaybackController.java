/*
 * Handles the player's next and previous actions for video on demand by jumping through
 * VodJumpHelper, using the player data given at construction and the application context. The EPG
 * view request does nothing.
 */
package com.cyvenor.tv.vod.player.overlay;

import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.sdk.playerframework.function.ActionFunction;
import com.cyvenor.tv.vod.data.VodPlayerData;
import com.cyvenor.tv.vod.util.VodJumpHelper;

public class VodPlaybackController implements ActionFunction {
    private VodPlayerData mVodPlayerData;

    public VodPlaybackController(VodPlayerData data) {
        mVodPlayerData = data;
    }

    @Override
    public void switchToNext() {
        VodJumpHelper.jumpToNextVideo(mVodPlayerData, AppContext.getContext());
    }

    @Override
    public void switchToPrevious() {
        VodJumpHelper.jumpToLastVideo(mVodPlayerData, AppContext.getContext());
    }

    @Override
    public void showEpgView() {}
}
