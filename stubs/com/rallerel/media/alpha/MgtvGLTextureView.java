/*
 * Stand-in for the GL texture view of the vendor player core (com.rallerel.media), which no
 * registry serves. No GL thread is run: when the view's SurfaceTexture is available it goes to an
 * AlphaRenderer, which hands the decoder a Surface drawing straight into this view.
 */
package com.rallerel.media.alpha;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLSurfaceView;
import android.view.TextureView;
import android.view.View;

public class MgtvGLTextureView extends TextureView implements MgtvAlphaAbstractVideoView.GLView {
    private GLSurfaceView.Renderer mRenderer;

    public MgtvGLTextureView(Context context) {
        super(context);
        setSurfaceTextureListener(new SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                if (mRenderer instanceof AlphaRenderer) {
                    ((AlphaRenderer) mRenderer).prepareSurface(surface);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setEGLContextClientVersion(int version) {
    }

    @Override
    public void setEGLConfigChooser(int r, int g, int b, int a, int depth, int stencil) {
    }

    @Override
    public void setPreserveEGLContextOnPause(boolean preserve) {
    }

    @Override
    public void setRenderer(GLSurfaceView.Renderer renderer) {
        mRenderer = renderer;
    }

    @Override
    public void setVideoSize(int width, int height) {
        requestLayout();
    }
}
