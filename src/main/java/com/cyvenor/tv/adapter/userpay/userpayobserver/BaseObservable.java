package com.cyvenor.tv.adapter.userpay.userpayobserver;

import java.util.Observable;

/**
 * An observable result (user, pay result, role): each change reaches every observer with the new
 * value.
 */
public class BaseObservable<T> extends Observable {
    private int compareResult;

    public void setResultChange(T result) {
        setChanged();
        notifyObservers(result);
    }

    /**
     * A change of the user, with how it compares with the one before (UserInfoComparator).
     */
    public void setResultChange(T result, int compareResult) {
        this.compareResult = compareResult;
        setResultChange(result);
    }

    public int getCompareResult() {
        return compareResult;
    }
}
