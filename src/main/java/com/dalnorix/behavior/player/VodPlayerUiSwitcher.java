/*
 * Drives the on-demand player's overlay UI. It turns remote keys, touch and pointer motion into
 * showing or hiding the playlist, menu, title, control bar, toasts and pause image, and passes
 * seeks to the player's seek controller. A subscribed timer callback refreshes the clock and
 * re-checks the preview hint. The same callback hides every overlay once more than 4000 ms have
 * passed since the last input, which onKeyEvent and onTouchKeyEvent store in _lastKeyEvent. A
 * single pending runnable in autoHideCancel closes an automatically opened playlist after 5000 ms,
 * and every path that abandons that runnable cancels it first.
 */
package com.dalnorix.behavior.player;

import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.dalnorix.config.AppFuncCfg;
import com.dalnorix.core.utils.AppKiller;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.core.utils.RemoveAbleRunnable;
import com.dalnorix.hunan.App;
import com.dalnorix.xul.Prop.XulPropNameCache;
import com.dalnorix.xul.XulUtils;
import com.dalnorix.xul.XulView;
import com.dalnorix.xulapp.XulApplication;
import com.dalnorix.xulapp.message.XulSubscriber;
import com.dalnorix.xulapp.utils.XulTime;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 点播Ui切换逻辑
 * <p/>
 */
public class VodPlayerUiSwitcher extends PlayerUiSwitcher {

    private static final String TAG = VodPlayerUiSwitcher.class.getSimpleName();
    /**
     * At most one playlist auto-hide task is pending; the old one is cancelled before a new one is
     * stored, so a stale task cannot close a playlist opened later.
     */
    private RemoveAbleRunnable autoHideCancel;
    /**
     * Holds the instant last formatted by updateClock, which lets it skip work until the
     * wall-clock second changes; the "HH:mm" format gives e.g. "09:05".
     */
    protected final Date clockDate = new Date();
    protected final SimpleDateFormat clockDateFormat = new SimpleDateFormat("HH:mm");

    public VodPlayerUiSwitcher(Player mp) {
        super(mp);
    }

    /**
     * Time of the last key or touch input from XulUtils.timestamp(); -1 means no auto-hide
     * countdown is running, and the timer resets it to -1 after hiding so it does not hide again
     * on every tick.
     */
    public long _lastKeyEvent = -1;

    /**
     * Runs whenever a message with this tag is posted; the clock and preview hint are updated
     * before the countdown check, so they refresh even when no input was recorded.
     */
    @XulSubscriber(tag = 6291457)
    public void onUpdateTimer(Object data) {
        updateClock();
        checkShowPreview();

        if (_lastKeyEvent < 0) {
            return;
        }
        long sinceLastKey = XulUtils.timestamp() - _lastKeyEvent;

        if (!isAnyViewVisible()) {
            return;
        }
        // Example: last key at 10000 ms and a tick at 13500 gives 3500, which keeps the UI; a tick
        // at 14100 gives 4100, so the countdown is cleared and everything is hidden.
        if (sinceLastKey <= 4000) {
            // 4秒自动隐藏所有ui
            return;
        }
        _lastKeyEvent = -1;

        showAllUI(false);
    }

    @Override
    public void showAllUI(boolean show) {
        // The offline tip is left on screen; any other toast is cleared together with the
        // overlays.
        if (!isShowOfflineTips()) {
            showToast(false, "");
        }
        mp.showUI("[ALL]", show);
        showPlaybill(show);
        showMenu(show);
        showTitle(show);
        showControlBar(show);
        showTitle(show);
    }

    /**
     * The trial hint is shown only when a controller exists, it is in preview mode and media is
     * running, and no blocking overlay is up; in every other case, including a null controller, it
     * is hidden.
     */
    protected void checkShowPreview() {
        boolean isShowPreview = false;
        VodPlayerController controller = getController();
        if (controller != null && controller.isPreview() && mp.isMediaRunning()) {
            //片头广告、菜单、播放列表、加载中或退出页显示时，不显示试看提示
            if (controller.videoAdVisible || menuVisible || playlistVisible
                    || controller.isPageLoadingVisible || exitPageVisible) {
                isShowPreview = false;
            } else {
                isShowPreview = true;
            }
        }
        showPreviewView(isShowPreview);
    }

    @Override
    public void showVideoLoading(boolean show) {
        super.showVideoLoading(show);
    }

    /**
     * The existing hide task is cancelled first. If the control bar is up, the seek controller is
     * reset and then gets a synthetic right-key release. The method then hides all overlays and
     * the extra toast, opens the playlist and schedules its hide 5000 ms later on the main looper.
     */
    public void autoShowPlaylist() {
        Logger.d(TAG,"autoShowPlaylist in:"+_lastKeyEvent);
        if (autoHideCancel != null) {
            autoHideCancel.cancel();
        }
        autoHideCancel = new RemoveAbleRunnable() {
            @Override
            protected void doRun() {
                Logger.d(TAG,"showPlayList in");
                showPlayList(false);
            }
        };
        if (_controlBarVisible) {
            Logger.d(TAG,"autoShowPlaylist reset");
            if (mp.getSeekController() != null) {
                mp.getSeekController().reset();
            }
        }
        if (_controlBarVisible) {
            // This is sent while _controlBarVisible is still true, because showAllUI below hides
            // the bar.
            dispatchSeekControllerEvents(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT));
        }
        showAllUI(false);
        showExtToast(false, "");
        showPlayList(true);
        XulApplication.getAppInstance().postDelayToMainLooper(autoHideCancel, 5000);
    }

    /**
     * Returns early when there is no playlist component, when its morePage view is open and the
     * menu is not, or when the list is already in the requested state. This last guard means the
     * controller callbacks and the PV report fire only on a real change.
     */
    @Override
    public void showPlayList(boolean show) {
        XulView component = mp.getUiComponent("PlayList");
        if (component == null) {
            return;
        }
        XulView morePage = component.findItemById("morePage");
        if (morePage !=null &&morePage.isVisible() && !menuVisible) {
            return;
        }
        if (playlistVisible == show) {
            return;
        }
        super.showPlayList(show);
        XulView playList = component.findItemById("root");
        if (show) {
            playList.addClass("visible");
            if (getController() != null) {
                getController().onPlaylistShow();
                getController().reportVipReachPV();
            }
        } else {
            if (getController() != null) {
                getController().restorePlayList();
            }
            playList.removeClass("visible");
            if(getController() != null && getController().isFirstOrResumeIn){
                getController().showContinueToast();
                // Clearing the flag limits the continue-play toast to the first playlist hide
                // after entering or resuming.
                getController().isFirstOrResumeIn = false;
            }
            if (morePage != null) {
                // On hide, the more-page view is collapsed so the next open starts from the plain
                // list.
                morePage.setStyle("display", "none");
                morePage.resetRender();
            }
        }
        playList.resetRender();

        // The title follows the playlist only when the control bar is hidden, because the bar
        // keeps its own title shown.
        if (!_controlBarVisible) {
            showTitle(show);
        }
        showPauseAdLogic(show);
    }

    /**
     * The playlist is not counted, so the 4-second timer never closes a playlist shown on its own;
     * the playlist uses its own 5000 ms task instead.
     */
    private boolean isAnyViewVisible() {
        return menuVisible || titleVisible ||
                _controlBarVisible || _adImgVisible;
    }

    @Override
    public void showTitle(boolean show) {
        // A hide request is ignored while the playlist or control bar is up, keeping the title
        // attached to them; a show request always passes.
        if (show || (!playlistVisible && !_controlBarVisible)) {
            super.showTitle(show);
        }
    }

    /**
     * The info label gets msg on show and is emptied on hide. When the component is absent,
     * nothing changes, _exToastVisible included.
     */
    public void showExtToast(boolean show, String msg) {
        Logger.d(TAG, "showExtToast show: " + show + ", msg: " + msg);
        if (mp.getUiComponent("extToast") == null) {
            return;
        }
        XulView vtInfo = mp.getUiComponent("extToast").findItemById("info");
        if (show) {
            if (vtInfo != null) {
                vtInfo.setAttr(XulPropNameCache.TagId.TEXT, msg);
                vtInfo.resetRender();
            }
        } else {
            if (vtInfo != null) {
                vtInfo.setAttr(XulPropNameCache.TagId.TEXT, "");
                vtInfo.resetRender();
            }
        }

        mp.showUI("extToast", show);
        _exToastVisible = show;
    }

    /**
     * Records the input time, then lets the quit dialog (after cancelling the continue-play timer)
     * and the exit page take the event first. A visible playlist stops its auto-hide and hides the
     * control bar before the remaining checks.
     */
    @Override
    public boolean onTouchKeyEvent(MotionEvent event) {
        _lastKeyEvent = XulUtils.timestamp();
        if (quitVisible) {
            if (getController() != null) {
                getController().cancelConPlayTimer();
            }
            return super.onTouchKeyEvent(event);
        }

        if (exitPageVisible) {
            return super.onTouchKeyEvent(event);
        }
        if (playlistVisible) {
            if (autoHideCancel != null) {
                autoHideCancel.cancel();
                autoHideCancel = null;
            }
            showControlBar(false);
        }

        // Because of short-circuiting, the scroll handler runs only when no menu, pause ad,
        // playlist or ad image is up; events it declines go to the base class, and events it
        // handles are consumed here.
        if (menuVisible || pauseAdVisible || playlistVisible || _adImgVisible || !handleScrollMotionEvent(event)) {
            if (pauseAdVisible) {
                // While paused, lifting a finger also acts as an OK press, which resumes playback
                // through the normal key path.
                switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    fireKeyEvent(KeyEvent.KEYCODE_DPAD_CENTER);
                    break;
                }
            }
            return super.onTouchKeyEvent(event);
        }
        return true;
    }

    private boolean isInControlBarRange(MotionEvent event) {
        // The pointer counts as over the control-bar area when its y is greater than the value
        // App.Operation returns for 580.
        return event.getY() > App.Operation(580);
    }

    /**
     * Non-pointer sources return false so the caller hands them to the base class. Pointer actions
     * are mapped to the same effects as remote keys, and the seek controller sees presses and
     * moves only while the bar is visible.
     */
    public boolean handleScrollMotionEvent(MotionEvent event) {
        Logger.d(TAG, "handleScrollMotionEvent getAction=" + event.getAction()+","+_controlBarVisible);
        if ((event.getSource() & InputDevice.SOURCE_CLASS_POINTER) == 0) {
            return false;
        }
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            if(_controlBarVisible){
                mp.getSeekController().onMotionEvent(event);
            }
            return true;
        case MotionEvent.ACTION_UP:
            // The seek controller gets the first chance at a release; if it consumes it, no tap or
            // drag seek follows.
            if (mp.getSeekController().onMotionEvent(event)) {
                return true;
            }
            if (_controlBarVisible) {
                PlayerControlBarAdapter adapter = getController().getControlBarAdapter();
                float per = adapter.getDragPercent(event.getX(), event.getY());
                // Example: a drag percent of 0.3 becomes 30; with a current seek position of 45,
                // 45 > 30 picks direction -1, so the seek goes back to 30%.
                if (per > -1 && per <= 1) {
                	float lastPercent = ((TestSeekController)mp.getSeekController()).getCurrentSeekPos();
                	Logger.d(TAG, "handleScrollMotionEvent, doSeek, lastPercent:" + lastPercent + "," +(per * 100));
					if(lastPercent > per *100){
						updateDirection(-1, per);
					}else{
						updateDirection(1, per);
					}
                    return true;
                }
            }
            // A release that is not a seek acts as an OK press.
            fireKeyEvent(KeyEvent.KEYCODE_DPAD_CENTER);
            return true;
        case MotionEvent.ACTION_MOVE:
        case MotionEvent.ACTION_HOVER_MOVE:
            VodPlayerController controller = getController();
            // Moving the pointer into the lower band while the bar is hidden and no page is
            // loading acts as an up key, which shows the bar.
            if (!_controlBarVisible && !controller.isPageLoadingVisible && isInControlBarRange(event)) {
                fireKeyEvent(KeyEvent.KEYCODE_DPAD_UP);
                return true;
            }

            if(_controlBarVisible){
                mp.getSeekController().onMotionEvent(event);
            }
            return true;
        case MotionEvent.ACTION_SCROLL:
            // A scroll wheel acts as the down key to open the playlist; when the list is already
            // open, it falls through and returns false.
            if(!playlistVisible){
                fireKeyEvent(KeyEvent.KEYCODE_DPAD_DOWN);
                return true;
            }
            break;
        }

        return false;
    }

    /**
     * Sets the target percent (0 to 100) on the seek controller, then sends a start and stop pair
     * of fast-forward or rewind notifications to apply it in one step.
     */
    protected void updateDirection(int _seekDirection, float per) {

        if (mp.getSeekController() != null) {
            mp.getSeekController().notifySeekPos(per * 100);
        }
        if (_seekDirection > 0) {
            mp.getSeekController().notifySeekFastForward(true);
            mp.getSeekController().notifySeekFastForward(false);
        } else {
            mp.getSeekController().notifySeekRewind(true);
            mp.getSeekController().notifySeekRewind(false);
        }
    }

    /**
     * Records the input time, then treats a back-key press as a priority chain: playlist, menu,
     * pause ad, control bar, exit page, a float ad closable by back, and the continue-play toast.
     * A handled branch consumes the key. Returning false lets the back key propagate.
     */
    @Override
    public boolean onKeyEvent(KeyEvent ev) {
        _lastKeyEvent = XulUtils.timestamp();
        int keyCode = ev.getKeyCode();
        int keyAction = ev.getAction();

        VodPlayerController controller = getController();
        Logger.d(TAG, "onKeyEvent::" + ev);

        if (keyCode == KeyEvent.KEYCODE_BACK && ev.getAction() == KeyEvent.ACTION_DOWN) {
            if (playlistVisible) {
                // The controller may consume back inside the playlist; only if it does not is the
                // list closed and the episode tip scheduled.
                if (controller == null || !controller.dealPlayListKey(ev)) {
                    showPlayList(false);
                    Logger.d(TAG, "返回键 -> 播放列表隐藏，显示提示");
                    if (controller != null) {
                        controller.delayHideEpisodeTip();
                    }
                }
            } else if (menuVisible) {
                showMenu(false);
            } else if (pauseAdVisible) {
                showAdImg(false);
            } else if (_controlBarVisible && !AppFuncCfg.FUNCTION_ENABLE_MOUSE) {
                showControlBar(false);
                showTitle(false);
            } else if (exitPageVisible) {
                showExit(false);
            } else if (controller != null && controller.isReturnKeyCloseFloatAd() && controller.isFloatAdShowed()) {
                controller.dismissFloatAdView();
            } else if (_toastVisible && getToastContent().contains("自动为您续播 ：")) {
                if (controller != null) {
                    controller.restoreToHead();
                }
                showToast(false, "");
            } else if (!exitPageVisible && AppKiller.checkToExitPage()) {
                return false;
            } else if (!_toastVisible) {
                // 通知展示返回键提示
                if (controller != null) {
                    // The first back press with no toast up shows an exit hint; a second press
                    // while a toast is visible reaches the last branch and returns false.
                    controller.showToast("再按一次\"返回\"键退出当前播放");
                }
            } else { // 二次返回
                return false;
            }

            return true;
        }

        // Other keys are checked in a fixed order that sets priority: exit page, quit dialog, menu
        // key, playlist, menu, preview purchase, video ad, float purchase, control bar, then the
        // down, OK/left/right and up keys.
        if (exitPageVisible) {
            return super.onKeyEvent(ev);
        }
        if (quitVisible && controller != null) {

            // Moving the focus in the quit dialog stops the continue-play countdown before the
            // controller handles the key.
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                controller.cancelConPlayTimer();
            }
            return controller.dealKeyEvent(ev);
        }

        if (controller != null && !controller.videoAdVisible
            && keyCode == KeyEvent.KEYCODE_MENU && keyAction == KeyEvent.ACTION_DOWN) {
            showAllUI(false);
            showMenu(true);
            showPlayList(false);//菜单
            return true;
        }

        if (playlistVisible && controller != null) {
            if (autoHideCancel != null) {
                autoHideCancel.cancel();
                autoHideCancel = null;
            }
            showControlBar(false);
            return controller.dealPlayListKey(ev);
        }

        if (menuVisible) {
            return super.onKeyEvent(ev);
        }

        if (previewVisible && keyAction == KeyEvent.ACTION_DOWN &&
                (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)) {
            if (keyAction == KeyEvent.ACTION_DOWN && controller != null) {
                controller.buyProduct(controller.getReportClocation());
            }
            return true;
        }
        // Down is kept out of ad handling so it can still open the playlist during a video ad, as
        // onUserShowEpisodeDuringAd below expects.
        if (controller != null && controller.videoAdVisible && keyCode != KeyEvent.KEYCODE_DPAD_DOWN) {
            return controller.dealKeyEvent(ev);
        }
        if (floatVisible &&
                (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) &&
                keyAction == KeyEvent.ACTION_DOWN) {
            showAllUI(false);
            if (controller != null) {
                controller.buyProduct(controller.getReportClocation());
            }
            return true;
        }

        // Keys the bar does not consume, such as up or down, fall through to the checks below.
        if (_controlBarVisible && dealControlBar(ev)) {
            return true;
        }

        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && keyAction == KeyEvent.ACTION_DOWN) { // 显示播放列表
            if (autoHideCancel != null) {
                autoHideCancel.cancel();
                autoHideCancel = null;
            }
            showAllUI(false);
            showExtToast(false, "");
            if (controller != null) {
                controller.onUserShowEpisodeDuringAd();
            }
            showPlayList(true);
            showEpisodeTip(false, false);
            Logger.d(TAG, "down key > show playList, hide episode tip");
            return true;
        }
        
        // With the bar hidden, the first OK, play-pause, left or right press both shows the bar
        // and applies the key. The key is consumed even when the conditions fail, e.g. during an
        // ad.
        if ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE || keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ) &&
            keyAction == KeyEvent.ACTION_DOWN) {
            if(!floatVisible && mp.isMediaRunning() && controller != null
                    && !controller.isMidTipVisible() && !controller.isPlayingAd()) {
                showControlBar(true);
                dealControlBar(ev);
                showTitle(true);
            }
            
            return true;
        }

        // 如果正在广告，不展示上下步进条、标题条
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP && keyAction == KeyEvent.ACTION_DOWN && !playlistVisible
                && controller != null && !controller.isPlayingAd() && mp.isMediaRunning()) {
            Logger.d("上键 - > 显示进度");
            showControlBar(true);
            showTitle(true);
            return true;
        }
        return super.onKeyEvent(ev);
    }

    /**
     * The cast assumes the player's controller is a VodPlayerController; callers handle a null
     * result.
     */
    protected VodPlayerController getController() {
        return (VodPlayerController) mp.getController();
    }

    /**
     * Returns an empty string when the toast component or its info view is missing, so the
     * back-key check can call contains on the result.
     */
    private String getToastContent() {
        if (mp.getUiComponent("toast") == null) {
            return "";
        }
        XulView vtInfo = mp.getUiComponent("toast").findItemById("info");
        if (vtInfo != null) {
            return vtInfo.getAttrString(XulPropNameCache.TagId.TEXT);
        }
        return "";
    }

    @Override
    public void showControlBar(boolean show) {
        // An open menu forces the bar hidden even on a show request; the pause toast is still
        // updated with the requested flag.
        if (show && !menuVisible) {
            super.showControlBar(true);
        } else {
            super.showControlBar(false);
        }
        showPauseAdLogic(show);
        if (!show) {
            // Only a TestSeekController is told the bar went away.
            if (mp.getSeekController() instanceof TestSeekController) {
                ((TestSeekController)mp.getSeekController()).onInvisible();
            }
        }
    }

    /**
     * While paused, the pause hint is hidden when another overlay opens and shown again when it
     * closes, e.g. showMenu(true) calls showToast(false, ...).
     */
    private void showPauseAdLogic(boolean show) {
        // 暂停状态下，其他界面显隐后更新暂停提示
        if (pauseAdVisible) {
            showToast(!show, "已暂停，按\"ok\"键继续播放");
        }
    }

    @Override
    public void showFloatView(boolean show) {

        // Once the controller reports the video already played, a show request only marks media as
        // running and the float view is not shown; otherwise the base class runs, and on show the
        // float ad and pause image are also closed.
        if (show && getController() != null && getController().isPlayed()) {
            mp.setMediaRunning(true);
        } else {
            super.showFloatView(show);
            if (show) {
                if (getController() != null) {
                    getController().closeFloatAd();
                }
                showAdImg(false);
            }
        }

    }

    @Override
    public void showMenu(boolean show) {
        super.showMenu(show);
        showPauseAdLogic(show);
    }

    public void showAdImg(boolean show) {
        if (getController() != null) {
            if (show) {
                getController().showPauseImage();
            } else {
                getController().hidePauseImage();
            }
        }
    }

    /**
     * Play and pause keys toggle playback and sync the pause image with mp._paused, and they
     * report the key as consumed even when media is not running. Seek keys go to the seek
     * controller only while media runs, and its result is returned; otherwise false is returned.
     */
    private boolean dealControlBar(KeyEvent ev) {
        boolean res = false;
        int keyCode = ev.getKeyCode();
        if ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER
             || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE  || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY)
            && ev.getAction() == KeyEvent.ACTION_DOWN) {
            if(mp.isMediaRunning()) {
                togglePlayPause();
                showToast(false, "");
                showAdImg(mp._paused);
            }
            res = true;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ||
                keyCode == KeyEvent.KEYCODE_MEDIA_REWIND || keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD) {

            if (mp.isMediaRunning()) {
                showToast(false, "");
                showAdImg(false);
                res = dispatchSeekControllerEvents(ev);
            }
        }
        return res;
    }

    public void updateClock() {

        XulView w = mp.getUiComponent("TitleFrame");
        if (w != null) {
            XulView clock = w.findItemById("time");
            if (clock == null) {
                Logger.e(TAG, "clockLabel is null.");
                return;
            }

            // During an ad or a mid-roll tip, the clock is blanked instead of updated.
            if (getController() != null && (getController().isPlayingAd() || getController().isMidTipVisible())) {
                clock.setAttr(XulPropNameCache.TagId.TEXT, "");
                clock.resetRender();
                return;
            }

            long nowMs = XulTime.currentTimeMillis();

            // Formatting happens only when the second changes, and rendering only when the text
            // changes. Example: from 10:15:07 to 10:15:08 the second differs, but "10:15" matches
            // the label, so nothing is redrawn.
            if ((nowMs / 1000) != (clockDate.getTime() / 1000)) {
                clockDate.setTime(nowMs);
                // The zone is reapplied before every format, so a zone change in XulTime shows on
                // the next second.
                clockDateFormat.setTimeZone(XulTime.getTimeZone());
                String nowStr = clockDateFormat.format(clockDate);
                String prevTime = clock.getAttrString(XulPropNameCache.TagId.TEXT);
                if (!prevTime.equals(nowStr)) {
                    clock.setAttr(XulPropNameCache.TagId.TEXT, nowStr);
                    clock.resetRender();
                }
            }
        }
    }

    @Override
    public void destroy() {

        // Cancelling the pending task keeps the playlist hide from running on a destroyed
        // switcher.
        if (autoHideCancel != null) {
            autoHideCancel.cancel();
            autoHideCancel = null;
        }
        super.destroy();
    }
}
