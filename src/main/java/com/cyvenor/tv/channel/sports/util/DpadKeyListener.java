/*
 * Routes D-pad key-down events to four overridable handlers, one per direction, each of which
 * consumes the key by default. Key-up events and other keys are not consumed, so normal handling
 * continues. Subclasses override only the directions they need.
 */
package com.cyvenor.tv.channel.sports.util;

import android.view.KeyEvent;
import android.view.View;

/**
 * @ClassName DpadKeyListener
 */
public class DpadKeyListener implements View.OnKeyListener  {
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only ACTION_DOWN is handled, so a press reaches a handler on the way down and not again
        // on release.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }

        if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            return onUpPressed();
        }


        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            return onLeftPressed();
        }


        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            return onRightPressed();
        }


        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            return onDownPressed();
        }

        return false;
    }

    public boolean onUpPressed() {
        return true;
    }

    public boolean onDownPressed() {
        return true;
    }

    public boolean onLeftPressed() {
        return true;
    }

    public boolean onRightPressed() {
        return true;
    }
}
