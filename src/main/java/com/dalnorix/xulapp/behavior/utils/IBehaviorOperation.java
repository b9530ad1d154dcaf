/*
 * Contract for changing a target's bounds, background colour, key-event handling and visibility;
 * every method except getBounds returns a boolean.
 */
package com.dalnorix.xulapp.behavior.utils;

import android.graphics.Rect;

public interface IBehaviorOperation {
    boolean changeBounds(Rect rect);

    Rect getBounds();

    boolean setBackgroundColor(int color);

    boolean enableKeyEvent(boolean enable);

    boolean close();

    boolean hide();

    boolean show();
}
