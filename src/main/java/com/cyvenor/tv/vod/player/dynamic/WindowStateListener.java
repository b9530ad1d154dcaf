package com.cyvenor.tv.vod.player.dynamic;

import android.graphics.Rect;

/**
 * The player window moved to another state (and rect), or was asked to.
 */
public interface WindowStateListener {
    void onWindowEvent();

    void onWindowStateChanged(int oldState, int newState, Rect rect, boolean needAnim);
}
