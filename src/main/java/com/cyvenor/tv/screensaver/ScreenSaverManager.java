package com.cyvenor.tv.screensaver;

import android.os.Handler;
import android.os.Looper;

import com.cyvenor.tv.adapter.config.api.ServerSideConfigs;

/**
 * Counts idle time once the app has started and tells when the screen saver is due, as the server
 * config sets it (switch and delay).
 */
public enum ScreenSaverManager {
    INSTANCE;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean initialized;
    private boolean due;

    private final Runnable dueTask = new Runnable() {
        @Override
        public void run() {
            due = true;
        }
    };

    public void init() {
        initialized = ServerSideConfigs.isScreenSaverEnable();
        restartTimer();
    }

    /**
     * The app has become idle: the delay starts again from now.
     */
    public void restartTimer() {
        handler.removeCallbacks(dueTask);
        due = false;
        if (initialized) {
            handler.postDelayed(dueTask, ServerSideConfigs.getScreenSaverDelayTime() * 1000L);
        }
    }

    public boolean isDue() {
        return due;
    }
}
