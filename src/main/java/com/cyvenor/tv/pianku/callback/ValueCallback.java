/*
 * Generic callback that hands one value of type T to onValue.
 */
package com.cyvenor.tv.pianku.callback;

/**
 * 值回调
 */
public interface ValueCallback<T> {
    void onValue(T value);
}
