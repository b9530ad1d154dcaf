/*
 * Notified by WindowController when its overlay view is shown, hidden or dismissed.
 */
package com.cyvenor.tv.message.floatwindow.callback;

/**
 * window show callback
 *
 *
 */
public interface WindowCallback {

    void onShow();

    void onHide();

    void onDismiss();
}
