/*
 * Static checks that sort a KeyEvent into player control, exit, menu or cancel keys. Each check
 * first requires ACTION_DOWN, so key-up events never match. The sets overlap: DPAD_UP is both a
 * control key and an exit key, BACK and ESCAPE are exit and cancel keys, and MENU is both a menu
 * key and a cancel key. The order in which a caller runs these checks therefore decides which
 * handling a shared key gets.
 */
package com.cyvenor.tv.sdk.playerframework.util;

import android.view.KeyEvent;

/**
 * 按键判断工具类
 *
 */
public class KeyEventUtils {

    /** 检查是否为控制按键</p> 按键范围
     * 1)上键 2)左键 3)右键 4)OK 5)ENTER 6) MEDIA_PLAY_PAUSE(85) MEDIA_PLAY(126)
     * MEDIA_PAUSE(127) MEDIA_NEXT(87) MEDIA_PREVIOUS(88)
     * MEDIA_REWIND(89) MEDIA_FAST_FORWARD(90) */
    public static boolean isPlayerControlKey(KeyEvent event) {
        // Filters out key-up events, so one press is tested once on its down event.
        if (!isActionDown(event.getAction())) {
            return false;
        }

        int keyCode = event.getKeyCode();

        switch (keyCode) {
            // DPAD_DOWN is not listed, so it is never treated as a control key.
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_MEDIA_PLAY:
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_MEDIA_NEXT:
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
            case KeyEvent.KEYCODE_MEDIA_REWIND:
            case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                return true;

            default:
                return false;
        }
    }

    /** 检查是否为退出按键</p> 按键范围
     * 1)KEYCODE_BACK 2)KEYCODE_DPAD_UP 3)KEYCODE_ESCAPE */
    public static boolean isExitKey(KeyEvent event) {
        if (!isActionDown(event.getAction())) {
            return false;
        }

        int keyCode = event.getKeyCode();
        // DPAD_UP also passes isPlayerControlKey, so the caller's check order picks which role it
        // gets.
        return keyCode == KeyEvent.KEYCODE_BACK
                || keyCode == KeyEvent.KEYCODE_DPAD_UP
                || keyCode == KeyEvent.KEYCODE_ESCAPE;
    }

    /**判断是否为Menu按键*/
    public static boolean isMenuKey(KeyEvent event) {
        if (!isActionDown(event.getAction())) {
            return false;
        }
        return event.getKeyCode() == KeyEvent.KEYCODE_MENU;
    }

    /**
     * 检查是否为可关闭按键
     * 返回键、Menu键、ESC键
     * */
    public static boolean isCancelKey(KeyEvent event) {
        if (!isActionDown(event.getAction())) {
            return false;
        }

        int keyCode = event.getKeyCode();
        // Unlike isExitKey, this set includes MENU and leaves out DPAD_UP.
        return keyCode == KeyEvent.KEYCODE_BACK
                || keyCode == KeyEvent.KEYCODE_MENU
                || keyCode == KeyEvent.KEYCODE_ESCAPE;
    }

    private static boolean isActionDown(int action) {
        // Auto-repeat while a key is held also arrives as ACTION_DOWN, so held keys keep matching.
        return action == KeyEvent.ACTION_DOWN;
    }
}
