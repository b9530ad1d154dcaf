package com.cyvenor.tv.base.core.activity.tv.dialog.priority;

import com.cyvenor.tv.base.core.activity.tv.dialog.popup.PopupManager;

/**
 * Shows a pop only when PopupManager holds no pop of higher priority on screen; the pop registers
 * itself there once it shows.
 */
public class PriorityManager {

    private static final PriorityManager INSTANCE = new PriorityManager();

    public static PriorityManager getInstance() {
        return INSTANCE;
    }

    public boolean isPriorityAvailable(int priority) {
        return PopupManager.getInstance().canShow(priority);
    }

    public void add(PriorityCallback callback) {
        if (callback != null && isPriorityAvailable(callback.getPriority())) {
            callback.onShow();
        }
    }
}
