/*
 * Generic callback that delivers one result of type T to onResult.
 */
package com.cyvenor.tv.pianku.callback;

public interface ResultCallback<T> {
    void onResult(T data);
}
