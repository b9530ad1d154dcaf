/*
 * Maps D-pad key events to focus directions, plays the platform focus sound for them, and parses
 * HTML text without letting a parsing failure escape.
 */
package com.cyvenor.tv.ad.library.baseview.utils;

import android.text.Html;
import android.view.KeyEvent;
import android.view.SoundEffectConstants;
import android.view.View;

public class CommonViewUtils {

    /**
     * 播放焦点声音效果
     */
    public static void callPlaySoundEffect(View who, KeyEvent event) {
        if (who == null) {
            return;
        }
        // Keys other than the four D-pad arrows give null here, so they play no sound.
        Integer direction = getDirection(event);
        if (direction != null) {
            who.playSoundEffect(SoundEffectConstants.getContantForFocusDirection(direction));
        }
    }

    /**
     * 获取KeyEvent事件对应的焦点方向
     */
    public static Integer getDirection(KeyEvent event) {
        if (event == null) {
            return null;
        }
        // Boxed Integer so that null can signal a key with no focus direction, such as the D-pad
        // centre or back key.
        Integer direction;
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                direction = View.FOCUS_LEFT;
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                direction = View.FOCUS_UP;
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                direction = View.FOCUS_RIGHT;
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                direction = View.FOCUS_DOWN;
                break;
            default:
                direction = null;
        }
        return direction;
    }

    /**
     * Any Throwable from the parser is printed and swallowed, and an empty string is returned, so
     * callers get an empty string instead of an exception.
     */
    public static CharSequence fromHtml(String text) {
        try {
            return Html.fromHtml(text);
        } catch(Throwable t) {
            t.printStackTrace();
        }
        return "";
    }
}
