package com.cyvenor.tv.base.core.activity.tv.dialog.priority;

/**
 * Keeps the pop-up last shown through it, so that a pop of lower priority is not shown over one
 * that may not be cancelled.
 */
public class PriorityManager {

    private static final PriorityManager INSTANCE = new PriorityManager();

    private PriorityCallback showing;

    public static PriorityManager getInstance() {
        return INSTANCE;
    }

    public boolean isPriorityAvailable(int priority) {
        return showing == null || showing.isCancelable() || showing.getPriority() <= priority;
    }

    /** Shows the pop at once unless a pop of higher priority that may not be cancelled is showing. */
    public void add(PriorityCallback callback) {
        if (callback == null || !isPriorityAvailable(callback.getPriority())) {
            return;
        }
        showing = callback;
        callback.onShow();
    }
}
