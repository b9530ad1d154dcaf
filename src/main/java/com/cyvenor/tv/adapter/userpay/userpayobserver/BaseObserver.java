package com.cyvenor.tv.adapter.userpay.userpayobserver;

import java.util.Observable;
import java.util.Observer;

/**
 * An observer of a BaseObservable: each change reaches onUpdate, with the value the observable
 * hands on (a UserInfo, a PayResultInfo, ...) as T.
 */
public abstract class BaseObserver<T> implements Observer {

    @SuppressWarnings("unchecked")
    @Override
    public void update(Observable o, Object arg) {
        onUpdate(o, (T) arg);
    }

    public abstract void onUpdate(Observable o, T arg);
}
