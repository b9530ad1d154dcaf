package com.cyvenor.tv.lib.coreplayer.control.gesture;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.view.WindowManager;

/**
 * What the player's touch gestures do: a scroll on the left changes the window's brightness, one
 * on the right the media volume, and a horizontal scroll acts as the remote's left or right key
 * (seek).
 */
public class GestureController {

    private static final float BRIGHTNESS_STEP = 0.1f;
    private static final float DEFAULT_BRIGHTNESS = 0.5f;

    public void onLeftScrollUp(Activity activity) {
        changeBrightness(activity, BRIGHTNESS_STEP);
    }

    public void onLeftScrollDown(Activity activity) {
        changeBrightness(activity, -BRIGHTNESS_STEP);
    }

    public void onRightScrollUp(Activity activity) {
        changeVolume(activity, AudioManager.ADJUST_RAISE);
    }

    public void onRightScrollDown(Activity activity) {
        changeVolume(activity, AudioManager.ADJUST_LOWER);
    }

    public void onScrollLeft(Activity activity) {
        sendKey(activity, KeyEvent.KEYCODE_DPAD_LEFT);
    }

    public void onScrollRight(Activity activity) {
        sendKey(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
    }

    /**
     * Nothing is held between gestures; the brightness stays with the window.
     */
    public void release() {
    }

    private void changeBrightness(Activity activity, float delta) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        // A negative value means the window follows the system setting: start from the middle.
        float current = params.screenBrightness < 0 ? DEFAULT_BRIGHTNESS : params.screenBrightness;
        params.screenBrightness = Math.max(0.01f, Math.min(1f, current + delta));
        activity.getWindow().setAttributes(params);
    }

    private void changeVolume(Activity activity, int direction) {
        if (activity == null) {
            return;
        }
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, direction, AudioManager.FLAG_SHOW_UI);
        }
    }

    private void sendKey(Activity activity, int keyCode) {
        if (activity == null) {
            return;
        }
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }
}
