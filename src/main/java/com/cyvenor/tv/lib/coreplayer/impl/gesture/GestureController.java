package com.cyvenor.tv.lib.coreplayer.impl.gesture;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.cyvenor.tv.lib.coreplayer.control.gesture.GestureEvent;
import com.cyvenor.tv.lib.coreplayer.control.gesture.HoverEvent;
import com.cyvenor.tv.lib.coreplayer.event.PlayerEventType;
import com.cyvenor.tv.lib.coreplayer.event.PlayerListeners;

/**
 * Turns touch and hover on the player's container into the player's gestures and hands them to
 * the player listeners (EVENT_TYPE_TOUCH_EVENT with a GestureEvent, EVENT_TYPE_HOVER_EVENT with a
 * HoverEvent): taps, vertical scrolls on the left, centre and right third of the view, horizontal
 * scrolls, the finger lifting, and the pointer entering the bottom border.
 */
public class GestureController implements View.OnTouchListener, View.OnHoverListener {

    /** Share of the view's height, from the bottom, that counts as its bottom border. */
    private static final float BOTTOM_BORDER = 0.1f;

    private PlayerListeners playerListeners;
    private GestureDetector detector;
    private View touchedView;
    private boolean scrolled;
    private boolean inBottomBorder;

    public void setPlayerListeners(PlayerListeners playerListeners) {
        this.playerListeners = playerListeners;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (detector == null) {
            detector = new GestureDetector(v.getContext(), new Listener());
        }
        touchedView = v;
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            scrolled = false;
        }
        detector.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            dispatch(PlayerEventType.EVENT_TYPE_TOUCH_EVENT, GestureEvent.EVENT_ACTION_UP);
        }
        return true;
    }

    @Override
    public boolean onHover(View v, MotionEvent event) {
        boolean inBorder = event.getActionMasked() != MotionEvent.ACTION_HOVER_EXIT
                && event.getY() >= v.getHeight() * (1 - BOTTOM_BORDER);
        if (inBorder && !inBottomBorder) {
            dispatch(PlayerEventType.EVENT_TYPE_HOVER_EVENT, HoverEvent.EVENT_BOTTOM_BORDER_ENTER);
        }
        inBottomBorder = inBorder;
        return false;
    }

    private void dispatch(PlayerEventType type, Object event) {
        if (playerListeners != null) {
            playerListeners.dispatchEvent(type, event);
        }
    }

    private class Listener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            dispatch(PlayerEventType.EVENT_TYPE_TOUCH_EVENT, GestureEvent.EVENT_CLICK);
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            dispatch(PlayerEventType.EVENT_TYPE_TOUCH_EVENT, GestureEvent.EVENT_DOUBLE_CLICK);
            return true;
        }

        /** One gesture per scroll: its direction is the one of its first move. */
        @Override
        public boolean onScroll(MotionEvent down, MotionEvent move, float dx, float dy) {
            if (scrolled || down == null) {
                return true;
            }
            scrolled = true;
            GestureEvent event;
            if (Math.abs(dx) > Math.abs(dy)) {
                event = dx > 0 ? GestureEvent.EVENT_SCROLL_LEFT : GestureEvent.EVENT_SCROLL_RIGHT;
            } else {
                boolean up = dy > 0;
                float third = touchedView.getWidth() / 3f;
                if (down.getX() < third) {
                    event = up ? GestureEvent.EVENT_LEFT_SCROLL_UP : GestureEvent.EVENT_LEFT_SCROLL_DOWN;
                } else if (down.getX() > 2 * third) {
                    event = up ? GestureEvent.EVENT_RIGHT_SCROLL_UP : GestureEvent.EVENT_RIGHT_SCROLL_DOWN;
                } else {
                    event = up ? GestureEvent.EVENT_CENTER_SCROLL_UP : GestureEvent.EVENT_CENTER_SCROLL_DOWN;
                }
            }
            dispatch(PlayerEventType.EVENT_TYPE_TOUCH_EVENT, event);
            return true;
        }
    }
}
