package com.cyvenor.tv.lib.coreplayer.control.gesture;

/**
 * Touch gestures over the player: taps, vertical scrolls on the left, centre and right of the
 * screen, horizontal scrolls, and the finger lifting.
 */
public enum GestureEvent {
    EVENT_CLICK,
    EVENT_DOUBLE_CLICK,
    EVENT_LEFT_SCROLL_UP,
    EVENT_LEFT_SCROLL_DOWN,
    EVENT_RIGHT_SCROLL_UP,
    EVENT_RIGHT_SCROLL_DOWN,
    EVENT_CENTER_SCROLL_UP,
    EVENT_CENTER_SCROLL_DOWN,
    EVENT_SCROLL_LEFT,
    EVENT_SCROLL_RIGHT,
    EVENT_ACTION_UP
}
