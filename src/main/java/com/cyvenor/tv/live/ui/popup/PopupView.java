/*
 * Contract for overlay popups: visibility, key handling, hiding, a blocking flag, release and the
 * backing View.
 */
package com.cyvenor.tv.live.ui.popup;

import android.view.KeyEvent;
import android.view.View;

public interface PopupView {
    boolean isShowing();

    boolean handleKeyEvent(KeyEvent event);

    void hide(boolean animated);

    boolean isBlocking();

    void release();

    View getView();
}
