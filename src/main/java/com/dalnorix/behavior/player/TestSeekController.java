package com.dalnorix.behavior.player;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.dalnorix.hunan.App;

/**
 * The player's seek controller: left and right keys rewind and fast-forward from the play
 * position, one step a press and larger steps while the key is held; the seek applies when the
 * key is released. A horizontal pointer drag moves the position by the share of the screen
 * width it covers and applies on release.
 */
public class TestSeekController extends SeekController {
    private static final float STEP = 1.0f;
    private static final float MAX_STEP = 5.0f;
    private static final float DRAG_SLOP = 10.0f;

    private float _seekPos = -1;
    private int _direction;
    private float _downX;
    private float _downPos;
    private boolean _dragging;

    public TestSeekController(SeekableHost host) {
        super(host);
    }

    /** The position being sought, or the play position when no seek is going on. */
    public float getCurrentSeekPos() {
        return _seekPos >= 0 ? _seekPos : _playPos;
    }

    @Override
    public boolean onKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        int direction;
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            direction = 1;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            direction = -1;
        } else {
            return false;
        }
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (_direction != direction) {
                if (_direction != 0) {
                    notifyDirection(_direction, false);
                }
                _direction = direction;
                notifyDirection(direction, true);
            }
            float step = Math.min(MAX_STEP, STEP + event.getRepeatCount() / 5);
            moveTo(getCurrentSeekPos() + direction * step);
        } else if (event.getAction() == KeyEvent.ACTION_UP && _direction == direction) {
            _direction = 0;
            notifyDirection(direction, false);
            _seekPos = -1;
        }
        return true;
    }

    @Override
    public boolean onMotionEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                _downX = event.getX();
                _downPos = getCurrentSeekPos();
                _dragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - _downX;
                if (!_dragging && Math.abs(dx) > DRAG_SLOP) {
                    _dragging = true;
                }
                if (_dragging) {
                    moveTo(_downPos + dx * 100 / App.SCREEN_WIDTH);
                }
                return _dragging;
            case MotionEvent.ACTION_UP:
                if (_dragging) {
                    _dragging = false;
                    int direction = _seekPos >= _downPos ? 1 : -1;
                    notifyDirection(direction, true);
                    notifyDirection(direction, false);
                    _seekPos = -1;
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    /** The seek bar was hidden: a seek still held is applied where it stands. */
    public void onInvisible() {
        if (_direction != 0 || _dragging) {
            _direction = 0;
            _dragging = false;
            notifyPauseSeek();
            _seekPos = -1;
        }
    }

    @Override
    public void reset() {
        _seekPos = -1;
        _direction = 0;
        _dragging = false;
        _playPos = 0;
    }

    private void moveTo(float pos) {
        _seekPos = Math.max(0, Math.min(100, pos));
        notifySeekPos(_seekPos);
    }

    private void notifyDirection(int direction, boolean state) {
        if (direction > 0) {
            notifySeekFastForward(state);
        } else {
            notifySeekRewind(state);
        }
    }
}
