/*
 * Keeps the player in one of three states (small, full screen or floating) and moves between them
 * as the player rectangle changes size. All three states share one player context. Key events and
 * resume go to whichever state is current, and the starting state is small.
 */
package com.cyvenor.tv.shortvideo.player.state;

import android.graphics.Rect;
import android.view.KeyEvent;

import com.cyvenor.tv.shortvideo.data.provider.PlayerRectProvider;

public class PlayerStateManager {
    private Rect currentRect;
    private SysPlayerCore currentState;
    private SysPlayerCore floatingState;
    private SysPlayerCore fullScreenState;
    private SysPlayerCore smallScreenState;

    public PlayerStateManager(PlayerContext mContext) {
        this.smallScreenState = new PlayerCore(mContext);
        this.fullScreenState = new FullScreenState(mContext);
        this.floatingState = new FloatingState(mContext);
        setCurrentState(this.smallScreenState);
        // The rectangle is copied, so later set calls on currentRect leave the provider's
        // rectangle unchanged.
        this.currentRect = new Rect(PlayerRectProvider.getInstance().provideSmallPlayerRect());
    }

    private void setCurrentState(SysPlayerCore state) {
        this.currentState = state;
    }

    public void updateRect(Rect currentRect) {
        if (currentRect == null) {
            return;
        }
        // Only width is compared, and an equal width counts as not bigger, so that case takes the
        // shrinking branches.
        boolean toBig = this.currentRect.width() < currentRect.width();
        this.currentRect.set(currentRect);
        // The outgoing state's switchState runs before the swap. Growing moves small to full to
        // floating, and shrinking moves floating to full to small. Growing while floating, or
        // shrinking while small, only updates the stored rect.
        if (isFloatingState() && !toBig) {
            this.currentState.switchState(false);
            setCurrentState(this.fullScreenState);
        } else if (isSmallScreenState() && toBig) {
            this.currentState.switchState(true);
            setCurrentState(this.fullScreenState);
        } else if (isFullScreenState() && toBig) {
            this.currentState.switchState(true);
            setCurrentState(this.floatingState);
        } else if (isFullScreenState() && !toBig) {
            this.currentState.switchState(false);
            setCurrentState(this.smallScreenState);
        }
    }

    public void resume() {
        this.currentState.resume();
    }

    public boolean isFloatingState() {
        return this.currentState instanceof FloatingState;
    }

    public boolean isFullScreenState() {
        return this.currentState instanceof FullScreenState;
    }

    public boolean isSmallScreenState() {
        return this.currentState instanceof PlayerCore;
    }

    public boolean handleKeyEvent(KeyEvent event) {
        return this.currentState.dispatchKeyEvent(event);
    }

    public Rect getCurrentRect() {
        return this.currentRect;
    }
}
