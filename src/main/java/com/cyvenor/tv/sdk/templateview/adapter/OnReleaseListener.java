/*
 * Callback that CardItem.release invokes once before dropping the listener.
 */
package com.cyvenor.tv.sdk.templateview.adapter;

public interface OnReleaseListener {
    void onRelease();
}
