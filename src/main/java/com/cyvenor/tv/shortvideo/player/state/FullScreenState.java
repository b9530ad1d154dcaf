/*
 * Full-screen player state that forwards size changes, resume and confirm keys to the shared
 * player context, and does nothing when that context is null.
 */
package com.cyvenor.tv.shortvideo.player.state;

import android.view.KeyEvent;

public class FullScreenState extends SysPlayerCore {
    public FullScreenState(PlayerContext context) {
        super(context);
    }

    @Override
    public void switchState(boolean animateFlag) {
        if (playerContext == null) {
            return;
        }
        // true means the player is growing, so the context enlarges; false makes it shrink.
        if (animateFlag) {
            playerContext.onEnlarge();
        } else {
            playerContext.onShrink();
        }
    }

    @Override
    public void resume() {
        if (playerContext == null) {
            return;
        }
        playerContext.onFullScreenResume();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (playerContext == null) {
            return false;
        }
        // Action 1 is key-up, and key-up events are ignored, so a confirm press is acted on at
        // key-down only.
        if (event == null || event.getAction() == 1) {
            return false;
        }
        // Enter or D-pad center
        if (event.getKeyCode() == 66 || event.getKeyCode() == 23) {
            playerContext.onConfirmKey();
            return true;
        }
        return false;
    }
}
