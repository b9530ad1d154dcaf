package com.dalnorix.behavior.player;

import android.view.KeyEvent;

import com.dalnorix.xul.XulView;

/**
 * The topic page's player UI: its small window shows the preview tip of its own ("PreviewSmall");
 * in full size OK pauses or resumes and left and right seek on the control bar. In the small
 * window the keys stay with the page's list.
 */
public class SubjectUiSwitcher extends PlayerUiSwitcher {
    private boolean smallPreviewVisible = false;

    public SubjectUiSwitcher(Player mp) {
        super(mp);
    }

    public void showSmallPreviewView(boolean show) {
        if (smallPreviewVisible != show) {
            XulView preview = mp.getUiComponent("PreviewSmall");
            if (preview != null) {
                if (show) {
                    preview.addClass("player-ui-shown");
                } else {
                    preview.removeClass("player-ui-shown");
                }
                preview.resetRender();
                mp.showUI("PreviewSmall", show);
                smallPreviewVisible = show;
            }
        }
    }

    @Override
    public boolean onKeyEvent(KeyEvent ev) {
        PlayerController controller = mp.getController();
        if (!(controller instanceof SubjectPlayerController) || !((SubjectPlayerController) controller).isInFullSize()
                || !mp.isMediaRunning()) {
            return false;
        }
        int keyCode = ev.getKeyCode();
        if ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER
                || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) && ev.getAction() == KeyEvent.ACTION_DOWN) {
            togglePlayPause();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            showControlBar(true);
            return dispatchSeekControllerEvents(ev);
        }
        return false;
    }
}
