package com.cyvenor.tv.live.loading;

import android.content.Context;
import android.graphics.Rect;

import com.cyvenor.tv.live.activity.LiveFragment;

/**
 * A window mode of the live player while it loads: how the host shows the window, the loading tip,
 * the player's bounds and where focus goes.
 */
abstract class LoadingState {

    protected final LiveFragment.PlayerCallback playerCallback;

    LoadingState(LiveFragment.PlayerCallback playerCallback) {
        this.playerCallback = playerCallback;
    }

    abstract void applyWindow();

    abstract String getLoadingTip(Context context);

    abstract Rect getBounds();

    abstract void updateFocus();
}
