/*
 * Two callbacks, onHide and onShow, telling a listener about hide and show changes.
 */
package com.cyvenor.tv.lib.coreplayer.event;

public interface VisibilityListener {
    void onHide();

    void onShow();
}
