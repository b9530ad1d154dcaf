/*
 * start clears any earlier run, raises the running flag and calls the poll runnable directly, so
 * the first poll runs on the caller's thread; each run then reposts itself on a main-looper
 * handler. Both the runnable and the query callbacks check the running flag, so after stop no poll
 * is sent and late answers are dropped. The params of start are not read, and the observer always
 * gets a null API record.
 */
package com.dalnorix.hunan.msgsys.task;

import android.os.Handler;
import android.os.Looper;

import com.dalnorix.provider.TestProvider;
import com.dalnorix.xul.XulDataNode;
import com.dalnorix.xulapp.model.XulDataCallback;
import com.dalnorix.xulapp.model.XulDataService;

/**
 * Asks the message provider for the operation messages at once and then every ten minutes, and
 * hands each answer to the observer.
 */
public class OutsideMessagePollingTask implements IMessageTask {
    /**
     * 10 × 60 × 1000 = 600000 ms between two poll runs.
     */
    private static final long INTERVAL_MS = 10 * 60 * 1000;
    private final XulDataService dataService;
    private final IMessageTaskObserver observer;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean running;

    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            dataService.query(TestProvider.DP_MESSAGE)
                    .where("type").is("@app_outside_message")
                    .exec(new XulDataCallback() {
                        @Override
                        public void onResult(XulDataService.Clause clause, int code, XulDataNode data) {
                            if (running) {
                                observer.onSuccess(data, null);
                            }
                        }

                        @Override
                        public void onError(XulDataService.Clause clause, int code) {
                            if (running) {
                                observer.onError(null);
                            }
                        }
                    });
            // Rescheduled right after the query is sent, not when it answers, so polls keep their
            // pace even if one query never answers.
            handler.postDelayed(this, INTERVAL_MS);
        }
    };

    public OutsideMessagePollingTask(XulDataService dataService, IMessageTaskObserver observer) {
        this.dataService = dataService;
        this.observer = observer;
    }

    @Override
    public void start(Object params) {
        // Removing a pending poll first keeps a second start from running two chains of polls.
        stop();
        running = true;
        poll.run();
    }

    @Override
    public void stop() {
        running = false;
        handler.removeCallbacks(poll);
    }
}
