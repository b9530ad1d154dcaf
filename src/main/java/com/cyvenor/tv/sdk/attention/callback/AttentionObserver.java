package com.cyvenor.tv.sdk.attention.callback;

import java.util.Observable;
import java.util.Observer;

/**
 * Told when the user follows or unfollows an uploader (AttentionManager): the uploader's id, or
 * "" when the whole list changed, and the new state.
 */
public abstract class AttentionObserver implements Observer {

    @Override
    public void update(Observable observable, Object data) {
        int state = observable instanceof AttentionStateObservable
                ? ((AttentionStateObservable) observable).getState() : 0;
        onUpdate(data == null ? null : data.toString(), state);
    }

    protected abstract void onUpdate(String id, int state);
}
