package com.cyvenor.tv.screensaver;

import com.cyvenor.tv.base.core.activity.tv.state.AppStateListener;

/**
 * Restarts the screen saver's idle time whenever the app becomes idle.
 */
public enum ScreenSaverStateListener implements AppStateListener {
    INSTANCE;

    @Override
    public void tryAutoShowTask() {
        ScreenSaverManager.INSTANCE.restartTimer();
    }
}
