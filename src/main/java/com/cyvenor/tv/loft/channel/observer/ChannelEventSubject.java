package com.cyvenor.tv.loft.channel.observer;

import java.util.Observable;

/**
 * subject.
 */
public class ChannelEventSubject extends Observable {
    /**
     * notify the observer.
     */
    public void dispatchChange(int what) {

        // Without setChanged(), notifyObservers() would skip every observer.
        setChanged();
        notifyObservers(what);
    }
}
