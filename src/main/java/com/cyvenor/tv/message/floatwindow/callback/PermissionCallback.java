/*
 * Receives the outcome of an overlay permission request: granted or denied.
 */
package com.cyvenor.tv.message.floatwindow.callback;

/**
 * window permission callback
 *
 *
 */
public interface PermissionCallback {

    void onGranted();

    void onDenied();
}
