package com.dalnorix.media.player;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.RelativeLayout;
import com.dalnorix.core.domain.TerminalRealtimeParam;
import com.dalnorix.core.domain.TerminalRealtimeParamList;
import com.dalnorix.core.domain.VideoIndex;
import com.dalnorix.core.domain.VideoInfo;
import com.dalnorix.core.logic.GlobalLogic;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.core.utils.UIHelper;
import com.dalnorix.hunan.DialogActivity;
import com.dalnorix.report.pay.PayReportHelper;
import com.dalnorix.report.pay.VodPayInfo;
import com.dalnorix.sccms.api.SccmsApiGetTerminalRealtimeParamsTask;
import com.dalnorix.server.api.manage.ServerApiCommonError;
import com.dalnorix.server.api.manage.ServerApiManager;
import com.dalnorix.server.api.manage.ServerApiTaskInfo;
import java.util.Formatter;

public class MplayerVODViewSpecial extends RelativeLayout {
    private static final String TAG = MplayerVODViewSpecial.class.getSimpleName();
    private Context mContext;

    private MediaPlayerCore mMediaPlayerCore = null;
    private VideoInfo mCurVideoInfo;

    private MplayerRetryLogic mRetryLogic;
    private int mUpdateInteractiveMenuTaskId;

    private String mInteractiveHistoryWebUrl = "";
    private boolean mIsKeyDown;
    private int mNoOprTick = 0;

    private MplayerSeekBar mSeekBar;
    private MplayerTitleView mTitleView;
    private MplayerNoticeView mNoticeView;
    private MplayerMenuView mMenuView;
    private MplayerInteractiveWebView mInteractiveWebView;

    private boolean notShowFloatAd = false;


    private StringBuilder mFormatBuilder;
    private Formatter mFormatter;

    private SpecialPlayerEpisodeView mSpecialPlayerEpisodeView;
    private MplayerAdPlayerViewV2 mAdPlayerView;

    private boolean mNotifyFirstFrameStart;
    private boolean mNotifyContinuePlay;

    private void updateInteractiveMenu() {
        mUpdateInteractiveMenuTaskId = ServerApiManager.i().APIGetTerminalRealtimeParamsTask(new SccmsApiGetTerminalRealtimeParamsTask.IGetTerminalRealtimeParamsTaskListener() {
            @Override
            public void onError(ServerApiTaskInfo taskInfo, ServerApiCommonError error) {
                Logger.e(TAG, "APIGetTerminalRealtimeParamsTask onError: " + error.toString());
                // Only the newest request may change the menu; a reply to an older request is
                // dropped so it cannot override a later result. A failed request removes the
                // interactive item.
                if (mUpdateInteractiveMenuTaskId != taskInfo.getTaskId()) {
                    Logger.e(TAG, "APIGetTerminalRealtimeParamsTask onSuccess,  invalid task!");
                    return;
                }
                addOrRemoveInteractiveMenu(false);
            }

            @Override
            public void onSuccess(ServerApiTaskInfo taskInfo, TerminalRealtimeParamList result) {
                Logger.d(TAG, "APIGetTerminalRealtimeParamsTask onSuccess: " + result.toString());
                if (mUpdateInteractiveMenuTaskId != taskInfo.getTaskId()) {
                    Logger.e(TAG, "APIGetTerminalRealtimeParamsTask onSuccess,  invalid task!");
                    return;
                }
                TerminalRealtimeParam param = result.getInteractiveMenuParam();
                // A missing parameter or an empty URL removes the item, so the menu never offers
                // an entry with no page to open.
                if (param == null || TextUtils.isEmpty(param.value)) {
                    addOrRemoveInteractiveMenu(false);
                    return;
                }
                mInteractiveHistoryWebUrl = param.value;
                Logger.i(TAG, "add interactive menu, url: " + mInteractiveHistoryWebUrl);
                addOrRemoveInteractiveMenu(true);
            }
        });
    }

    private void addOrRemoveInteractiveMenu(boolean need) {

        Logger.d(TAG, (need ? "添加" : "删除") + "互动菜单");

        if (need) {
            // Checking first keeps the flag from being added twice and skips a redraw when nothing
            // changed. Removal below follows the same rule.
            if (!mMenuView.hasItem(128)) {
                mMenuView.addItemFlag(128);
                Logger.d(TAG, "addOrRemoveInteractiveMenu refreshMenu render is ready? " + mMenuView.isRenderReady());
                mMenuView.refreshView();
            }
        } else {
            if (mMenuView.hasItem(128)) {
                mMenuView.removeItemByFlag(128);
                mMenuView.refreshView();
            }
        }
    }

    private boolean isRetryRequest() {
        // State 256 is checked against the request limit; every other state is checked against the
        // retry limit.
        if (mRetryLogic.state == 256) {
            return mRetryLogic.isCanRequest();
        } else {
            return mRetryLogic.isCanRetry();
        }
    }

    /**
     * Returns whether a retry was started. When it is false, nothing was stopped or replayed.
     */
    private boolean retryRequest(boolean autoMode, String logInfo) {
        boolean canRetry = this.isRetryRequest();
        if (canRetry) {
            this.doRetry(autoMode, logInfo);
        }

        return canRetry;
    }

    private void doRetry(boolean autoMode, String logInfo) {
        // The code-rate category is updated before the count and the restart, so the new attempt
        // uses it. The player is stopped before playVideo so two sessions never overlap.
        updateChangeCodeRateCategoryWhenRetry();

        Logger.d(TAG, "start to retry.");
        mRetryLogic.print(logInfo);
        mRetryLogic.addPlayRequestCount();
        stopPlayer();
        playVideo(autoMode);
    }

    public String timeToHHMMSSShow(int time) {
        int totalSeconds = time / 1000;
        int curSecond = totalSeconds % 60;
        int curMinute = totalSeconds / 60 % 60;
        int curHour = totalSeconds / 3600;
        // The builder is shared between calls, so it is emptied first. Otherwise text from an
        // earlier call could end up in front of this result. This also means the method must not
        // run on two threads at once.
        mFormatBuilder.setLength(0);
        // Milliseconds in, whole seconds out, and the hour field is always printed. For example
        // 3723000 gives "01:02:03", 125999 gives "00:02:05", and 360000000 gives "100:00:00"
        // because hours are not wrapped.
        final String timeStr = curHour > 0 ? mFormatter.format("%02d:%02d:%02d",
                curHour, curMinute, curSecond).toString() :
                mFormatter.format("00:%02d:%02d",
                        curMinute, curSecond).toString();
        return timeStr;

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        Logger.d(TAG, "dispatchKeyEvent event: " + event);

        boolean mIntercepted = true;

        // While the interactive web page is up, it gets every key except MENU and BACK, and the
        // key is always reported as consumed. MENU and BACK fall through so the overlays and the
        // back cascade below still work.
        if (this.isInteractiveWebShowing() && event.getKeyCode() != KeyEvent.KEYCODE_MENU && event.getKeyCode() != KeyEvent.KEYCODE_BACK) {
            Logger.d(TAG, "InteractiveWebView DEAL KEY !");
            mInteractiveWebView.dispatchKeyEvent(event);
            return mIntercepted;
        }

        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // Any key press resets the idle counter. It also marks that a press was seen, which
            // the key-up branch checks.
            mNoOprTick = 0;
            mIsKeyDown = true;

            int keyCode = event.getKeyCode();
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    // On key press, BACK is only passed to the web page. All other BACK handling
                    // waits for the release.
                    if (isInteractiveWebShowing()) {
                        Logger.d(TAG, "InteractiveWebView DEAL BACK KEY DOWN!");
                        mInteractiveWebView.dispatchKeyEvent(event);
                    }
                    break;

                case KeyEvent.KEYCODE_ENTER:
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    // The front ad handles OK before the function-key check. This lets the ad
                    // react even when other keys are ignored.
                    if (dealOKPressWhenPlayFrontVideoAd(event)) {
                        Logger.d(TAG, "DEAL PLAY FRONT VIDEO AD WHEN ENTER DOWN!");
                        break;
                    }

                    if (!isDealFuncKey()) {
                        Logger.d(TAG, "NOT DEAL ENTER KEY DOWN!");
                        break;
                    }

                    // Every arrow and OK key goes to the first visible layer: menu, then episode
                    // view, then seek bar and title.
                    if (mMenuView.getVisibility() == VISIBLE) { // 菜单显示拦截确认键
                        Logger.d(TAG, "MENU DEAL ENTER KEY DOWN!");
                        mIntercepted = mMenuView.dispatchKeyEvent(event);

                    } else if (mSpecialPlayerEpisodeView.isVisible()) {
                        Logger.d(TAG, "EpisodeView DEAL ENTER KEY DOWN!");
                        mIntercepted = mSpecialPlayerEpisodeView.onInputEvent(event);

                    } else {
                        Logger.d(TAG, "SeekBar DEAL ENTER KEY DOWN!");
                        mSeekBar.onInputEvent(event);
                        mTitleView.onInputEvent(event);
                    }
                    break;

                case KeyEvent.KEYCODE_DPAD_UP:
                    if (!isDealFuncKey()) {
                        Logger.d(TAG, "NOT DEAL UP KEY DOWN!");
                        break;
                    }

                    if (mMenuView.getVisibility() == VISIBLE) { // 菜单显示拦截上键
                        Logger.d(TAG, "MENU DEAL UP KEY DOWN!");
                        mIntercepted = mMenuView.dispatchKeyEvent(event);

                    } else if (mSpecialPlayerEpisodeView.isVisible()) {
                        Logger.d(TAG, "EpisodeView DEAL UP KEY DOWN!");
                        mSpecialPlayerEpisodeView.onInputEvent(event);

                    } else {
                        // With no overlay showing, up or down opens the episode list and hides the
                        // control bar, so the two are never shown together.
                        Logger.d(TAG, "SHOW EpisodeView WHEN UP KEY DOWN!");
                        mSpecialPlayerEpisodeView.setDisplay(true);
                        hideControlBar();
                    }
                    break;

                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (!isDealFuncKey()) {
                        Logger.d(TAG, "NOT DEAL DOWN KEY DOWN!");
                        break;
                    }

                    if (mMenuView.getVisibility() == VISIBLE) { // 菜单显示拦截下键
                        Logger.d(TAG, "MENU DEAL DOWN KEY DOWN!");
                        mIntercepted = mMenuView.dispatchKeyEvent(event);

                    } else if (mSpecialPlayerEpisodeView.isVisible()) {
                        Logger.d(TAG, "EpisodeView DEAL DOWN KEY DOWN!");
                        mIntercepted = mSpecialPlayerEpisodeView.onInputEvent(event);

                    } else {
                        Logger.d(TAG, "SHOW EpisodeView WHEN UP KEY DOWN!");
                        mSpecialPlayerEpisodeView.setDisplay(true);
                        hideControlBar();
                    }
                    break;

                case KeyEvent.KEYCODE_DPAD_LEFT:
                    if (!isDealFuncKey()) {
                        Logger.d(TAG, "NOT DEAL LEFT KEY DOWN!");
                        break;
                    }

                    if (mMenuView.getVisibility() == VISIBLE) { // 菜单显示拦截左键
                        Logger.d(TAG, "MENU DEAL LEFT KEY DOWN!");
                        mIntercepted = mMenuView.dispatchKeyEvent(event);

                    } else if (mSpecialPlayerEpisodeView.isVisible()) {
                        Logger.d(TAG, "EpisodeView DEAL LEFT KEY DOWN!");
                        mIntercepted = mSpecialPlayerEpisodeView.onInputEvent(event);

                    } else if (!mNotifyFirstFrameStart) {
                        Logger.d(TAG, "First Frame not start. SeekBar NOT DEAL LEFT KEY DOWN!");
                        break;

                    } else if (!mNotifyContinuePlay) {
                        Logger.d(TAG, "SeekBar DEAL LEFT KEY DOWN!");
                        mSeekBar.onInputEvent(event);
                        mTitleView.onInputEvent(event);

                    } else {
                        Logger.d(TAG, "NotifyContinuePlay SeekBar NOT DEAL LEFT KEY DOWN!");
                        break;
                    }
                    break;

                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (!isDealFuncKey()) {
                        Logger.d(TAG, "NOT DEAL RIGHT KEY DOWN!");
                        break;
                    }

                    if (mMenuView.getVisibility() == VISIBLE) { // 菜单显示拦截右键
                        Logger.d(TAG, "MENU DEAL RIGHT KEY DOWN!");
                        mIntercepted = mMenuView.dispatchKeyEvent(event);

                    } else if (mSpecialPlayerEpisodeView.isVisible()) {
                        Logger.d(TAG, "EpisodeView DEAL RIGHT KEY DOWN!");
                        mIntercepted = mSpecialPlayerEpisodeView.onInputEvent(event);

                    } else if (!mNotifyFirstFrameStart) {
                        Logger.d(TAG, "First Frame not start. SeekBar NOT DEAL RIGHT KEY DOWN!");
                        break;

                    } else if (!mNotifyContinuePlay) {
                        Logger.d(TAG, "SeekBar DEAL RIGHT KEY DOWN!");
                        mSeekBar.onInputEvent(event);
                        mTitleView.onInputEvent(event);

                    } else {
                        Logger.d(TAG, "NotifyContinuePlay SeekBar NOT DEAL RIGHT KEY DOWN!");
                        break;
                    }
                    break;

                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                    if (!isDealFuncKey()) {
                        Logger.d(TAG, "NOT DEAL PLAY_PAUSE KEY DOWN!");
                        break;
                    }

                    if (mMediaPlayerCore.isInPlayState()) {
                        Logger.d(TAG, "SeekBar DEAL PLAY_PAUSE KEY DOWN!");
                        mSeekBar.onInputEvent(event);
                        mTitleView.onInputEvent(event);
                    }
                    break;

                // Unhandled keys return false so the parent can handle them. Actions other than
                // down and up go to the default dispatch.
                default:
                    mIntercepted = false;
            }
        } else if (event.getAction() == KeyEvent.ACTION_UP) {
            // A key-up with no press seen here is swallowed without action. This stops a release
            // whose press went elsewhere from triggering a menu toggle or back action.
            if (!mIsKeyDown) {
                return mIntercepted;
            }
            mIsKeyDown = false;

            int keyCode = event.getKeyCode();
            switch (keyCode) {
                case KeyEvent.KEYCODE_ENTER:
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    if (!isDealFuncKey()) {
                        Logger.d(TAG, "NOT DEAL ENTER KEY UP!");
                        break;
                    }

                    if (mMenuView.getVisibility() == VISIBLE) { // 菜单显示拦截确认键
                        Logger.d(TAG, "MENU DEAL ENTER KEY UP!");
                        mIntercepted = mMenuView.dispatchKeyEvent(event);

                    } else if (mSpecialPlayerEpisodeView.isVisible()) {
                        Logger.d(TAG, "EpisodeView DEAL ENTER KEY UP!");
                        mIntercepted = mSpecialPlayerEpisodeView.onInputEvent(event);

                    } else {
                        Logger.d(TAG, "SeekBar DEAL ENTER KEY UP!");
                        mSeekBar.onInputEvent(event);
                        mTitleView.onInputEvent(event);
                    }
                    break;

                case KeyEvent.KEYCODE_DPAD_UP:
                    if (!isDealFuncKey()) {
                        Logger.d(TAG, "NOT DEAL UP KEY UP!");
                        break;
                    }

                    if (mMenuView.getVisibility() == VISIBLE) { // 菜单显示拦截上键
                        Logger.d(TAG, "MENU DEAL UP KEY UP!");
                        mIntercepted = mMenuView.dispatchKeyEvent(event);

                    } else if (mSpecialPlayerEpisodeView.isVisible()) {
                        Logger.d(TAG, "EpisodeView DEAL UP KEY UP!");
                        mIntercepted = mSpecialPlayerEpisodeView.onInputEvent(event);

                    } else if (mMediaPlayerCore.getPlayState() != 4) {
                        hideControlBar();
                    }
                    break;

                case KeyEvent.KEYCODE_DPAD_DOWN:
                    // While the pause ad plays, a down-key release does nothing here.
                    if (!isDealFuncKey() || isPlayingPauseAd()) {
                        Logger.d(TAG, "NOT DEAL DOWN KEY UP!");
                        break;
                    }

                    if (mMenuView.getVisibility() == VISIBLE) { // 菜单显示拦截下键
                        Logger.d(TAG, "MENU DEAL DOWN KEY UP!");
                        mIntercepted = mMenuView.dispatchKeyEvent(event);

                    } else if (mSpecialPlayerEpisodeView.isVisible()) {
                        Logger.d(TAG, "EpisodeView DEAL DOWN KEY UP!");
                        mIntercepted = mSpecialPlayerEpisodeView.onInputEvent(event);

                    } else if (mMediaPlayerCore.getPlayState() != 4) {
                        hideControlBar();
                    }
                    break;

                case KeyEvent.KEYCODE_DPAD_LEFT:
                    if (!isDealFuncKey()) {
                        Logger.d(TAG, "NOT DEAL LEFT KEY UP!");
                        break;
                    }

                    if (mMenuView.getVisibility() == VISIBLE) { // 菜单显示拦截左键
                        Logger.d(TAG, "MENU DEAL LEFT KEY UP!");
                        mIntercepted = mMenuView.dispatchKeyEvent(event);

                    } else if (mSpecialPlayerEpisodeView.isVisible()) {
                        Logger.d(TAG, "EpisodeView DEAL LEFT KEY UP!");
                        mIntercepted = mSpecialPlayerEpisodeView.onInputEvent(event);

                    } else if (!mNotifyFirstFrameStart) {
                        Logger.d(TAG, "First Frame not start. SeekBar NOT DEAL LEFT KEY UP!");
                        break;
                    } else if (mNotifyContinuePlay) {
                        Logger.d(TAG, "NotifyContinuePlay SeekBar NOT DEAL LEFT KEY UP!");
                        break;

                    } else {
                        Logger.d(TAG, "SeekBar DEAL LEFT KEY UP!");
                        mSeekBar.onInputEvent(event);
                        mTitleView.onInputEvent(event);
                    }
                    break;

                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (!isDealFuncKey()) {
                        Logger.d(TAG, "NOT DEAL RIGHT KEY UP!");
                        break;
                    }

                    if (mMenuView.getVisibility() == VISIBLE) { // 菜单显示拦截右键
                        Logger.d(TAG, "MENU DEAL RIGHT KEY UP!");
                        mIntercepted = mMenuView.dispatchKeyEvent(event);

                    } else if (mSpecialPlayerEpisodeView.isVisible()) {
                        Logger.d(TAG, "EpisodeView DEAL RIGHT KEY UP!");
                        mIntercepted = mSpecialPlayerEpisodeView.onInputEvent(event);

                    } else if (!mNotifyFirstFrameStart) {
                        Logger.d(TAG, "First Frame not start. SeekBar NOT DEAL RIGHT KEY UP!");
                        break;
                    } else if (mNotifyContinuePlay) {
                        Logger.d(TAG, "NotifyContinuePlay SeekBar NOT DEAL RIGHT KEY UP!");
                        break;

                    } else {
                        Logger.d(TAG, "SeekBar DEAL RIGHT KEY UP!");
                        mSeekBar.onInputEvent(event);
                        mTitleView.onInputEvent(event);
                    }
                    break;

                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                    if (!isDealFuncKey()) {
                        Logger.d(TAG, "NOT DEAL PLAY_PAUSE KEY UP!");
                        break;
                    }

                    if (mMediaPlayerCore.isInPlayState()) {
                        Logger.d(TAG, "SeekBar DEAL PLAY_PAUSE KEY UP!");
                        mSeekBar.onInputEvent(event);
                        mTitleView.onInputEvent(event);
                    }
                    break;

                case KeyEvent.KEYCODE_MENU:
                    if (!isDealFuncKey()) {
                        Logger.d(TAG, "NOT DEAL MENU KEY UP!");
                        break;
                    }
                    hideControlBar();

                    // While an interactive message or page is showing, MENU closes the menu and
                    // episode list instead of toggling them. When only the message is showing, it
                    // also opens its page.
                    if (this.isInteractiveMsgShowing() || isInteractiveWebShowing()) {
                        if (mMenuView.getVisibility() == VISIBLE) {
                            Logger.d(TAG, "HIDE MENU");
                            mMenuView.setVisibility(INVISIBLE);
                        }
                        if (mSpecialPlayerEpisodeView.isVisible()) {
                            Logger.d(TAG, "HIDE EpisodeView");
                            mSpecialPlayerEpisodeView.setDisplay(false);
                        }
                        if (this.isInteractiveMsgShowing()) {
                            this.showInteractiveMsgWeb();
                        }
                    } else if (mMenuView.getItemFlag() != 0) {
                        if (mMenuView.getVisibility() == VISIBLE) {
                            Logger.d(TAG, "HIDE MENU WHEN MENU KEY UP");
                            mMenuView.setVisibility(INVISIBLE);
                        } else {
                            if (mSpecialPlayerEpisodeView.isVisible()) {
                                Logger.d(TAG, "HIDE EpisodeView WHEN MENU KEY UP");
                                mSpecialPlayerEpisodeView.setDisplay(false);
                            }

                            Logger.d(TAG, "SHOW MENU WHEN MENU KEY UP");
                            mMenuView.setVisibility(VISIBLE);
                            mMenuView.bringToFront();
                        }
                    }
                    break;

                case KeyEvent.KEYCODE_BACK:
                    // Each BACK release closes only the topmost thing, in this order: web page,
                    // menu, episode list, pause ad, continue-play prompt, control bar, float ad.
                    // Only when none of these is showing does it leave full screen.
                    if (this.isInteractiveWebShowing()) {
                        Logger.d(TAG, "mInteractiveWebView DEAL BACK KEY UP!");
                        mInteractiveWebView.dispatchKeyEvent(event);
                    } else if (mMenuView.getVisibility() == VISIBLE) {
                        Logger.d(TAG, "HIDE MENU WHEN BACK KEY UP!");
                        mMenuView.setVisibility(INVISIBLE);
                    } else if (mSpecialPlayerEpisodeView.isVisible()) {
                        Logger.d(TAG, "HIDE EpisodeView WHEN BACK KEY UP!");
                        mSpecialPlayerEpisodeView.setDisplay(false);
                    } else if (isPlayingPauseAd()) {
                        Logger.d(TAG, "HIDE AD VIEW WHEN BACK KEY UP!");
                        hideAdView();
                        hideControlBar();
                        mAdPlayerView.reportPauseAdClose();

                    } else if (mNotifyContinuePlay && mNoticeView.getVisibility() == VISIBLE) {
                        Logger.d(TAG, "PLAY FROM HEAD WHEN BACK KEY UP!");
                        // Pressing BACK at the continue-play prompt declines resuming and starts
                        // from the beginning. The flag is cleared so left and right can seek
                        // again.
                        playFromHead();
                        mNotifyContinuePlay = false;
                        hideNotice();
                    } else if (mSeekBar.getVisibility() == VISIBLE) {
                        Logger.d(TAG, "HIDE CONTROL BAR WHEN BACK KEY UP!");
                        hideControlBar();
                    } else {
                        if (isFloatAdViewShow()) {
                            Logger.d(TAG, "CLOSE FLOAT AD WHEN BACK KEY UP!");
                            // Set so the float ad is not shown again after the user closes it.
                            notShowFloatAd = true;
                            mAdPlayerView.reportCloseFloatAd();
                            closeFloatAd();
                        } else {
                            Logger.d(TAG, "RESTORE SMALL SCREEN WHEN BACK KEY UP!");
                            restoreSmallScreen();
                        }
                    }
                    break;

                default:
                    mIntercepted = false;
            }
        } else {
            mIntercepted = super.dispatchKeyEvent(event);
        }

        return mIntercepted;
    }

    private boolean dealOKPressWhenPlayFrontVideoAd(KeyEvent event) {
        // Returns true when the ad view consumed the key, or when a front video ad is playing. In
        // that case OK reports a purchase and opens the VIP purchase page. Returns false when
        // there is no ad view.
        boolean deal = true;
        if (mAdPlayerView == null) {
            return false;
        } else if (mAdPlayerView.dispatchKeyEvent(event)) {
            return deal;
        } else if (mAdPlayerView.isPlayFrontVideo()) {
            reportBuy(true);
            purchaseVIP();
            return deal;
        } else {
            return false;
        }
    }

    private void purchaseVIP() {
        UIHelper.purchaseVIP(mContext);
    }

    private void reportBuy(boolean isAd) {
        // Reports only when hosted by a DialogActivity and a current video is known. A missing
        // video index leaves vid and ovid unset, and missing page info reports an empty page name.
        if (mContext instanceof DialogActivity) {
            DialogActivity dialogActivity = (DialogActivity) mContext;

            VodPayInfo vodPayInfo = new VodPayInfo();
            VideoIndex curVideoIndex = getCurVideoIndex();
            if (curVideoIndex != null) {
                vodPayInfo.vid = curVideoIndex.id;
                vodPayInfo.ovid = curVideoIndex.import_id;
            }
            if (mCurVideoInfo != null) {
                vodPayInfo.plid = mCurVideoInfo.videoId;
                vodPayInfo.oplid = mCurVideoInfo.import_id;
                vodPayInfo.def = GlobalLogic.getInstance().getQuality();
                vodPayInfo.cid = getReportCid();

                String reportPage = "";
                String fromPage = "";
                if (dialogActivity.curPageInfo != null) {
                    reportPage = dialogActivity.curPageInfo.getPage();
                }
                if (dialogActivity.lastPageInfo != null) {
                    fromPage = dialogActivity.lastPageInfo.getPage();
                }

                PayReportHelper.reportBuy(reportPage, fromPage, vodPayInfo, null, isAd);
            }
        }
    }
}
