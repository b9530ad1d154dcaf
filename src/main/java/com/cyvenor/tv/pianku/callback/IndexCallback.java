/*
 * Two index events: one for a selected index, one for a changed index.
 */
package com.cyvenor.tv.pianku.callback;

/**
 * 通知数据加载
 */
public interface IndexCallback {
    void onIndexSelected(int index);

    void onIndexChanged(int index);
}
