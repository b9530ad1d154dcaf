package com.dalnorix.behavior.player;

import android.view.KeyEvent;

import com.dalnorix.xul.XulUtils;
import com.dalnorix.xulapp.message.XulSubscriber;

/**
 * The brand-ad player's UI: the control bar and title show on a key and hide 4 seconds after the
 * last one; OK pauses or resumes, left and right seek while the bar shows.
 */
public class BrandAdPlayerUiSwitcher extends PlayerUiSwitcher {
    /** Time of the last key, in XulUtils.timestamp() units; -1 while no auto-hide is pending. */
    public long mLastKeyEvent = -1;

    public BrandAdPlayerUiSwitcher(Player mp) {
        super(mp);
    }

    @XulSubscriber(tag = 6291457)
    public void onUpdateTimer(Object data) {
        if (mLastKeyEvent < 0 || XulUtils.timestamp() - mLastKeyEvent <= 4000) {
            return;
        }
        mLastKeyEvent = -1;
        showAllUI(false);
    }

    @Override
    public void showAllUI(boolean show) {
        showControlBar(show);
        showTitle(show);
    }

    @Override
    public boolean onKeyEvent(KeyEvent ev) {
        mLastKeyEvent = XulUtils.timestamp();
        int keyCode = ev.getKeyCode();
        if (ev.getAction() != KeyEvent.ACTION_DOWN && keyCode != KeyEvent.KEYCODE_DPAD_LEFT && keyCode != KeyEvent.KEYCODE_DPAD_RIGHT) {
            return false;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (_controlBarVisible) {
                showAllUI(false);
                return true;
            }
            return false;
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER
                || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
            if (mp.isMediaRunning()) {
                showAllUI(true);
                togglePlayPause();
            }
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            if (!mp.isMediaRunning()) {
                return true;
            }
            showAllUI(true);
            return dispatchSeekControllerEvents(ev);
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            showAllUI(true);
            return true;
        }
        return false;
    }
}
