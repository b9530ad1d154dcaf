package com.cyvenor.tv.screensaver;

import com.cyvenor.tv.base.core.activity.tv.state.AppStateListener;

/**
 * Hands the app's idle moments to the screen saver.
 */
public enum ScreenSaverStateListener implements AppStateListener {
    INSTANCE;

    @Override
    public void tryAutoShowTask() {
        ScreenSaverManager.INSTANCE.onAppIdle();
    }
}
