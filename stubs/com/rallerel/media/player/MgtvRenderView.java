/*
 * Stand-in for the render target of the vendor player core (com.rallerel.media), which no registry
 * serves. Every render type draws through a TextureView: when its SurfaceTexture becomes available
 * the callbacks get a holder whose Surface the player renders into; GL filters, rotation and
 * anti-shake are kept as settings only.
 */
package com.rallerel.media.player;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.TextureView;
import android.view.View;

import com.rallerel.media.player.filter.RenderFilters;

import java.util.ArrayList;
import java.util.List;

public class MgtvRenderView implements IMgtvRenderView {
    private final int mType;
    private final TextureView mView;
    private final List<IRenderCallback> mCallbacks = new ArrayList<>();
    private Holder mHolder;
    private int mVideoWidth;
    private int mVideoHeight;
    private int mAspectRatio;

    public MgtvRenderView(Context context, int type, boolean opengl,
                          MgtvPlayerListener.OnWarningListener warning, RenderFilters.FilterCallback filter) {
        mType = type;
        mView = new TextureView(context);
        mView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture texture, int w, int h) {
                mHolder = new Holder(new Surface(texture));
                for (IRenderCallback c : new ArrayList<>(mCallbacks)) {
                    c.onSurfaceCreated(mHolder, w, h);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int w, int h) {
                if (mHolder == null) return;
                for (IRenderCallback c : new ArrayList<>(mCallbacks)) {
                    c.onSurfaceChanged(mHolder, 0, w, h);
                }
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
                Holder h = mHolder;
                mHolder = null;
                if (h != null) {
                    for (IRenderCallback c : new ArrayList<>(mCallbacks)) {
                        c.onSurfaceDestroyed(h, false);
                    }
                    h.releaseSurface();
                }
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture texture) {
            }
        });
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
        private Surface mSurface;

        Holder(Surface surface) {
            mSurface = surface;
        }

        @Override
        public IMgtvRenderView getRenderView() {
            return MgtvRenderView.this;
        }

        @Override
        public SurfaceHolder getSurfaceHolder() {
            return this;
        }

        @Override
        public Surface openSurface() {
            return mSurface;
        }

        @Override
        public void releaseSurface() {
            if (mSurface != null) {
                mSurface.release();
            }
        }

        @Override
        public Surface getSurface() {
            return mSurface;
        }

        @Override
        public void addCallback(Callback callback) { }
        @Override
        public void removeCallback(Callback callback) { }
        @Override
        public boolean isCreating() { return false; }
        @Override
        public void setType(int type) { }
        @Override
        public void setFixedSize(int width, int height) { }
        @Override
        public void setSizeFromLayout() { }
        @Override
        public void setFormat(int format) { }
        @Override
        public void setKeepScreenOn(boolean screenOn) { mView.setKeepScreenOn(screenOn); }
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
