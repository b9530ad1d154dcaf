/*
 * Tracks whether the live player is in full-screen or small-window mode and forwards tip, bounds
 * and focus queries to the matching loading state. The constructor creates only the state for the
 * starting mode. The other state is created on the first switchWindow, and from then on both are
 * reused. switchWindow flips the current state and applies it, which calls back into the host to
 * resize the player.
 */
package com.cyvenor.tv.live.loading;

import android.content.Context;
import android.graphics.Rect;

import com.cyvenor.tv.live.activity.LiveFragment;
import com.cyvenor.tv.live.player.LivePlayerBase;

/**
 * controller of live player loading state.
 */
public class PlayerLoadingController {
    private FullScreenLoadingState fullScreenState;
    private LittleWindowLoadingState littleWindowState;
    /**
     * Set by the constructor in either branch and later only to a non-null state. Its runtime type
     * is what isFullScreen and isLittleWindow test.
     */
    private LoadingState currentState;
    /**
     * Host callback handed to each state this controller creates. Each state checks it for null
     * before use, as dispatchEvent does.
     */
    private LiveFragment.PlayerCallback host;

    /**
     * constructor of PlayerLoadingController.
     *
     * @param host       host
     * @param isFullMode do by full
     */
    public PlayerLoadingController(LiveFragment.PlayerCallback host, boolean isFullMode) {
        this.host = host;
        if (isFullMode) {
            fullScreenState = new FullScreenLoadingState(host);
            currentState = fullScreenState;
        } else {
            littleWindowState = new LittleWindowLoadingState(host);
            currentState = littleWindowState;
        }

    }

    /**
     * Only hands the player to the host; the loading state is unchanged.
     */
    public void dispatchEvent(LivePlayerBase livePlayer) {
        if (host != null) {
            host.setPlayer(livePlayer);
        }
    }

    private void setCurrentState(LoadingState currentState) {
        this.currentState = currentState;
    }

    /**
     * switch player window's size.
     */
    public void switchWindow() {
        // The direction depends on the current state's type. Because the constructor always sets
        // one of the two, exactly one branch runs.
        if (isFullScreen()) {
            // switch current state to little window
            if (littleWindowState == null) {
                littleWindowState = new LittleWindowLoadingState(host);
            }
            // The current state is updated before applyWindow, so later getBounds and
            // getLoadingTip calls report the new mode.
            setCurrentState(littleWindowState);
            littleWindowState.applyWindow();
        } else if (isLittleWindow()) {
            // switch current state to full screen
            if (fullScreenState == null) {
                fullScreenState = new FullScreenLoadingState(host);
            }
            setCurrentState(fullScreenState);
            fullScreenState.applyWindow();
        }
    }

    /**
     * Returns the tip of the current mode, so the text differs between full screen and small
     * window and between debug and normal mode.
     */
    public String getLoadingTip(Context context) {
        if (currentState == null) {
            return null;
        }
        return currentState.getLoadingTip(context);
    }

    public Rect getBounds() {
        if (currentState == null) {
            return null;
        }
        return currentState.getBounds();
    }

    /**
     * update focus when loading states.
     */
    public void showLoading() {
        if (currentState != null) {
            currentState.updateFocus();
        }
    }

    public boolean isFullScreen() {
        return currentState instanceof FullScreenLoadingState;
    }

    public boolean isLittleWindow() {
        return currentState instanceof LittleWindowLoadingState;
    }
}
