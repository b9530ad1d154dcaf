/*
 * Tracks D-pad presses per direction to tell rapid or held presses from single ones. handleKey
 * sends each left, right, up or down event to that direction's KeyPressState only when the
 * matching bit of the mask given at construction is set. Other keys and masked directions leave
 * all state untouched and return false.
 */
package com.cyvenor.tv.sdk.templateview.View;

import android.view.KeyEvent;

/**
 * 四方向按键事件监听
 */
public class KeyNavigator {
    private KeyPressState leftState = new KeyPressState();
    private KeyPressState rightState = new KeyPressState();
    private KeyPressState upState = new KeyPressState();
    private KeyPressState downState = new KeyPressState();
    /**
     * Bit 1 enables left, 2 right, 4 up and 8 down; for example a mask of 3 tracks only left and
     * right.
     */
    private long focusMask = 0;
    
    public KeyNavigator(long mask) {
        focusMask = mask;
    }
    
    /**
     * 是否处于连续按键状态
     */
    public boolean isRepeating() {
        return leftState.isRepeating() || rightState.isRepeating() || upState.isRepeating() || downState.isRepeating();
    }
    
    /**
     * 按键事件处理
     * @param event
     * @return 该方向是否处于快速连续按键状态
     */
    public boolean handleKey(KeyEvent event) {
        boolean repeating = false;
        
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_LEFT :
                if ((focusMask & 1) == 1) {
                    repeating = leftState.onKeyAction(event.getAction());
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT :
                if ((focusMask & 2) == 2) {
                    repeating = rightState.onKeyAction(event.getAction());
                }
                break;
            case KeyEvent.KEYCODE_DPAD_UP :
                if ((focusMask & 4) == 4) {
                    repeating = upState.onKeyAction(event.getAction());
                }
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN :
                if ((focusMask & 8) == 8) {
                    repeating = downState.onKeyAction(event.getAction());
                }
                break;
        }
        
        return repeating;
    }
    
    /**
     * 按键状态
     */
    class KeyPressState {
        public int pressCount = 0;
        public long lastPressTime;
        
        /**
         * 响应按键事件
         * @param action
         * @return 距上次按下是否不足90毫秒
         */
        public boolean onKeyAction(int action) {
            long cur = System.currentTimeMillis();
            boolean repeating = false;
            if (action == KeyEvent.ACTION_DOWN) {
                pressCount++;
                long sinceLastPress = cur-lastPressTime;
                // The gap is measured from the last press that was not itself counted as fast,
                // since a fast press keeps lastPressTime: downs at 0, 50 and 100 ms give false,
                // true, then false with 100 recorded.
                if (sinceLastPress < 90) {
                    repeating = true;
                } else {
                    lastPressTime = cur;
                }
            } else if (action == KeyEvent.ACTION_UP) {
                pressCount = 0;
                // After a key-up the next down is compared against -1, so it never counts as fast.
                lastPressTime = -1;
            }
            return repeating;
        }
        
        /**
         * 是否处于连续按键状态
         */
        public boolean isRepeating() {
            // True after two or more downs since the last key-up, as when a held key sends
            // repeated downs.
            return pressCount > 1;
        }
    }
}
