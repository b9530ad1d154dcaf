/*
 * Moves focus into a focus root from one of its edges after the selected position changes, using
 * the platform FocusFinder from a zero-width rectangle at the left or right screen edge. Callers
 * set the root, both positions and the vertical flag, then call moveFocus or moveFocusInDirection.
 */
package com.cyvenor.tv.channel.controller;

import android.graphics.Rect;
import android.view.FocusFinder;
import android.view.View;
import android.view.ViewGroup;

import com.cyvenor.tv.lib.baseview.ScaleManager;

public class FocusNavigator {
    private ViewGroup focusRoot;
    private boolean vertical;
    /**
     * MIN_VALUE marks a position that has not been set; moveFocusInDirection then does nothing
     * unless vertical is set.
     */
    private int startPosition = Integer.MIN_VALUE;
    private int endPosition = Integer.MIN_VALUE;

    private Rect startRect;
    private Rect endRect;

    public FocusNavigator() {
        startRect = new Rect(0, 0, 0, 0);
        // The right edge of a 1920-wide layout scaled by the long-side scale; with a scale of 0.5
        // the rectangle sits at x = 960.
        int width = (int) (ScaleManager.getInstance().getLongSideScale() * 1920);
        endRect = new Rect(width, 0, width, 0);
    }

    public void setFocusRoot(ViewGroup focusRoot) {
        this.focusRoot = focusRoot;
    }

    public void setPositions(int startPosition, int endPosition) {
        this.startPosition = startPosition;
        this.endPosition = endPosition;
    }

    public void setVertical(boolean vertical) {
        this.vertical = vertical;
    }

    public void moveFocus() {
        moveFocusInDirection(false);
    }

    public void moveFocusInDirection(boolean runDown) {
        // Vertical mode always searches. Otherwise both positions must be set and different, and
        // the root must currently hold focus.
        if (vertical || (this.startPosition != Integer.MIN_VALUE
                && this.endPosition != Integer.MIN_VALUE
                && this.startPosition != endPosition
                && (focusRoot != null && focusRoot.hasFocus()))) {
            int direction;
            Rect nextFocusRect;
            if (vertical || runDown) {
                direction = View.FOCUS_DOWN;
                nextFocusRect = startRect;
            } else if (startPosition < endPosition) {
                direction = View.FOCUS_RIGHT;
                nextFocusRect = startRect;
            } else {
                direction = View.FOCUS_LEFT;
                nextFocusRect = endRect;
            }
            View nextFocusedView = FocusFinder.getInstance().findNextFocusFromRect(focusRoot,
                    nextFocusRect, direction);
            if (nextFocusedView != null) {
                nextFocusedView.requestFocus();
            } else {
                // Falls back to the root when no child lies in that direction.
                if (focusRoot != null) {
                    focusRoot.requestFocus();
                }
            }
        }
    }
}
