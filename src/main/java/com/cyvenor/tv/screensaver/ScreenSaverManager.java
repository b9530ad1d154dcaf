package com.cyvenor.tv.screensaver;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.cyvenor.tv.adapter.config.api.ServerSideConfigs;
import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.activity.tv.state.AppStateManager;
import com.cyvenor.tv.base.core.log.Logger;

/**
 * Starts the device's screen saver once the app has been idle (nothing playing, no dialog) for the
 * configured delay, when the local setting or the server switch enables it. The saver itself is
 * the device's (the system UI's dream starter); the app has no saver page of its own.
 */
public enum ScreenSaverManager {
    INSTANCE;

    private static final String TAG = "ScreenSaverManager";
    static final ComponentName DREAM_STARTER =
            new ComponentName("com.android.systemui", "com.android.systemui.Somnambulator");

    private final Handler handler = new Handler(Looper.getMainLooper());
    private long delayMillis;
    private boolean initialized;

    private final Runnable showTask = new Runnable() {
        @Override
        public void run() {
            if (AppStateManager.INSTANCE.isIdle() && ServerSideConfigs.isScreenSaverEnable()) {
                show(AppContext.getContext());
            }
        }
    };

    /**
     * Reads the delay (milliseconds, 300000 by default) from the server config.
     */
    public void init() {
        delayMillis = Math.max(0, ServerSideConfigs.getScreenSaverDelayTime());
        initialized = true;
    }

    /**
     * Each idle moment restarts the wait; the saver shows only if the app is still idle then.
     */
    void onAppIdle() {
        handler.removeCallbacks(showTask);
        if (initialized && ServerSideConfigs.isScreenSaverEnable()) {
            handler.postDelayed(showTask, delayMillis);
        }
    }

    private void show(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN).setComponent(DREAM_STARTER)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            Logger.i(TAG, "no screen saver on this device");
            return;
        }
        context.startActivity(intent);
    }
}
