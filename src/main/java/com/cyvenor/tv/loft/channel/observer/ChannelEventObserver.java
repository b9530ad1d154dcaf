package com.cyvenor.tv.loft.channel.observer;

import java.util.Observable;
import java.util.Observer;

/**
 * default observer.
 */
public abstract class ChannelEventObserver implements Observer {

    @Override
    public void update(Observable o, Object what) {
        // Ignores other Observables and non-Integer payloads, so only dispatchChange codes reach
        // onChanged.
        if (!(o instanceof ChannelEventSubject)
                || !(what instanceof Integer)) {
            return;
        }
        onChanged((int) what);
    }

    /**
     * on changed.
     */
    protected abstract void onChanged(int what);

}
