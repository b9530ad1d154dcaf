/*
 * Wraps one view and the WindowManager parameters that place it as an overlay window. Setters only
 * change the stored LayoutParams and view. They take effect when attach adds the view, and detach
 * removes it and forgets the view, so setView is needed again before the next attach.
 */
package com.cyvenor.tv.message.floatwindow;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.View;
import android.view.WindowManager;

import com.cyvenor.tv.base.core.AppContext;

/**
 * window包装类，自定义window的类型/大小/位置
 *
 */
public class OverlayWindow {
    private final Context context;
    private final WindowManager windowManager;
    private final WindowManager.LayoutParams layoutParams;
    private View view;
    private boolean attached;


    /**
     * Params are built once: translucent pixels, laid out in screen coordinates, no window
     * animations. Type, size and position are left for the setters.
     */
    OverlayWindow() {
        this.context = AppContext.getContext();
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
        layoutParams.windowAnimations = 0;
    }

    /**
     * Without a view this does nothing and attached stays false.
     */
    public void attach() {
        if (null != view) {
            windowManager.addView(view, layoutParams);
            attached = true;
        }
    }

    public void setType(int type) {
        layoutParams.type = type;
    }

    public void setSize(int width, int height) {
        layoutParams.width = width;
        layoutParams.height = height;
    }

    public void setView(View view) {
        this.view = view;
    }

    public void setPosition(int gravity, int positionX, int positionY) {
        layoutParams.gravity = gravity;
        layoutParams.x = positionX;
        layoutParams.y = positionY;
    }

    public void detach() {
        // Removes only a view this wrapper attached; a second call or a call before attach does
        // nothing.
        if (null != view && attached) {
            windowManager.removeView(view);
            attached = false;
            view = null;
        }
    }

}
