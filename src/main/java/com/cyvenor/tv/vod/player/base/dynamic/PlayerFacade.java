package com.cyvenor.tv.vod.player.base.dynamic;

import android.graphics.Rect;

import com.cyvenor.tv.vod.player.dynamic.PlayerStateProvider;

/**
 * The VOD player's window: its state and rect, and the switches between them.
 */
public interface PlayerFacade extends PlayerStateProvider {
    void switchWindow(int state);

    void switchWindow(int state, boolean needAnim);

    /**
     * Back to the small window the page started in.
     */
    void switchToSmall();

    int getWindowState();

    Rect getWindowRect();

    /**
     * The rect the video is shown in now.
     */
    Rect getDisplayMode();

    boolean isFullScreen();
}
