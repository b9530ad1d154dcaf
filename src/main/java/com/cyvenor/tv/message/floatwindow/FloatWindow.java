/*
 * Holds the current window controller in a static field and offers a builder that creates it. A
 * caller configures Builder2 and calls build, which inflates the view if needed and replaces
 * current, then calls getCurrent().show(). dismiss destroys the current controller and clears the
 * reference. build does not destroy a controller it replaces, so callers dismiss first.
 */
package com.cyvenor.tv.message.floatwindow;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.message.floatwindow.callback.WindowCallback;

/**
 * 应用消息window对外调用类
 *
 *
 */
public class FloatWindow {
    /**
     * Shared by every caller; null before the first build and after dismiss.
     */
    private static WindowController current;

    public static WindowController getCurrent() {
        return current;
    }

    public static Builder2 builder() {
        return new Builder2();
    }

    public static void dismiss() {
        if (null == current) {
            return;
        }
        current.destroy();
        current = null;
    }

    public static class Builder2 {
        public int windowType;
        public int width = WindowManager.LayoutParams.WRAP_CONTENT;
        public int height = WindowManager.LayoutParams.WRAP_CONTENT;
        public int positionX;
        public int positionY;
        /**
         * Gravity, position and callback have no setters here, so windows sit top-start at offset
         * 0,0 unless these fields are assigned directly.
         */
        public int gravity = Gravity.TOP | Gravity.START;
        public WindowCallback callback;
        public int layoutId;
        public View view;

        private Builder2() {
        }

        public Builder2 setWindowType(int windowType) {
            this.windowType = windowType;
            return this;
        }

        public Builder2 setLayoutId(int layoutId) {
            this.layoutId = layoutId;
            return this;
        }

        public Builder2 setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder2 setHeight(int height) {
            this.height = height;
            return this;
        }

        public void build() {
            // Either a ready view or a layout resource is required; a preset view takes precedence
            // over layoutId.
            if (null == view && layoutId == 0) {
                throw new IllegalArgumentException("View has not been set!");
            }
            if (null == view) {
                // Inflating with a null parent drops the layout root's own layout_ attributes; the
                // window size comes from width and height instead.
                view = LayoutInflater.from(AppContext.getContext()).inflate(layoutId, null);
            }
            current = new WindowController(this);
        }
    }
}
