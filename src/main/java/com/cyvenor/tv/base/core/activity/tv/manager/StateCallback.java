package com.cyvenor.tv.base.core.activity.tv.manager;

/**
 * Called when something that blocked the app's idle state has gone.
 */
public interface StateCallback {
    void onStateChanged();
}
