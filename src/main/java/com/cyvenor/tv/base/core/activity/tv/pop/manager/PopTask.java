package com.cyvenor.tv.base.core.activity.tv.pop.manager;

/**
 * A pop-up waiting its turn in PopViewManager: shown by showPop when no other pop holds the
 * screen, higher priorities first.
 */
public interface PopTask {

    void showPop();

    int getPriority();

    /** True when the task is shown at once, whatever is on screen. */
    boolean isIgnorePriority();
}
