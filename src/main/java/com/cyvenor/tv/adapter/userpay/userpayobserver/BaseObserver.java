package com.cyvenor.tv.adapter.userpay.userpayobserver;

import java.util.Observable;
import java.util.Observer;

/**
 * An observer of a BaseObservable: each change reaches onUpdate with the new value and, for a
 * user change, how it compares with the user before (UserInfoComparator; 0 otherwise).
 */
public abstract class BaseObserver<T> implements Observer {

    @Override
    @SuppressWarnings("unchecked")
    public void update(Observable o, Object arg) {
        int what = o instanceof BaseObservable ? ((BaseObservable<?>) o).getCompareResult() : 0;
        onUpdate(o, (T) arg, what);
    }

    public void onUpdate(Observable o, T arg, int what) {
        onUpdate(o, arg);
    }

    public void onUpdate(Observable o, T arg) {
    }
}
