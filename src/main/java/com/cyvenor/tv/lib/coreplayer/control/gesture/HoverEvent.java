package com.cyvenor.tv.lib.coreplayer.control.gesture;

/**
 * Pointer hover over the player: the pointer entering the bottom border of the screen.
 */
public enum HoverEvent {
    EVENT_BOTTOM_BORDER_ENTER
}
