package com.cyvenor.tv.sdk.playerframework.util;

import android.view.MotionEvent;
import android.view.View;

/**
 * View set-up shared by the player pages.
 */
public class ViewUtils {

    private static final float PRESSED_ALPHA = 0.6f;

    /**
     * Gives an on-screen back button (touch layouts) press feedback: it dims while a finger is on
     * it; the touch is not consumed, so its click listener still runs.
     */
    public static void setupBackButton(View view) {
        if (view == null) {
            return;
        }
        view.setClickable(true);
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        v.setAlpha(PRESSED_ALPHA);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        v.setAlpha(1f);
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }
}
