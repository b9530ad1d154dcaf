package com.cyvenor.tv.base.core.activity.tv.pop.manager;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the app's pop-ups one at a time: a task added while another pop is on screen waits, and
 * the waiting task of highest priority is shown when the screen is free again.
 */
public class PopViewManager {

    private static final PopViewManager INSTANCE = new PopViewManager();

    private final List<PopTask> waiting = new ArrayList<>();
    private ShowingPop showing;

    public static PopViewManager getInstance() {
        return INSTANCE;
    }

    public void addPopTask(PopTask task) {
        if (task == null) {
            return;
        }
        if (showing == null || task.isIgnorePriority()) {
            task.showPop();
            return;
        }
        if (showing.isInterruptible()) {
            ShowingPop dismissed = showing;
            showing = null;
            dismissed.onPopDismiss();
            task.showPop();
            return;
        }
        if (!waiting.contains(task)) {
            waiting.add(task);
        }
    }

    public void setShowingPop(ShowingPop pop) {
        showing = pop;
    }

    /** The pop is gone, shown or waiting; the next waiting task gets the screen. */
    public void removePop(Object pop) {
        waiting.remove(pop);
        if (showing != pop) {
            return;
        }
        showing = null;
        PopTask next = null;
        for (PopTask task : waiting) {
            if (next == null || task.getPriority() > next.getPriority()) {
                next = task;
            }
        }
        if (next != null) {
            waiting.remove(next);
            next.showPop();
        }
    }
}
