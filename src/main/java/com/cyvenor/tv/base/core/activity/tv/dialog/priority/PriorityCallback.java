package com.cyvenor.tv.base.core.activity.tv.dialog.priority;

/**
 * A pop handed to PriorityManager: shown by onShow when no pop of higher priority is on screen.
 */
public interface PriorityCallback {

    void onShow();

    int getPriority();

    boolean isCancelable();
}
