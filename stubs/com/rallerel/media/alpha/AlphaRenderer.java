/*
 * Stand-in for the alpha renderer of the vendor player core (com.rallerel.media), which no registry
 * serves. The GL composition of the alpha channel is not rebuilt: the renderer hands out a Surface
 * over a SurfaceTexture for the decoder and clears the frame to transparent.
 */
package com.rallerel.media.alpha;

import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.view.Surface;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class AlphaRenderer implements GLSurfaceView.Renderer {

    public interface OnSurfacePrepareListener {
        void surfacePrepared(Surface surface);
    }

    public interface OnSurfaceErrorListener {
        void surfaceError(int state, String description);
    }

    private OnSurfacePrepareListener mPrepareListener;
    private OnSurfaceErrorListener mErrorListener;

    public void setOnSurfacePrepareListener(OnSurfacePrepareListener l) {
        mPrepareListener = l;
    }

    public void setOnSurfaceErrorListener(OnSurfaceErrorListener l) {
        mErrorListener = l;
    }

    /** Gives the decoder a Surface over the given texture. */
    void prepareSurface(SurfaceTexture texture) {
        if (mPrepareListener != null) {
            mPrepareListener.surfacePrepared(new Surface(texture));
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        int[] tex = new int[1];
        GLES20.glGenTextures(1, tex, 0);
        if (tex[0] == 0) {
            if (mErrorListener != null) {
                mErrorListener.surfaceError(GLES20.glGetError(), "glGenTextures failed");
            }
            return;
        }
        prepareSurface(new SurfaceTexture(tex[0]));
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClearColor(0f, 0f, 0f, 0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    }
}
