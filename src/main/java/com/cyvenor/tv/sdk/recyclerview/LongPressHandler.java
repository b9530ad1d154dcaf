/*
 * Records whether the latest key-down was an auto-repeat, that is, a repeat count above zero, and
 * treats that as a long press. Key-up events leave the flag alone until the next key-down or
 * setRepeating.
 */
package com.cyvenor.tv.sdk.recyclerview;

import android.view.KeyEvent;

public class LongPressHandler {
    private boolean repeating;

    public void onKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            repeating = (event.getRepeatCount() > 0);
        }
    }

    public boolean isRepeating() {
        return repeating;
    }

    public boolean isLongPressing() {
        return repeating;
    }

    public void setRepeating(boolean repeating) {
        this.repeating = repeating;
    }
}
