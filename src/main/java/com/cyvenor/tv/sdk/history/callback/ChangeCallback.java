/*
 * Callback the history loader invokes after its stored list has changed.
 */
package com.cyvenor.tv.sdk.history.callback;

/**
 * 播放历史变化的监听回调
 */
public interface ChangeCallback {

    void onChanged();
}
