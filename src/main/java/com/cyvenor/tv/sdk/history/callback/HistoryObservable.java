/*
 * An Observable whose notifyChanged sets the changed flag first, because notifyObservers skips
 * observers without it.
 */
package com.cyvenor.tv.sdk.history.callback;

import java.util.Observable;

/**
 * 历史记录的被观察者
 */
public class HistoryObservable extends Observable {


    public void notifyChanged() {
        setChanged();
        notifyObservers();
    }

}
