/*
 * Groups the callback types a player reports through, and adds dispatchEvent for generic events
 * identified by a PlayerEventType. Several method names differ from their interface names:
 * OnPauseListener has onStarted, OnStartListener has onPlaybackCompleted, and OnSurfaceListener
 * has onPrepared. Implementers should therefore follow the method signatures.
 */
package com.cyvenor.tv.lib.coreplayer.event;

import com.cyvenor.tv.lib.coreplayer.impl.model.MediaData;
import com.cyvenor.tv.lib.coreplayer.impl.model.MediaSource;

public interface PlayerListeners {

    /**
     * An abstract class rather than an interface. Subclasses return a boolean decision from the
     * control plus a code, message, extra value and flag.
     */
    abstract class AbstractSwitchFilter {
        public abstract boolean shouldSwitch(PlayerControl playerControl, int code, String message, int extra, boolean flag);
    }

    public interface OnCompletionListener2 {
        void onPause();
    }

    public interface OnDataListener {
        void onData(MediaData mediaData);
    }

    public interface OnDecisionListener {
        /**
         * Returns a boolean for a given control, code and message.
         */
        boolean shouldHandle(PlayerControl playerControl, int code, String message);
    }

    public interface OnErrorListener2 {
        boolean onInfo(PlayerControl playerControl, int what, int extra);
    }

    public interface OnInfoListener {
        void onVideoSizeChanged(PlayerControl playerControl, int width, int height);
    }

    public interface OnPauseListener {
        void onStarted();
    }

    public interface OnPlayStateListener {
        void onSurfaceCreated();

        void onSurfaceDestroyed();

        void onSurfaceChanged();
    }

    public interface OnPlayerChangeListener {
        void onPlayerChanged(PlayerControl playerControl, MediaSource mediaSource);
    }

    /**
     * The buffering callbacks are a start with a type, progress values, an end, and a timeout
     * carrying the control and what/extra codes.
     */
    public interface OnProgressListener {
        void onBufferingEnd();

        void onBuffering(int value);

        void onBufferingStart(int type);

        void onBufferingTimeout(PlayerControl playerControl, int what, int extra);
    }

    public interface OnReadyListener {
        void onReady();
    }

    public interface OnSeekListener {
        void onSeekComplete(PlayerControl playerControl);
    }

    public interface OnStartListener {
        void onPlaybackCompleted(PlayerControl playerControl);
    }

    public interface OnSurfaceListener {
        void onPrepared(PlayerControl playerControl);
    }

    /**
     * args is varargs, so callers may pass no arguments at all.
     */
    void dispatchEvent(PlayerEventType eventType, Object... args);
}
