package com.cyvenor.tv.lib.coreplayer.impl.gesture;

import android.view.MotionEvent;
import android.view.View;

import com.cyvenor.tv.lib.coreplayer.event.PlayerEventType;
import com.cyvenor.tv.lib.coreplayer.event.PlayerListeners;

/**
 * Hands touch and hover events on the player's container to the player listeners
 * (EVENT_TYPE_TOUCH_EVENT, EVENT_TYPE_HOVER_EVENT); it consumes none.
 */
public class GestureController implements View.OnTouchListener, View.OnHoverListener {

    private PlayerListeners playerListeners;

    public void setPlayerListeners(PlayerListeners playerListeners) {
        this.playerListeners = playerListeners;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (playerListeners != null) {
            playerListeners.dispatchEvent(PlayerEventType.EVENT_TYPE_TOUCH_EVENT, event);
        }
        return false;
    }

    @Override
    public boolean onHover(View v, MotionEvent event) {
        if (playerListeners != null) {
            playerListeners.dispatchEvent(PlayerEventType.EVENT_TYPE_HOVER_EVENT, event);
        }
        return false;
    }
}
