package com.cyvenor.tv.adapter.userpay.userpayobserver;

import java.util.Observable;
import java.util.Observer;

/**
 * An observer of a BaseObservable: each change reaches onUpdate.
 */
public abstract class BaseObserver implements Observer {

    @Override
    public void update(Observable o, Object arg) {
        onUpdate(o, arg);
    }

    public abstract void onUpdate(Observable o, Object arg);
}
