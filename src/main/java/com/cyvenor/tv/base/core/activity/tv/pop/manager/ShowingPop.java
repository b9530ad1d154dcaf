package com.cyvenor.tv.base.core.activity.tv.pop.manager;

/**
 * The pop-up on screen, as PopViewManager holds it.
 */
public interface ShowingPop {

    /** False while the pop must not be cut short by a queued one. */
    boolean isInterruptible();

    /** Called when another pop takes the screen from it. */
    void onPopDismiss();
}
