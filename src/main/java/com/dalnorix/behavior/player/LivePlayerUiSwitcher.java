/*
 * Runs the live player's panels (channel list, play bill, menu, title, play info, playing tip and
 * barrage views) from keys and a periodic timer message. Each key stamps lastKeyEvent. The timer
 * refreshes the title clock and, once more than AUTO_HIDE_MS has passed since that stamp, hides
 * the panels and clears the stamp. Showing or hiding the list or play bill notifies the
 * LivePlayerController only when the visibility really changed; any other controller kind is
 * ignored. The playing tip hides through a delayed main-looper task that is cancelled on re-show,
 * pause and destroy.
 */
package com.dalnorix.behavior.player;

import android.view.KeyEvent;

import com.dalnorix.core.utils.Logger;
import com.dalnorix.core.utils.RemoveAbleRunnable;
import com.dalnorix.hunan.App;
import com.dalnorix.xul.Prop.XulPropNameCache;
import com.dalnorix.xul.XulUtils;
import com.dalnorix.xul.XulView;
import com.dalnorix.xulapp.message.XulSubscriber;
import com.dalnorix.xulapp.utils.XulTime;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The live player's UI: OK or left opens the channel list, right the play bill, menu the menu;
 * in the channel list up and down move through the channels and switch to the previous or next
 * category at its ends. Panels hide 5 seconds after the last key, the playing tip 5 seconds after
 * it shows. The first back shows the exit tip, the second leaves.
 */
public class LivePlayerUiSwitcher extends PlayerUiSwitcher {
    private static final String TAG = LivePlayerUiSwitcher.class.getSimpleName();
    /**
     * Id of the channel list that the controller's focus, category and shake calls act on.
     */
    private static final String CHANNEL_LIST = "channel_list_massive";
    private static final long AUTO_HIDE_MS = 5000;

    /** Time of the last key, in XulUtils.timestamp() units; -1 while no auto-hide is pending. */
    public long lastKeyEvent = -1;
    /** When the playing tip was shown, or -1. */
    public long lastPlayingUiTime = -1;

    private boolean barrageTipVisible = false;
    private boolean barrageQrVisible = false;
    private RemoveAbleRunnable hidePlayingTip;
    /**
     * Starts at epoch 0, so the first updateClock call always formats.
     */
    private final Date clockDate = new Date(0);
    /**
     * Reused on every format; its time zone is set from XulTime before each use.
     */
    private final SimpleDateFormat clockDateFormat = new SimpleDateFormat("HH:mm");

    public LivePlayerUiSwitcher(Player mp) {
        super(mp);
    }

    /**
     * Returns null for any other controller kind, so every caller below checks before using it.
     */
    private LivePlayerController getController() {
        PlayerController controller = mp.getController();
        return controller instanceof LivePlayerController ? (LivePlayerController) controller : null;
    }

    @XulSubscriber(tag = 6291457)
    public void onUpdateTimer(Object data) {
        // The clock refreshes on every timer message, even when no hide is pending.
        updateClock();
        // Example: a key at 20000 and a timer at 25001 give 5001 > 5000, so the panels hide; a
        // timer at 25000 still waits.
        if (lastKeyEvent >= 0 && XulUtils.timestamp() - lastKeyEvent > AUTO_HIDE_MS) {
            lastKeyEvent = -1;
            // The "1" and "2" passed as from only appear in log lines.
            showPlayList(false, "2");
            showPlaybill(false, "2");
            showMenu(false);
            showTitle(false);
            showPlayInfo(false);
        }
    }

    public void showPlayList(boolean show, String from) {
        // changed is taken before the show call. The check after it confirms that the base
        // actually applied the state, so the controller hears only real transitions.
        boolean changed = playlistVisible != show;
        Logger.i(TAG, "showPlayList " + show + " from " + from);
        showPlayList(show);
        LivePlayerController controller = getController();
        if (changed && playlistVisible == show && controller != null) {
            controller.onShowPlayList(show);
        }
    }

    public void showPlaybill(boolean show, String from) {
        boolean changed = playbillVisible != show;
        Logger.i(TAG, "showPlaybill " + show + " from " + from);
        showPlaybill(show);
        LivePlayerController controller = getController();
        if (changed && playbillVisible == show && controller != null) {
            controller.onShowPlayBill(show);
        }
    }

    @Override
    public void showTitle(boolean enabled) {
        boolean changed = titleVisible != enabled;
        super.showTitle(enabled);
        LivePlayerController controller = getController();
        // The channel icon is handled only when the title goes from hidden to shown.
        if (enabled && changed && controller != null) {
            controller.dealChannelIcon();
        }
    }

    @Override
    public void showPlayingTip(boolean enabled) {
        super.showPlayingTip(enabled);
        // Any earlier hide is cancelled first, so only the newest tip's timer runs and each
        // re-show restarts the 5 seconds.
        cancelShowPlayingTip();
        if (enabled) {
            lastPlayingUiTime = XulUtils.timestamp();
            hidePlayingTip = new RemoveAbleRunnable() {
                @Override
                protected void doRun() {
                    // Calls back into showPlayingTip(false), which cancels this task and drops the
                    // reference to it.
                    showPlayingTip(false);
                    lastPlayingUiTime = -1;
                }
            };
            App.getInstance().postDelayToMainLooper(hidePlayingTip, AUTO_HIDE_MS);
        }
    }

    /** Drops the pending hide of the playing tip. */
    public void cancelShowPlayingTip() {
        if (hidePlayingTip != null) {
            hidePlayingTip.cancel();
            hidePlayingTip = null;
        }
    }

    /** Playback paused: no panel or tip hides by itself until the next key. */
    public void pause() {
        lastKeyEvent = -1;
        cancelShowPlayingTip();
    }

    public void showBarrageTip(boolean show) {
        // toggleComponent returns the resulting state, so the flag changes only when the view
        // exists and was toggled.
        barrageTipVisible = toggleComponent("barrageTipView", barrageTipVisible, show);
    }

    public void showBarrageQr(boolean show) {
        barrageQrVisible = toggleComponent("barrageQrView", barrageQrVisible, show);
    }

    private boolean toggleComponent(String name, boolean visible, boolean show) {
        // Already in the requested state: no lookup and no redraw.
        if (visible == show) {
            return visible;
        }
        XulView view = mp.getUiComponent(name);
        // A missing component leaves the flag unchanged, so a later call tries again.
        if (view == null) {
            return visible;
        }
        if (show) {
            view.addClass("player-ui-shown");
        } else {
            view.removeClass("player-ui-shown");
        }
        // Redraws so the added or removed class takes effect before showUI changes visibility.
        view.resetRender();
        mp.showUI(name, show);
        return show;
    }

    /** The title's clock, re-rendered when the minute changes. */
    public void updateClock() {
        XulView title = mp.getUiComponent("TitleFrame");
        XulView clock = title == null ? null : title.findItemById("time");
        if (clock == null) {
            return;
        }
        long nowMs = XulTime.currentTimeMillis();
        // Compares whole seconds, so formatting runs at most once per second; the text is reset
        // only when the HH:mm string differs, about once a minute.
        if (nowMs / 1000 != clockDate.getTime() / 1000) {
            clockDate.setTime(nowMs);
            clockDateFormat.setTimeZone(XulTime.getTimeZone());
            String now = clockDateFormat.format(clockDate);
            if (!now.equals(clock.getAttrString(XulPropNameCache.TagId.TEXT))) {
                clock.setAttr(XulPropNameCache.TagId.TEXT, now);
                clock.resetRender();
            }
        }
    }

    @Override
    public boolean onKeyEvent(KeyEvent ev) {
        // Every key, including key-ups and keys passed on, restarts the hide countdown.
        lastKeyEvent = XulUtils.timestamp();
        int keyCode = ev.getKeyCode();
        boolean down = ev.getAction() == KeyEvent.ACTION_DOWN;
        LivePlayerController controller = getController();

        // Back closes the list first, then the play bill, then the menu. With none of them open,
        // the first back shows the exit tip. A back while the tip shows goes to the controller and
        // returns false, leaving the key unconsumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!down) {
                return false;
            }
            if (playlistVisible) {
                showPlayList(false, "1");
            } else if (playbillVisible) {
                showPlaybill(false, "1");
            } else if (menuVisible) {
                showMenu(false);
            } else if (!_toastVisible) {
                showToast(true, EXIT_TIP);
            } else {
                if (controller != null) {
                    controller.onKeyBack();
                }
                return false;
            }
            return true;
        }
        // While any of these is open, keys go through the base switcher.
        if (exitPageVisible || menuVisible || playbillVisible) {
            return super.onKeyEvent(ev);
        }
        if (playlistVisible) {
            // Only up and down key-downs are handled here. Up on the first item moves to the
            // previous category, down on the last item moves to the next, and otherwise the list
            // shakes; all other cases return false.
            if (down && controller != null && (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN)) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP && controller.focusOnFirstItem(CHANNEL_LIST)) {
                    return controller.switchPreCategory(CHANNEL_LIST);
                }
                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && controller.focusOnLastItem(CHANNEL_LIST)) {
                    return controller.switchNextCategory(CHANNEL_LIST);
                }
                controller.playListShake(CHANNEL_LIST, ev);
            }
            return false;
        }
        // From here on, key-ups are not consumed.
        if (!down) {
            return false;
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
                // Every panel hides before the menu opens.
                showAllUI(false);
                showMenu(true);
                return true;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_DPAD_LEFT:
                // Clears the exit tip, so a back after the list closes starts the exit sequence
                // again.
                showToast(false, "");
                showPlayList(true, "1");
                return true;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                // Right is consumed even when no play bill can show.
                if (controller != null && controller.hasPlayBill() && !controller.isForceHidPlayBill()) {
                    showToast(false, "");
                    showPlaybill(true, "1");
                }
                return true;
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
                showTitle(true);
                showPlayInfo(true);
                return true;
            default:
                return false;
        }
    }

    @Override
    public void destroy() {
        // The pending tip hide is cancelled before the base tears down, so it cannot run
        // afterwards.
        cancelShowPlayingTip();
        super.destroy();
    }
}
