package com.cyvenor.tv.vod.player.dynamic;

import android.graphics.Rect;
import android.view.View;

import com.cyvenor.tv.vod.player.base.dynamic.PlayerFacade;

/**
 * The window of the VOD page's player. Each state has its rect from PlayerRectManager; a switch
 * tells the listener the old and new state with the new rect; a click on the small window asks it
 * for full screen.
 */
public class PlayerWindowFacade implements PlayerFacade, View.OnClickListener {
    private final WindowStateListener listener;
    private int state;

    public PlayerWindowFacade(WindowStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void switchWindow(int state) {
        switchWindow(state, false);
    }

    @Override
    public void switchWindow(int newState, boolean needAnim) {
        int oldState = state;
        state = newState;
        if (listener != null) {
            listener.onWindowStateChanged(oldState, newState, getWindowRect(), needAnim);
        }
    }

    @Override
    public void switchToSmall() {
        switchWindow(102, true);
    }

    @Override
    public int getWindowState() {
        return state;
    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    public boolean isReady() {
        return state != 0;
    }

    @Override
    public Rect getWindowRect() {
        return PlayerRectManager.getInstance().getRect(state);
    }

    @Override
    public Rect getDisplayMode() {
        return getWindowRect();
    }

    @Override
    public boolean isFullScreen() {
        return state == 101;
    }

    @Override
    public void onClick(View v) {
        if (!isFullScreen() && listener != null) {
            listener.onWindowEvent();
        }
    }
}
