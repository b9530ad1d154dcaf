package com.cyvenor.tv.base.core.activity.tv.manager.dialog;

/**
 * A dialog that PopupManager keeps while it is on screen; its type is its priority.
 */
public interface ManagedDialog {

    int getDialogType();

    void dismissDialog();

    /** True when the dialog shows whatever else is on screen. */
    boolean isForceShow();
}
