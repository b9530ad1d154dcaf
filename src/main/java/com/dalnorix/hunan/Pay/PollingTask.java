/*
 * Ticks run on the main looper. start sets a deadline ten minutes ahead and posts the first tick
 * at once. Each tick calls poll and then reposts itself three seconds later, until cancel, finish
 * or the deadline stops it.
 */
package com.dalnorix.hunan.Pay;

import android.os.Handler;
import android.os.Looper;

import com.dalnorix.ottapi.mgtvapi.ApiCollectInfo;
import com.dalnorix.xul.XulDataNode;

/**
 * Runs a check every few seconds until it succeeds, is cancelled or its time is up.
 */
public abstract class PollingTask {
    public interface IQrCodePollingTaskObserver {
        void onSuccess(XulDataNode dataNode, ApiCollectInfo apiCollectInfo);

        void onError(XulDataNode dataNode);

        void onTimeOut();
    }

    private static final long INTERVAL_MS = 3000;
    private static final long TIMEOUT_MS = 10 * 60 * 1000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    protected final IQrCodePollingTaskObserver observer;
    private long deadline;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            // The deadline is checked before polling. For a start at t, polls run at t, t+3s, and
            // so on; the first tick after t+600s calls onTimeOut instead. running is cleared
            // first, so late answers are ignored.
            if (System.currentTimeMillis() > deadline) {
                running = false;
                observer.onTimeOut();
                return;
            }
            poll();
            // poll only sends a query, so the next tick is scheduled three seconds later whether
            // or not an answer has arrived.
            handler.postDelayed(this, INTERVAL_MS);
        }
    };

    protected PollingTask(IQrCodePollingTaskObserver observer) {
        this.observer = observer;
    }

    /** One check; a success calls finish. */
    protected abstract void poll();

    protected boolean isRunning() {
        return running;
    }

    protected void finish(XulDataNode data, ApiCollectInfo info) {
        // Cancelling first removes the pending tick and clears running before the observer hears
        // of success, so later answers are dropped.
        cancel();
        observer.onSuccess(data, info);
    }

    public void start() {
        running = true;
        deadline = System.currentTimeMillis() + TIMEOUT_MS;
        handler.post(tick);
    }

    public void cancel() {
        running = false;
        handler.removeCallbacks(tick);
    }
}
