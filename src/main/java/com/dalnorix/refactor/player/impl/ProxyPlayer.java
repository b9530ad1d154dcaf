/*
 * Wraps a host media player and forwards each playback, display and command call to it, returning
 * a neutral default (null, false or 0) whenever no host is held. Events from the host do not reach
 * the caller's listener directly: the host is given an inner filter object, and the filter looks
 * up the caller's current listener on every event before passing it on. Once destroy has run the
 * host reference is cleared, so every later call takes the default branch.
 */
package com.dalnorix.refactor.player.impl;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.rallerel.media.report.ReportParams;
import com.dalnorix.refactor.player.XulMediaPlayer;
import com.dalnorix.refactor.player.impl.mgtv.IMgtvPlayerReport;

public class ProxyPlayer extends XulMediaPlayer implements IMgtvPlayerReport {
    /**
     * Set during field initialisation, which runs before any subclass constructor body, so a
     * subclass override of createEventFilter cannot rely on its own fields being set yet.
     */
    private XulMediaPlayerEvents _eventFilter = createEventFilter();
    /**
     * The caller's listener; the filter reads it on each event, so replacing it takes effect
     * without re-registering with the host.
     */
    protected XulMediaPlayerEvents _eventHandler;
    protected XulMediaPlayer _hostPlayer;

    public ProxyPlayer(XulMediaPlayer hostPlayer) {
        _hostPlayer = hostPlayer;
    }

    /**
     * Subclasses can override this to supply a different filter; the returned object is what the
     * host receives as its listener.
     */
    protected XulMediaPlayerEvents createEventFilter() {
        return new MediaPlayerEventFilter();
    }

    public View init(Context context, ViewGroup parentView) {
        if (_hostPlayer == null)
            return null;
        return _hostPlayer.init(context, parentView);
    }

    public boolean setScaleMode(int scaleMode) {
        if (_hostPlayer == null)
            return false;
        return _hostPlayer.setScaleMode(scaleMode);
    }

    public long getDuration() {
        if (_hostPlayer == null)
            return 0;
        return _hostPlayer.getDuration();
    }

    public long getCurrentPosition() {
        if (_hostPlayer == null)
            return 0;
        return _hostPlayer.getCurrentPosition();
    }

    public boolean seekTo(long pos) {
        if (_hostPlayer == null)
            return false;
        return _hostPlayer.seekTo(pos);
    }

    public boolean stop() {
        if (_hostPlayer == null)
            return false;
        return _hostPlayer.stop();
    }

    public boolean pause() {
        if (_hostPlayer == null)
            return false;
        return _hostPlayer.pause();
    }

    public boolean play() {
        if (_hostPlayer == null)
            return false;
        return _hostPlayer.play();
    }

    public boolean open(String url) {
        if (_hostPlayer == null)
            return false;
        return _hostPlayer.open(url);
    }

    public void destroy() {
        if (_hostPlayer != null) {
            _hostPlayer.destroy();
        }
        // Cleared after destroying so a second destroy does not reach the host again, and later
        // calls return their defaults.
        _hostPlayer = null;
    }

    public void updateProgress() {
        if (_hostPlayer != null) {
            _hostPlayer.updateProgress();
        }
    }

    public TrackInfo[] getTrackInfo() {
        // Track queries are not passed to the host; an empty array is returned even when a host is
        // present.
        return new TrackInfo[0];
    }

    public void selectTrack(int trackIndex) {

    }

    public boolean sendCommand(String command, Bundle params) {
        if (_hostPlayer == null)
            return false;
        return _hostPlayer.sendCommand(command, params);
    }

    public void setEventListener(XulMediaPlayerEvents eventListener) {
        _eventHandler = eventListener;
        if (_hostPlayer != null) {
            // The host gets the filter rather than the listener itself; passing null when the
            // listener is null detaches the filter from the host. If the host is already gone,
            // only the field is updated.
            _hostPlayer.setEventListener(eventListener == null ? null : _eventFilter);
        }
    }

    public boolean isPlaying() {
        if (_hostPlayer == null) {
            return false;
        }
        return _hostPlayer.isPlaying();
    }

    public boolean isPlayError() {
        if (_hostPlayer == null) {
            return false;
        }
        return _hostPlayer.isPlayError();
    }

    public void show() {
        if (_hostPlayer != null) {
            _hostPlayer.show();
        }
    }

    public void hide() {
        if (_hostPlayer != null) {
            _hostPlayer.hide();
        }
    }

    @Override
    public void setReportParams(ReportParams reportParams) {
        // Report parameters are passed on only when the host also implements the report interface;
        // otherwise they are dropped.
        if (_hostPlayer!=null&&_hostPlayer instanceof IMgtvPlayerReport){
            ((IMgtvPlayerReport) _hostPlayer).setReportParams(reportParams);
        }
    }

    /**
     * Each event method uses short-circuit evaluation, so with no listener set the boolean events
     * return false without a call.
     */
    public class MediaPlayerEventFilter implements XulMediaPlayerEvents {

        @Override
        public boolean onError(XulMediaPlayer player, int errCode, String errInfo) {
            return _eventHandler != null && _eventHandler.onError(player, errCode, errInfo);
        }

        @Override
        public boolean onPrepared(XulMediaPlayer player) {
            return _eventHandler != null && _eventHandler.onPrepared(player);
        }

        @Override
        public boolean onStart(XulMediaPlayer player, String url, boolean isFirst, boolean retry) {
            // Start events are not forwarded; the host always sees false here.
            return false;
        }

        @Override
        public boolean onSeekComplete(XulMediaPlayer player, long seekPos) {
            return _eventHandler != null && _eventHandler.onSeekComplete(player, seekPos);
        }

        @Override
        public boolean onComplete(XulMediaPlayer player) {
            return _eventHandler != null && _eventHandler.onComplete(player);
        }

        @Override
        public boolean onBuffering(XulMediaPlayer player, boolean isBuffering, float bufferPercentage) {
            return _eventHandler != null && _eventHandler.onBuffering(player, isBuffering, bufferPercentage);
        }

        @Override
        public boolean onProgress(XulMediaPlayer player, long pos) {
            return _eventHandler != null && _eventHandler.onProgress(player, pos);
        }

        @Override
        public boolean onFirstFrame(XulMediaPlayer player) {
            // First-frame events are likewise not forwarded and always report false.
            return false;
        }

        @Override
        public void onDestroy(XulMediaPlayer player) {
            // The void events need an explicit null check, since there is no boolean result to
            // short-circuit.
            if (_eventHandler != null) {
                _eventHandler.onDestroy(player);
            }
        }

        @Override
        public void onVideoSizeChanged(XulMediaPlayer player, int width, int height) {
            if (_eventHandler != null) {
                _eventHandler.onVideoSizeChanged(player, width, height);
            }
        }
    }
}
