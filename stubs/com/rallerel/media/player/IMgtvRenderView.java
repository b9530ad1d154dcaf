/*
 * Stand-in for the render-target interface of the vendor player core (com.rallerel.media), which
 * no registry serves: the members the app's views and players call.
 */
package com.rallerel.media.player;

import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;

public interface IMgtvRenderView {

    View getView();

    interface ISurfaceHolder {
        IMgtvRenderView getRenderView();

        /** The platform holder of the surface, or null. */
        SurfaceHolder getSurfaceHolder();

        Surface openSurface();

        void releaseSurface();
    }

    interface IRenderCallback {
        void onSurfaceCreated(ISurfaceHolder holder, int width, int height);

        void onSurfaceChanged(ISurfaceHolder holder, int format, int width, int height);

        void onSurfaceDestroyed(ISurfaceHolder holder, boolean hardUnbind);
    }

    class FloatRect {
        public float left;
        public float top;
        public float right;
        public float bottom;

        public FloatRect(float left, float top, float right, float bottom) {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
        }
    }
}
