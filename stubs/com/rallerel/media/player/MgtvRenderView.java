/*
 * Stand-in for the render target of the vendor player core (com.rallerel.media), which no registry
 * serves. Render type 1 (the surface-view profile) draws through a SurfaceView, whose holder's
 * Surface the callbacks get when the window creates it; type 2 (the texture profile) through a
 * TextureView, whose SurfaceTexture gives the Surface once the view is drawn. GL filters, rotation
 * and anti-shake are kept as settings only.
 */
package com.rallerel.media.player;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;

import com.rallerel.media.player.filter.RenderFilters;

import java.util.ArrayList;
import java.util.List;

public class MgtvRenderView implements IMgtvRenderView {
    private final int mType;
    private final View mView;
    private final List<IRenderCallback> mCallbacks = new ArrayList<>();
    private Holder mHolder;
    private int mVideoWidth;
    private int mVideoHeight;
    private int mAspectRatio;

    public MgtvRenderView(Context context, int type, boolean opengl,
                          MgtvPlayerListener.OnWarningListener warning, RenderFilters.FilterCallback filter) {
        mType = type;
        if (type == 1) {
            SurfaceView view = new SurfaceView(context);
            view.getHolder().addCallback(new SurfaceHolder.Callback() {
                @Override
                public void surfaceCreated(SurfaceHolder holder) {
                    created(new Holder(holder, null), mView.getWidth(), mView.getHeight());
                }

                @Override
                public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
                    changed(format, w, h);
                }

                @Override
                public void surfaceDestroyed(SurfaceHolder holder) {
                    destroyed();
                }
            });
            mView = view;
            return;
        }
        TextureView view = new TextureView(context);
        view.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture texture, int w, int h) {
                created(new Holder(null, new Surface(texture)), w, h);
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int w, int h) {
                changed(0, w, h);
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
                destroyed();
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture texture) {
            }
        });
        mView = view;
    }

    private void created(Holder holder, int w, int h) {
        mHolder = holder;
        for (IRenderCallback c : new ArrayList<>(mCallbacks)) {
            c.onSurfaceCreated(holder, w, h);
        }
    }

    private void changed(int format, int w, int h) {
        if (mHolder == null) return;
        for (IRenderCallback c : new ArrayList<>(mCallbacks)) {
            c.onSurfaceChanged(mHolder, format, w, h);
        }
    }

    private void destroyed() {
        Holder h = mHolder;
        mHolder = null;
        if (h != null) {
            for (IRenderCallback c : new ArrayList<>(mCallbacks)) {
                c.onSurfaceDestroyed(h, false);
            }
            h.releaseSurface();
        }
    }

    @Override
    public View getView() {
        return mView;
    }

    public IMgtvRenderView getRenderView() {
        return this;
    }

    public int getRenderViewType() {
        return mType;
    }

    public void addRenderCallback(IRenderCallback callback) {
        mCallbacks.add(callback);
        if (mHolder != null) {
            callback.onSurfaceCreated(mHolder, mView.getWidth(), mView.getHeight());
        }
    }

    public void removeRenderCallback(IRenderCallback callback) {
        mCallbacks.remove(callback);
    }

    public void setVideoSize(int width, int height) {
        mVideoWidth = width;
        mVideoHeight = height;
        mView.requestLayout();
    }

    public boolean shouldWaitForResize() {
        return false;
    }

    public void setAspectRatio(int aspectRatio) {
        mAspectRatio = aspectRatio;
    }

    public void setVideoRotation(int degree) {
        mView.setRotation(degree);
    }

    public void setDisplayFloatRect(FloatRect rect) {
    }

    public void setAntiShake(boolean antiShake) {
    }

    public void setRenderFilter(int filter) {
    }

    public void reset() {
        mVideoWidth = 0;
        mVideoHeight = 0;
    }

    public void release() {
        mCallbacks.clear();
    }

    private class Holder implements ISurfaceHolder, SurfaceHolder {
        /** The SurfaceView's own holder, or null for a TextureView's surface. */
        private final SurfaceHolder mPlatform;
        private Surface mSurface;

        Holder(SurfaceHolder platform, Surface surface) {
            mPlatform = platform;
            mSurface = surface;
        }

        @Override
        public IMgtvRenderView getRenderView() {
            return MgtvRenderView.this;
        }

        @Override
        public SurfaceHolder getSurfaceHolder() {
            return mPlatform != null ? mPlatform : this;
        }

        @Override
        public Surface openSurface() {
            return getSurface();
        }

        @Override
        public void releaseSurface() {
            if (mPlatform == null && mSurface != null) {
                mSurface.release();
            }
        }

        @Override
        public Surface getSurface() {
            return mPlatform != null ? mPlatform.getSurface() : mSurface;
        }

        /**
         * Callbacks given here are dropped and never called, whereas the holder of an Android
         * SurfaceView calls them as its surface is created, changed and destroyed; callers get
         * this holder only on the TextureView path, since getSurfaceHolder returns the platform
         * holder whenever there is one.
         */
        @Override
        public void addCallback(Callback callback) { }
        @Override
        public void removeCallback(Callback callback) { }
        @Override
        public boolean isCreating() { return false; }
        @Override
        public void setType(int type) { }
        /**
         * The size is ignored, whereas a SurfaceView's holder fixes its buffer to the given size.
         */
        @Override
        public void setFixedSize(int width, int height) { }
        @Override
        public void setSizeFromLayout() { }
        @Override
        public void setFormat(int format) { }
        @Override
        public void setKeepScreenOn(boolean screenOn) { mView.setKeepScreenOn(screenOn); }
        /**
         * Always null, whereas a SurfaceView's holder locks and returns a Canvas while its surface
         * is valid; drawing through this holder gets no canvas.
         */
        @Override
        public Canvas lockCanvas() { return null; }
        @Override
        public Canvas lockCanvas(Rect dirty) { return null; }
        @Override
        public void unlockCanvasAndPost(Canvas canvas) { }
        @Override
        public Rect getSurfaceFrame() { return new Rect(0, 0, mView.getWidth(), mView.getHeight()); }
    }
}
