/*
 * Stand-in for the GL surface view of the vendor player core (com.rallerel.media), which no
 * registry serves: a GLSurfaceView.
 */
package com.rallerel.media.alpha;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.view.View;

public class MgtvGLSurfaceView extends GLSurfaceView implements MgtvAlphaAbstractVideoView.GLView {

    public MgtvGLSurfaceView(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setOpaque(boolean opaque) {
        getHolder().setFormat(opaque ? PixelFormat.OPAQUE : PixelFormat.TRANSLUCENT);
    }

    @Override
    public void setVideoSize(int width, int height) {
        requestLayout();
    }
}
