/*
 * Shows one full-screen message overlay at a time. show first tears down any window it already
 * shows, then builds a new full-screen window from a layout resource, attaches it, and binds the
 * message content and close handling onto the inflated view. A close from the content runs hide,
 * which hides the current controller and then dismisses it.
 */
package com.cyvenor.tv.message.floatwindow;

import android.view.ViewGroup;
import android.view.WindowManager;

import com.cyvenor.tv.R;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.message.AppMessageOverlay;
import com.cyvenor.tv.message.http.AppMessageInfo;

/**
 * 创建WindowManager浮窗类
 *
 */
public class AppMessageWindow {

    /**
     * True between show and hide, so a second show removes the first window instead of stacking a
     * new one over it.
     */
    private boolean shown;
    private String tag = "AppMessageWindow";
    private FloatWindow.Builder2 builder = null;
    private AppMessageOverlay messageView = new AppMessageOverlay();
    /**
     * Passed to bind, so the overlay's own close action tears the window down through hide.
     */
    private AppMessageOverlay.CloseListener listener = new AppMessageOverlay.CloseListener() {
        @Override
        public void onClose() {
            hide();
        }
    };

    public void show(AppMessageInfo appMessageInfo,int windowType) {
        Logger.d(tag, "show" + this.shown + ",type:" + windowType);
        if (shown) {
            hide();
        }
        shown = true;
        createWindow(windowType);
        builder.build();
        FloatWindow.getCurrent().show();
        // Binding runs after the window is attached; builder.view is the inflated layout root cast
        // to ViewGroup, so that root must be a ViewGroup.
        messageView.bind((ViewGroup) builder.view, appMessageInfo, listener);
        messageView.reportPv();
    }

    private void hide() {
        shown = false;
        WindowController current = FloatWindow.getCurrent();
        if (current != null) {
            current.hide();
        }
        // Runs after hide: it destroys the controller, which detaches the view, and clears the
        // shared current reference.
        FloatWindow.dismiss();
        messageView.cancelCallbacks();
    }

    private void createWindow(int windowType) {
        builder = FloatWindow.builder()
                .setLayoutId(R.layout.mgtv_app_message)
                .setWindowType(windowType)
                .setHeight(WindowManager.LayoutParams.MATCH_PARENT)
                .setWidth(WindowManager.LayoutParams.MATCH_PARENT);
    }

}
