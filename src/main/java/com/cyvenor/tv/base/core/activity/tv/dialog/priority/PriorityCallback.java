package com.cyvenor.tv.base.core.activity.tv.dialog.priority;

/**
 * A pop-up handed to PriorityManager: shown by onShow when no pop of higher priority holds the
 * screen.
 */
public interface PriorityCallback {

    void onShow();

    int getPriority();

    /** True when a pop of lower priority may still be shown over this one. */
    boolean isCancelable();
}
