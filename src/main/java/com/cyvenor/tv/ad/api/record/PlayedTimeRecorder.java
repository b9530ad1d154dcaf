package com.cyvenor.tv.ad.api.record;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Counts how long the main video has played. Each time the played time reaches the given number
 * of seconds, the task runs and the count starts again; pause holds the count, release drops it.
 */
public class PlayedTimeRecorder {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable task;
    private long targetMs;
    private long playedMs;
    private long startedAt = -1;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            playedMs = 0;
            startedAt = SystemClock.elapsedRealtime();
            if (task != null) {
                task.run();
            }
            schedule();
        }
    };

    public void start(Runnable task, int playTimeSeconds) {
        this.task = task;
        this.targetMs = playTimeSeconds * 1000L;
        if (startedAt < 0) {
            startedAt = SystemClock.elapsedRealtime();
        }
        schedule();
    }

    public void pause() {
        if (startedAt >= 0) {
            playedMs += SystemClock.elapsedRealtime() - startedAt;
            startedAt = -1;
        }
        handler.removeCallbacks(tick);
    }

    public void resetPlayedTime() {
        playedMs = 0;
        if (startedAt >= 0) {
            startedAt = SystemClock.elapsedRealtime();
            schedule();
        }
    }

    public void release() {
        handler.removeCallbacks(tick);
        task = null;
        playedMs = 0;
        startedAt = -1;
    }

    private void schedule() {
        handler.removeCallbacks(tick);
        if (targetMs <= 0 || task == null) {
            return;
        }
        handler.postDelayed(tick, Math.max(0, targetMs - playedMs));
    }
}
