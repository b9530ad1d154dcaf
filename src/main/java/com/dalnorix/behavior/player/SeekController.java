package com.dalnorix.behavior.player;

import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * Turns seek input (keys, pointer drags, direct positions) into the seek state of its host: the
 * seek position on the 0..100 scale and whether a rewind or fast-forward is held. The host seeks
 * when no direction is held any more.
 */
public abstract class SeekController {
    /** The page that shows and applies the seek. */
    public interface SeekableHost {
        void onSeekPositionChanged(float seekPos);

        void onSeekRewindChanged(boolean rewindState);

        void onSeekFastForwardChanged(boolean fastForwardState);

        void onPauseSeek();
    }

    protected SeekableHost _host;
    protected float _playPos;

    public SeekController(SeekableHost host) {
        _host = host;
    }

    public abstract boolean onKeyEvent(KeyEvent event);

    public abstract boolean onMotionEvent(MotionEvent event);

    /** The play position (0..100) while no seek is going on. */
    public void setPlayPos(float playPos) {
        _playPos = playPos;
    }

    public void notifySeekPos(float seekPos) {
        if (_host != null) {
            _host.onSeekPositionChanged(seekPos);
        }
    }

    public void notifySeekFastForward(boolean fastForward) {
        if (_host != null) {
            _host.onSeekFastForwardChanged(fastForward);
        }
    }

    public void notifySeekRewind(boolean rewind) {
        if (_host != null) {
            _host.onSeekRewindChanged(rewind);
        }
    }

    public void notifyPauseSeek() {
        if (_host != null) {
            _host.onPauseSeek();
        }
    }

    public abstract void reset();

    public void destroy() {
        _host = null;
    }
}
