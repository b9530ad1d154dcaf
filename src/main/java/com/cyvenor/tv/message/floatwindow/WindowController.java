/*
 * Applies a builder's settings to an OverlayWindow and tracks whether its view is showing. It
 * fires the builder's optional callback on show, hide and dismiss. hide only makes the view
 * invisible while the window stays attached; remove, also reached through destroy, detaches it.
 */
package com.cyvenor.tv.message.floatwindow;

import android.view.View;

public class WindowController {
    private OverlayWindow window;
    private boolean visible;
    private FloatWindow.Builder2 builder;

    WindowController(FloatWindow.Builder2 builder) {
        this.builder = builder;
        window = new OverlayWindow();
        window.setType(builder.windowType);
        window.setSize(builder.width, builder.height);
        window.setPosition(builder.gravity, builder.positionX, builder.positionY);
        window.setView(builder.view);
    }

    public View getView() {
        return builder.view;
    }


    /**
     * Returns early while visible, so attach and onShow run once per visible period.
     */
    public void show() {
        if (visible) {
            return;
        }
        window.attach();
        getView().setVisibility(View.VISIBLE);
        visible = true;
        if (builder.callback != null) {
            builder.callback.onShow();
        }
    }

    public void hide() {
        if (!visible) {
            return;
        }
        getView().setVisibility(View.INVISIBLE);
        visible = false;
        if (builder.callback != null) {
            builder.callback.onHide();
        }
    }

    /**
     * Not guarded by visible, so onDismiss fires even if the view was never shown.
     */
    public void remove() {
        window.detach();
        visible = false;
        if (builder.callback != null) {
            builder.callback.onDismiss();
        }
    }

    public void destroy() {
        remove();
    }
}
