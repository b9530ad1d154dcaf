/*
 * start schedules a check on the main looper that reschedules itself every second. Each run clears
 * the outage start while the network is up and records the first failing run's time. Once an
 * outage has lasted TIMEOUT_MS it calls both listener methods and stops rescheduling. start calls
 * stop first, so a repeated start leaves one chain.
 */
package com.cyvenor.tv.lib.coreplayer.playerutil;

import android.os.Handler;
import android.os.Looper;

import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.NetworkUtils;

/**
 * Checks the network once a second while a play opens; when it has been unavailable for
 * TIMEOUT_MS in a row, the listener hears it once (the two players name the callback
 * differently).
 */
public class NetworkWatcher {

    private static final long TIMEOUT_MS = 10000;
    private static final long INTERVAL_MS = 1000;

    public abstract static class NetworkWatcherListener {
        public void onNetworkUnavailable(long timeoutMs) {
        }

        public void onTimeout(long time) {
        }
    }

    private final NetworkWatcherListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * 0 means no outage seen. If the network is already down at start, the first check at 1 s
     * stores its time and the check at 11 s fires.
     */
    private long unavailableSince;

    private final Runnable check = new Runnable() {
        @Override
        public void run() {
            if (NetworkUtils.isNetworkAvailable(AppContext.getContext())) {
                unavailableSince = 0;
            } else {
                long now = System.currentTimeMillis();
                if (unavailableSince == 0) {
                    unavailableSince = now;
                } else if (now - unavailableSince >= TIMEOUT_MS) {
                    listener.onNetworkUnavailable(TIMEOUT_MS);
                    listener.onTimeout(TIMEOUT_MS);
                    return;
                }
            }
            handler.postDelayed(this, INTERVAL_MS);
        }
    };

    public NetworkWatcher(NetworkWatcherListener listener) {
        this.listener = listener;
    }

    public void start() {
        stop();
        unavailableSince = 0;
        handler.postDelayed(check, INTERVAL_MS);
    }

    public void stop() {
        handler.removeCallbacks(check);
    }
}
