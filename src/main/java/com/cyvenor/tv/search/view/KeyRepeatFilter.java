/*
 * Throttles held-down D-pad keys so auto-repeat reaches the UI at a bounded rate. A bit mask
 * chosen at construction selects which directions are filtered. Each direction keeps its own press
 * state, which an ACTION_DOWN checks against the last accepted press time and an ACTION_UP resets.
 */
package com.cyvenor.tv.search.view;

import android.view.KeyEvent;

/**
 * 长按事件处理类
 */
public class KeyRepeatFilter {

    static class KeyPressState {
        public int pressCount = 0;

        public long lastPressTime;

        /**
         * Returns true when this ACTION_DOWN should be dropped. The last press time advances only
         * on accepted presses. Example: accepted at 1000 ms, a repeat at 1050 ms is dropped (50 <
         * 80), and one at 1090 ms is accepted and becomes the new reference.
         */
        public boolean throttle(int action) {
            long currentTime = System.currentTimeMillis();
            boolean throttle = false;
            if (action == KeyEvent.ACTION_DOWN) {//按下
                pressCount++;
                if (currentTime - lastPressTime < 80L) {
                    throttle = true;
                } else {
                    lastPressTime = currentTime;
                }
            } else if (action == KeyEvent.ACTION_UP) {//弹开
                // Releasing the key resets the state, so the next press after release is always
                // accepted.
                pressCount = 0;
                lastPressTime = -1;
            }
            return throttle;

        }
    }

    private KeyPressState leftKey = new KeyPressState();
    private KeyPressState rightKey = new KeyPressState();
    private KeyPressState upKey = new KeyPressState();
    private KeyPressState downKey = new KeyPressState();

    /**
     * Bits select the filtered directions: 1 left, 2 right, 4 up, 8 down. Example: 12 throttles
     * only up and down.
     */
    private long directionMask = 0;

    public KeyRepeatFilter(long directionMask) {
        this.directionMask = directionMask;
    }

    /**
     * Returns true when the event should be swallowed. Keys outside the four D-pad directions, and
     * directions whose bit is off, always return false.
     */
    public boolean filterKeyEvent(KeyEvent event) {
        int code = event.getKeyCode();

        switch (code) {
            case KeyEvent.KEYCODE_DPAD_UP:
                if ((directionMask & 4L) == 4L) {
                    return upKey.throttle(event.getAction());
                }
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if ((directionMask & 8L) == 8L) {
                    return downKey.throttle(event.getAction());
                }
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if ((directionMask & 1L) == 1L) {
                    return leftKey.throttle(event.getAction());
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if ((directionMask & 2L) == 2L) {
                    return rightKey.throttle(event.getAction());
                }
                break;

            default:
                break;

        }
        return false;
    }

}
