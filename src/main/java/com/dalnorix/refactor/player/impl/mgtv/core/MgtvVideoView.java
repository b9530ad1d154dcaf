/*
 * Adapts the player core's video view to IVideoView, so the player code can drive it through one
 * interface. Each IVideoView listener setter wraps the given listener in the matching core
 * listener. That wrapper forwards the event and, except for start and pause, passes this view as
 * its source. A null listener is passed on as null, which clears the core's listener. The other
 * methods map IVideoView calls onto the core's own ones: stopping, buffering, error state,
 * visibility and the render surface's z-order.
 */
package com.dalnorix.refactor.player.impl.mgtv.core;

import android.content.Context;
import android.view.SurfaceView;
import android.view.View;

/**
 * The player core's video view seen as an IVideoView: its events are handed on with this view.
 */
public class MgtvVideoView extends com.rallerel.media.widget.MgtvVideoView implements IVideoView {
    /**
     * Value of getCurrentStatus() that isPlayError treats as the error state; every other status
     * counts as no error.
     */
    private static final int STATE_ERROR = -1;

    public MgtvVideoView(Context context) {
        super(context);
    }

    public MgtvVideoView(Context context, int renderType) {
        super(context, renderType);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setZOrderOnTop(boolean onTop) {
        // Z-order can only be set on a SurfaceView render; any other kind of render leaves the
        // call with no effect.
        View render = getRenderView();
        if (render instanceof SurfaceView) {
            ((SurfaceView) render).setZOrderOnTop(onTop);
        }
    }

    @Override
    public void setOnPreparedListener(final IVideoView.OnPreparedListener l) {
        // core is declared with the core listener type, so setOnPreparedListener(core) below
        // resolves to the superclass overload and does not call this method again; the same holds
        // in each setter below.
        com.rallerel.media.widget.IVideoView.OnPreparedListener core = l == null ? null
                : new com.rallerel.media.widget.IVideoView.OnPreparedListener() {
                    @Override
                    public void onPrepared() {
                        // Hands the listener this view typed as IVideoView, which the core
                        // callback itself does not carry.
                        l.onPrepared(MgtvVideoView.this);
                    }
                };
        setOnPreparedListener(core);
    }

    @Override
    public void setOnStartListener(final IVideoView.OnStartListener l) {
        com.rallerel.media.widget.IVideoView.OnStartListener core = l == null ? null
                : new com.rallerel.media.widget.IVideoView.OnStartListener() {
                    @Override
                    public void onStart() {
                        // Start and pause events carry no source view, so the listener is called
                        // without arguments.
                        l.onStart();
                    }
                };
        setOnStartListener(core);
    }

    @Override
    public void setOnPauseListener(final IVideoView.OnPauseListener l) {
        com.rallerel.media.widget.IVideoView.OnPauseListener core = l == null ? null
                : new com.rallerel.media.widget.IVideoView.OnPauseListener() {
                    @Override
                    public void onPause() {
                        l.onPause();
                    }
                };
        setOnPauseListener(core);
    }

    @Override
    public void setOnInfoListener(final IVideoView.OnInfoListener l) {
        com.rallerel.media.widget.IVideoView.OnInfoListener core = l == null ? null
                : new com.rallerel.media.widget.IVideoView.OnInfoListener() {
                    @Override
                    public boolean onInfo(int what, int extra) {
                        // The listener's boolean answer goes back to the core unchanged, as it
                        // does in onError below.
                        return l.onInfo(MgtvVideoView.this, what, extra);
                    }
                };
        setOnInfoListener(core);
    }

    @Override
    public void setOnSeekCompleteListener(final IVideoView.OnSeekCompleteListener l) {
        com.rallerel.media.widget.IVideoView.OnSeekCompleteListener core = l == null ? null
                : new com.rallerel.media.widget.IVideoView.OnSeekCompleteListener() {
                    @Override
                    public void onSeekComplete() {
                        l.onSeekComplete(MgtvVideoView.this);
                    }
                };
        setOnSeekCompleteListener(core);
    }

    @Override
    public void setOnErrorListener(final IVideoView.OnErrorListener l) {
        com.rallerel.media.widget.IVideoView.OnErrorListener core = l == null ? null
                : new com.rallerel.media.widget.IVideoView.OnErrorListener() {
                    @Override
                    public boolean onError(int what, int extra) {
                        return l.onError(MgtvVideoView.this, what, extra);
                    }
                };
        setOnErrorListener(core);
    }

    @Override
    public void setOnCompletionListener(final IVideoView.OnCompletionListener l) {
        com.rallerel.media.widget.IVideoView.OnCompletionListener core = l == null ? null
                : new com.rallerel.media.widget.IVideoView.OnCompletionListener() {
                    @Override
                    public void onCompletion(int what, int extra) {
                        // The core's what and extra codes are dropped; the listener only learns
                        // which view completed.
                        l.onCompletion(MgtvVideoView.this);
                    }
                };
        setOnCompletionListener(core);
    }

    @Override
    public void setOnVideoSizeChangedListener(final IVideoView.OnVideoSizeChangedListener l) {
        com.rallerel.media.widget.IVideoView.OnVideoSizeChangedListener core = l == null ? null
                : new com.rallerel.media.widget.IVideoView.OnVideoSizeChangedListener() {
                    @Override
                    public void onVideoSizeChanged(int width, int height) {
                        l.onVideoSizeChanged(MgtvVideoView.this, width, height);
                    }
                };
        setOnVideoSizeChangedListener(core);
    }

    @Override
    public void stopPlayback() {
        stop();
    }

    @Override
    public int getBufferedPercentage() {
        return getBufferingPercentage();
    }

    @Override
    public boolean isPlayError() {
        return getCurrentStatus() == STATE_ERROR;
    }

    @Override
    public void show() {
        setVisibility(View.VISIBLE);
    }

    @Override
    public void hide() {
        // INVISIBLE rather than GONE keeps the view's layout space, so hide and show do not change
        // the size of what surrounds it.
        setVisibility(View.INVISIBLE);
    }
}
