/*
 * Stand-in for the base of the alpha (transparent) video view of the vendor player core
 * (com.rallerel.media), which no registry serves: the video view base plus the GL view that the
 * alpha view draws into.
 */
package com.rallerel.media.alpha;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.View;

import com.rallerel.media.widget.MgtvAbstractVideoView;

public abstract class MgtvAlphaAbstractVideoView extends MgtvAbstractVideoView {

    /** The GL view of the alpha path: a GL surface view or a GL texture view. */
    public interface GLView {
        View getView();

        void setEGLContextClientVersion(int version);

        void setEGLConfigChooser(int r, int g, int b, int a, int depth, int stencil);

        void setPreserveEGLContextOnPause(boolean preserve);

        void setOpaque(boolean opaque);

        void setRenderer(GLSurfaceView.Renderer renderer);

        void setVideoSize(int width, int height);

        void setVisibility(int visibility);
    }

    protected GLView mGLView;
    protected boolean mAccurateSeekEnable;

    public MgtvAlphaAbstractVideoView(Context context) {
        super(context);
    }

    public MgtvAlphaAbstractVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MgtvAlphaAbstractVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MgtvAlphaAbstractVideoView(Context context, Configuration configuration) {
        super(context, configuration);
    }
}
