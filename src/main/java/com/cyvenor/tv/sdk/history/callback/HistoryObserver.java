package com.cyvenor.tv.sdk.history.callback;

import java.util.Observable;
import java.util.Observer;

/**
 * Told by HistoryStore (on the main thread) when the local play history has changed.
 */
public abstract class HistoryObserver implements Observer {

    @Override
    public void update(Observable observable, Object data) {
        onHistoryChanged();
    }

    /**
     * By default, the history is read again.
     */
    protected void onHistoryChanged() {
        refreshHistory();
    }

    protected void refreshHistory() {
    }
}
