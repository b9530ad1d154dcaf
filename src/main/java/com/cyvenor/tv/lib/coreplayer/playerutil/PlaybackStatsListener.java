package com.cyvenor.tv.lib.coreplayer.playerutil;

import android.content.Context;
import android.os.PowerManager;

import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.lib.coreplayer.event.VisibilityListener;

/**
 * Keeps the screen on while a video plays (when the app config asks to acquire the wake lock):
 * held on show, released on hide.
 */
public enum PlaybackStatsListener implements VisibilityListener {
    INSTANCE;

    private PowerManager.WakeLock wakeLock;

    @Override
    public synchronized void onShow() {
        if (wakeLock == null) {
            PowerManager manager = (PowerManager) AppContext.getContext().getSystemService(Context.POWER_SERVICE);
            wakeLock = manager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE,
                    "CorePlayer:play");
            wakeLock.setReferenceCounted(false);
        }
        wakeLock.acquire();
    }

    @Override
    public synchronized void onHide() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }
}
