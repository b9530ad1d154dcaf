/*
 * Holds eight busy flags for the app as an enum singleton, and calls tryAutoShowTask on each
 * registered listener whenever a change leaves all of them false. Every setter stores its flag and
 * then checks idleness, so clearing the last busy flag is what releases waiting tasks.
 * stateCallback lets other code ask for the same check.
 */
package com.cyvenor.tv.base.core.activity.tv.state;

import com.cyvenor.tv.base.core.activity.tv.manager.StateCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * What the app is busy with (players, dialogs, pop-ups). Each time it becomes idle the listeners
 * may show what they keep waiting.
 */
public enum AppStateManager {
    INSTANCE;

    /**
     * Kept in registration order, without nulls or duplicates; that order is the order in which
     * listeners get their chance to show something.
     */
    private final List<AppStateListener> listeners = new ArrayList<>();
    private boolean autoPlaying;
    private boolean videoPlaying;
    private boolean playing;
    private boolean playerPlaying;
    private boolean playerStarted;
    private boolean active;
    private boolean dialogShowing;
    private boolean popupShowing;

    private final StateCallback stateCallback = new StateCallback() {
        @Override
        public void onStateChanged() {
            notifyIfIdle();
        }
    };

    public void addListener(AppStateListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public StateCallback getStateCallback() {
        return stateCallback;
    }

    /**
     * True only when all eight flags are false; for example setPlaying(false) while dialogShowing
     * is still true notifies nobody.
     */
    public boolean isIdle() {
        return !autoPlaying && !videoPlaying && !playing && !playerPlaying && !playerStarted
                && !active && !dialogShowing && !popupShowing;
    }

    public void setAutoPlaying(boolean autoPlaying) {
        this.autoPlaying = autoPlaying;
        notifyIfIdle();
    }

    public void setVideoPlaying(boolean videoPlaying) {
        this.videoPlaying = videoPlaying;
        notifyIfIdle();
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
        notifyIfIdle();
    }

    public void setPlayerPlaying(boolean playerPlaying) {
        this.playerPlaying = playerPlaying;
        notifyIfIdle();
    }

    public void setPlayerStarted(boolean playerStarted) {
        this.playerStarted = playerStarted;
        notifyIfIdle();
    }

    public void setActive(boolean active) {
        this.active = active;
        notifyIfIdle();
    }

    public void setDialogShowing(boolean dialogShowing) {
        this.dialogShowing = dialogShowing;
        notifyIfIdle();
    }

    public void setPopupShowing(boolean popupShowing) {
        this.popupShowing = popupShowing;
        notifyIfIdle();
    }

    /**
     * Clears every flag without notifying; call resetState afterwards so listeners hear that the
     * app is idle.
     */
    public void clearState() {
        autoPlaying = false;
        videoPlaying = false;
        playing = false;
        playerPlaying = false;
        playerStarted = false;
        active = false;
        dialogShowing = false;
        popupShowing = false;
    }

    public void resetState() {
        notifyIfIdle();
    }

    private void notifyIfIdle() {
        if (!isIdle()) {
            return;
        }
        // Iterates a copy, so a listener may register another listener during the loop without a
        // ConcurrentModificationException.
        for (AppStateListener listener : new ArrayList<>(listeners)) {
            // Rechecked before each listener: once one listener shows a dialog and sets a flag,
            // the remaining listeners are skipped.
            if (!isIdle()) {
                return;
            }
            listener.tryAutoShowTask();
        }
    }
}
