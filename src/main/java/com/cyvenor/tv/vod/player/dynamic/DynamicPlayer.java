/*
 * Runs one video-on-demand player that switches between a full-screen state (window state 101) and
 * several small-window states, and keeps its overlays, ads, voice hooks and reports in step with
 * that state. A video moves through these steps: setVideoModel hands it to the base class's
 * openVod. startAuth and onAuthResult then either request front ads or go straight to
 * startPlayerVideo. startPlayerVideo posts AuthModelTask on the main-thread handler, which
 * initialises the player and hands it the media item. Window changes arrive from
 * PlayerWindowFacade through playerWindowListener and end in handleWindowState. Call
 * setControlContainer before prepare, and prepare before setVideoModel, because each builds on the
 * containers the step before it assigns.
 */
package com.cyvenor.tv.vod.player.dynamic;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvenor.tv.ad.api.impl.enumtype.VideoAdType;
import com.cyvenor.tv.adapter.config.FlavorUtil;
import com.cyvenor.tv.adapter.config.api.ServerSideConfigs;
import com.cyvenor.tv.adapter.userpay.UserPayManager;
import com.cyvenor.tv.base.core.DeviceUtils;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.TimeUtils2;
import com.cyvenor.tv.base.core.UriUtils;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.base.network.ServerErrorObject;
import com.cyvenor.tv.lib.baseview.ScaleFrameLayout;
import com.cyvenor.tv.lib.coreplayer.control.gesture.GestureEvent;
import com.cyvenor.tv.lib.coreplayer.control.gesture.HoverEvent;
import com.cyvenor.tv.lib.coreplayer.impl.model.MediaItem;
import com.cyvenor.tv.lib.coreplayer.event.PlayerEventType;
import com.cyvenor.tv.lib.coreplayer.event.PlayerInfo;
import com.cyvenor.tv.lib.coreplayer.config.bean.QualitySourceInfo;
import com.cyvenor.tv.lib.coreplayer.playerutil.AdjustType;
import com.cyvenor.tv.lib.coreplayer.playerutil.PlayerUtils.PlayEndReason;
import com.cyvenor.tv.lib.coreplayer.playerutil.PlayerUtils.SwitchMode;
import com.cyvenor.tv.lib.util.ErrorDialogUtils2;
import com.cyvenor.tv.lib.function.view.GradientToast;
import com.cyvenor.tv.lib.reporter.coreplay.DrmReportEvent;
import com.cyvenor.tv.loft.channel.helper.ChannelJumpUtils;
import com.cyvenor.tv.loft.vod.data.model.auth.AAAAuthDataModel;
import com.cyvenor.tv.loft.vod.data.model.auth.IAuthModel;
import com.cyvenor.tv.loft.vod.data.model.videoInfo.VideoInfoDataModel;
import com.cyvenor.tv.sdk.burrow.tvapp.jump.TvAppJumper;
import com.cyvenor.tv.sdk.burrow.tvapp.params.PayJumperParams;
import com.cyvenor.tv.sdk.playerframework.control.PlayerEventListener;
import com.cyvenor.tv.sdk.playerframework.function.FunctionRegistry;
import com.cyvenor.tv.sdk.playerframework.player.data.IBasicVideoModel;
import com.cyvenor.tv.sdk.playerframework.ui.model.QualityInfo;
import com.cyvenor.tv.sdk.playerframework.util.QualityHelper;
import com.cyvenor.tv.sdk.usercenter.common.TicketChecker;
import com.cyvenor.tv.sdk.usercenter.system.bean.userinfo_fetcher.VipDynamicEntryNewBeanWrapper;
import com.cyvenor.tv.sdk.usercenter.youth.YouthModeManager;
import com.cyvenor.tv.sdk.voice.base.VoiceServiceManager;
import com.cyvenor.tv.vod.R;
import com.cyvenor.tv.vod.data.VodPlayerData;
import com.cyvenor.tv.vod.data.model.EPG.IVodEpgBaseItem;
import com.cyvenor.tv.vod.data.model.EPG.VideoLikeListModel;
import com.cyvenor.tv.vod.player.PlayingCache;
import com.cyvenor.tv.vod.player.controllers.listener.EventCallback;
import com.cyvenor.tv.vod.player.controllers.listener.PositionCallback;
import com.cyvenor.tv.vod.player.controllers.keyframe.KeyFrameController;
import com.cyvenor.tv.vod.player.base.BaseVodPlayer;
import com.cyvenor.tv.vod.player.base.PlayTipManager;
import com.cyvenor.tv.vod.player.base.VodPlayerConfig;
import com.cyvenor.tv.vod.player.listener.PlayerEventAdapter;
import com.cyvenor.tv.vod.player.overlay.VodMenuOverlay;
import com.cyvenor.tv.vod.player.overlay.VodPlaybackController;
import com.cyvenor.tv.vod.player.overlay.VodStatusOverlay;
import com.cyvenor.tv.vod.player.overlay.throwscreen.ThrowScreenControllerView;
import com.cyvenor.tv.vod.player.setting.listener.MenuEventListener;
import com.cyvenor.tv.vod.util.BackgroundColorUtils;
import com.cyvenor.tv.vod.utils.BackgroundConfig;
import com.cyvenor.tv.vod.util.PlayerUtils;
import com.cyvenor.tv.vod.util.SmallWindowChecker;
import com.cyvenor.tv.vod.util.VodJumpHelper;
import com.cyvenor.tv.vod.util.VodReporter;
import com.cyvenor.tv.vod.voice.VodVoiceFactory;
import com.cyvenor.tv.vod.voice.VodVoiceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Player server by full screen and small windows
 */
public class DynamicPlayer extends BaseVodPlayer {

    private static final String TAG = "MgtvDynamicPlayer";

    /**
     * 广告容器
     */
    private ViewGroup adContainer;

    /**
     *  视频覆盖层
     */
    private ViewGroup overlayRoot;

    /**
     *  视频界面
     */
    private ViewGroup videoContainer;
    
    /**
     * 控制栏
     */
    private ViewGroup controlContainer;


    /**
     * 匹配码流提示
     */
    private PlayTipManager labBitStreamer;

    /**
     * 剪切图片
     */
    private String clipImageUrl;

    /**
     * 用于设置控制栏相关监听
     */
    private SettingListener settingListener;


    /**
     * 投屏控制监听
     */
    private ThrowScreenControllerView.ConnectedCallback throwScreenListener;

    /**
     * Current playback rate. onSwitchPlayer resets it to 1.0, a successful quality switch applies
     * it to the new stream again, and changeSpeed does nothing when asked for the rate already
     * stored here.
     */
    private float playSpeed = 1.0f;

    /**
     * 是否可以完整播放
     */
    private boolean fullPlay = false;

    /**
     * Start of the current stay, read from TimeUtils2.getCurrentTime2. stop, getVideoText,
     * seekAndRestart and jumpNextVideo report now minus this value as the stay time, and all but
     * stop then restart the count from now.
     */
    private long lastResumeTime;

    /**
     * Set by resume and cleared by pause, so pause hides the voice page and unregisters the voice
     * callback at most once per resume.
     */
    private boolean voicePageVisible;

    /**
     * Guards unregisterVoiceListener so the service is told only once until registerVoiceListener
     * clears the flag again. It starts false, so the first unregister call always reaches
     * VoiceServiceManager.
     */
    private boolean voiceListenerRemoved;

    /**
     * 是否试看
     */
    private boolean isPreviewMode;

    /**
     * stop 后需要在 resume 时重新加载
     */
    private boolean needReload;

    /**
     * 继续播放提示中的上次播放位置
     */
    private String historyTip;

    /**
     * One runnable is reused for every start. startPlayerVideo removes any pending post of it
     * before setting a new model, so several calls made before it runs leave only the last model
     * to play.
     */
    private final AuthModelTask authTask = new AuthModelTask();


    /**
     * Main-looper handler that also carries authTask posts. It is passed to
     * DynamicOverlayController in prepare, and destroy clears every pending message and callback
     * on it.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(final Message msg) {
            // Only messages with what 1 do anything, and they trigger a seek-state report. Any
            // other message is ignored.
            if (msg.what == 1) {
                reportSeekState();
            }
        }
    };


    /**
     * Receives window changes from the PlayerWindowFacade built in the constructor.
     */
    private WindowStateListener playerWindowListener = new WindowStateListener() {

        @Override
        public void onWindowEvent() {
            playerStateListener.onWindowEvent();
        }

        @Override
        public void onWindowStateChanged(final int oldState, final int newState, final Rect rect, boolean needAnim) {
            Logger.info(TAG, "onWindowStateChanged,newState:" + newState + ",rect:" + rect);
            // Local playback is flagged only for state 101, the full-screen state that
            // onEnterFullScreen handles.
            reportController.setLocalPlayback(newState == 101);

            // The state listener hears about the change first. Then the handler for the new state
            // applies the root layout, and after that handleWindowState moves the overlays, ads
            // and auth tip to the same rect.
            playerStateListener.onStateChanged(oldState, newState, needAnim);
            // Entering the small window uses 102 or 104, and 103 exits it. The boolean passed on
            // is true only when leaving full screen, which is when a blocked small window resets
            // playback through resetOnVipExit.
            switch (newState) {
                case 101:
                    onEnterFullScreen(rect);
                    break;
                case 102:
                case 104:
                    onEnterSmallWindow(rect, oldState == 101);
                    break;
                case 103:
                    onExitSmallWindow(rect, oldState == 101);
                    break;
                default:
                    break;
            }
            handleWindowState(rect, newState);
        }
    };

    /**
     * Given to PlayTipManager in prepare. Positions it reports become plain seeks, and its ready
     * signal shows the key tip, but only in full screen.
     */
    private PositionCallback controllerListener = new PositionCallback() {
        @Override
        public void onPosition(final int position) {
            seekVideo(position);
        }

        @Override
        public void onReady() {
            if (isOnlinePlay()
                    && labBitStreamer != null) {
                // showLabName is true when the quality list holds the stream that the server-side
                // config names.
                boolean showLabName = qualityController.hasStream(ServerSideConfigs.getMgLabBitStream());
                labBitStreamer.showPressKeyTip(showLabName);
            }
        }
    };

    /**
     * The facade is created here, so isOnlinePlay, getPlayerRect and dealHistory work even before
     * prepare. Every view and overlay controller is created later, in prepare.
     */
    public DynamicPlayer(final Context activity, final ViewGroup container) {
        super(activity, container);
        playerFacade = new PlayerWindowFacade(playerWindowListener);
    }

    /**
     * Relies on playbackController, which prepare assigns, so call it only after prepare.
     */
    public void setOverlayEnabled(final boolean enabled) {
        playbackController.setLoadingEnabled(enabled);
    }

    /**
     * Creates the voice controller on first use and keeps it until destroy. Every call registers
     * it again and sends a preparePlay with position -1. onVideoInfoLoaded calls this last, after
     * the title and VIP mark are updated.
     */
    private void initVideoInfoData(VideoInfoDataModel dataModel) {
        if (voiceController == null) {
            voiceController = VodVoiceFactory.createVoiceCallback(this);
        }
        if (voiceController != null) {
            voiceController.registerCallback();
            voiceController.preparePlay(dataModel, "preparePlay", -1);
        }
    }

    /**
     * Clears what the previous video left on screen: the overlay state, the settings panel and any
     * tips held by the tip manager.
     */
    protected void onPlayBegin() {
        if (playbackController != null) {
            playbackController.reset();
            playbackController.hideSettingView();
        }

        if (labBitStreamer != null) {
            labBitStreamer.release();
        }

        if (playbackController != null) {
            playbackController.hideSettingView();
        }
    }

    /**
     * Used both for the first open and to reopen after a successful payment in onUserChanged. It
     * resets the UI and picks the window, then opens through the base class.
     */
    @Override
    public void setVideoModel(final IBasicVideoModel videoModel) {
        Logger.info(TAG, "open");
        if (videoModel instanceof VodPlayerData) {
            // Only a VodPlayerData updates fullPlay. Any other model type keeps the value from the
            // previous open.
            fullPlay = ((VodPlayerData) videoModel).isFullPlay();
        }
        Logger.info(TAG, "mIsFullPlay = " + fullPlay);
        onPlayBegin();

        hidePlayerView();

        // A video that may play in full is switched to full screen, with no animation, before it
        // opens.
        if (fullPlay) {
            playerFacade.switchWindow(101, false);
        }

        if (playbackController != null) {
            // If small-window play is blocked and the player is not full screen, it shows the auth
            // loading view instead of the normal loading state. This matches startAuth, which
            // waits for full screen in that case.
            if (SmallWindowChecker.isSmallWindowBlocked()
                    && !fullPlay && !isOnlinePlay()) {
                if (playerStateListener != null) {
                    playerStateListener.showAuthLoading(true, false);
                }
            } else {
                playbackController.updateLoadingState();
            }

            if (videoModel instanceof VodPlayerData) {
                VodPlayerData data = (VodPlayerData) videoModel;
                playbackController.setVideoIds(data.getPartId() + "", data.getClipId() + "");
            }
        }

        // Views left by the previous video's ads are removed, and the container is shown for the
        // new front ad.
        adContainer.removeAllViews();
        adContainer.setVisibility(View.VISIBLE);

        // In the small window the player is told to leave full-screen mode before the new video
        // opens.
        if (player != null && !isOnlinePlay()) {
            player.exitFullscreen();
        }

        try {
            super.openVod(videoModel, videoContainer, playState);
            // playState is set to STOP_PLAY after every successful open, so the next open is
            // passed that value. If openVod throws IllegalStateException, the generic error dialog
            // is shown and playState is left unchanged.
            playState = PlayEndReason.STOP_PLAY;
        } catch (IllegalStateException e) {
            e.printStackTrace();
            reportDefaultError();
        }
    }

    @Override
    public void resume() {
        // Starts a new stay, which stop later measures.
        lastResumeTime = TimeUtils2.getCurrentTime2();
        Logger.debug(TAG, "onResume" + lastResumeTime);
        // Swaps the user observer for the pay observer while the page is in front. destroy removes
        // both.
        removeUserObserver();
        addPayObserver();
        if (null != player && hasFirstFrame && isOnlinePlay()) {
            Logger.info(TAG, "send play event to voice when activity onResume");
        }

        // needRefresh is set elsewhere, and a pending refresh runs the payment check in
        // onUserChanged instead of a plain resume. In both cases nothing runs while a blocked
        // small window is showing, because auth waits for full screen.
        if (needRefresh) {
            needRefresh = false;
            if (!SmallWindowChecker.isSmallWindowBlocked() || isOnlinePlay()) {
                onUserChanged();
            }
        } else {
            if (!SmallWindowChecker.isSmallWindowBlocked() || isOnlinePlay()) {
                onResumePlay();
            }
        }

        VoiceServiceManager.setVoicePageVisible(true, true);
        // The voice controller is resumed only when coming back from a pause. This must run before
        // isPaused is cleared below.
        if (voiceController != null && isPaused) {
            voiceController.registerCallback();
        }
        // Clearing needReload lets the next stop run completely again.
        needReload = false;
        isPaused = false;
        pauseTime = 0;

        voicePageVisible = true;
        if (voiceDataListener != null) {
            voiceDataListener.onStart();
        }


    }

    @Override
    public void pause() {
        // isPaused marks the page as paused. onPlayingStart pauses a first frame that arrives
        // while it is set, and resume clears it.
        isPaused = true;
        pauseTime = TimeUtils2.getCurrentTime2();
        // A playing ad is paused before the base class pauses the video.
        if (adController != null && adController.isAdPlaying()) {
            Logger.info(TAG, "onPause ad");
            adController.pauseAd();
        }
        super.pause();
        // The pause is reported under the current page name, which getPageName sets from the
        // window state.
        reportEvent(getPageName());

        if (voicePageVisible) {
            VoiceServiceManager.setVoicePageVisible(false, true);
            voicePageVisible = false;
            if (voiceController != null) {
                // Builds where FlavorUtil.isYzsFlavor() is true keep the voice callback across a
                // pause. They drop it only in stop, once the activity is finishing.
                if (!FlavorUtil.isYzsFlavor()) {
                    voiceController.unregisterCallback();
                }
            }
        }
    }

    @Override
    public void stop() {

        // needReload makes repeated stop calls do nothing until resume clears the flag. The voice
        // exit event and the stay report are therefore sent once per stop.
        if (needReload) {
            return;
        }

        needReload = true;
        super.stop();
        if (!VodVoiceUtil.isVoiceFlavor()) {
            onVoiceResult(PlayerUtils.buildVoiceInfo(videoInfo, getCurrentPositionMs(),
                    "exitPlay"));
        }

        if (FlavorUtil.isYzsFlavor()
                && voiceController != null
                && activity != null
                && activity.isFinishing()) {
            voiceController.unregisterCallback();
        }

        // For example, a resume at 10000 and a stop at 70000 give a stayTime of 60000, in whatever
        // units getCurrentTime2 returns.
        long stayTime = TimeUtils2.getCurrentTime2() - lastResumeTime;
        Logger.debug(TAG, "onStop stayTime = " + stayTime);
        reportPosition(stayTime);

        if (voiceDataListener != null) {
            voiceDataListener.onStop();
        }
    }

    /**
     * Stops voice listening and the reports that run while the page finishes. Nothing else
     * changes.
     */
    public void getReauthLimit() {
        unregisterVoiceListener();
        stopReportWhileFinish();
    }

    @Override
    public void destroy() {
        // The order is: voice hooks first, then the controllers, then the pending handler work
        // (including a posted authTask), then the observers. super.destroy runs last, so the base
        // class still holds everything while these steps run.
        unregisterVoiceListener();
        if (null != voiceDataListener) {
            voiceDataListener.release();
            voiceDataListener = null;
        }

        if (null != voiceController) {
            voiceController.detachPlayer();
            voiceController = null;

            // The player's voice support is turned off only when a voice controller existed.
            if (player != null) {
                player.setVoiceEnabled(false, null);
            }
        }

        releaseControllers();

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        removePayObserver();
        removeUserObserver();

        ViewGroup root = getRootView();
        if (root != null) {
            root.setOnFocusChangeListener(null);
        }

        if (keyFrameController != null) {
            keyFrameController.reset();
        }

        settingListener = null;

        super.destroy();
    }

    /**
     * Builds the view tree once. overlayRoot must exist before DynamicOverlayController and the
     * key-frame controller are created, because both attach to it. controlContainer must already
     * be set, because the tip manager and the quality controller take it here.
     */
    @Override
    public void prepare() {
        try {
            super.prepare();

            addPayObserver();
            adContainer = new ScaleFrameLayout(context);
            overlayRoot = new ScaleFrameLayout(context);
            overlayRoot.setId(R.id.vod_player_overlay_root);
            videoContainer = new ScaleFrameLayout(context);
            // The facade also serves as the click listener for the video surface.
            videoContainer.setOnClickListener((View.OnClickListener) playerFacade);
            playerInfo = new VodPlayerConfig();
            playbackController = new DynamicOverlayController(
                    overlayRoot, activity, playerFacade.getWindowRect(), playerFacade, handler);
            playbackController.setUiCallback(playerStateListener);
            initKeyFrameController();
            labBitStreamer = new PlayTipManager(context, controllerListener);
            labBitStreamer.setContainer(controlContainer);

            qualityController.setContainer(controlContainer);

            attachOverlays();
            attachViews();

            settingListener = new SettingListener();
            playbackController.setMenuEventListener(settingListener);
            // If the server config asks for voice in the small screen, the listener is registered
            // now. Otherwise handleWindowState registers it only in full screen.
            if (ServerSideConfigs.isListenerVoiceInSmallScreen()) {
                registerVoiceListener();
            }
            // The ad controller gets the container that attachViews has already added to the root.
            adController.setAdContainer(adContainer);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            reportDefaultError();
        }
    }

    @Override
    public void seekTo(final int positionInMills) {
        // This is not an in-place seek. The whole player restarts at the target position. It is
        // ignored while the background image or an auth tip is showing.
        if (playbackController != null && playbackController.isBackgroundShowing()) {
            return;
        }

        if (authController != null && authController.hasTipView()) {
            return;
        }

        // The player is reset and re-attached, the target becomes historyPosition, and the current
        // auth model is posted again. createPlayParams then starts the new media item at that
        // position. With no playData, only the overlay ad is closed.
        if (playData != null) {
            player.reset();
            attachOverlays();
            onVideoInfoUpdated();
            historyPosition = positionInMills;
            startPlayerVideo(authModel);
        }

        if (adController != null) {
            adController.closeOverlayAd();
        }

    }

    /**
     * Returns checkAuth on the current auth data. handleVipCenterKey treats a true result as a
     * handled key.
     */
    public boolean resetAfterOpen() {
        return checkAuth(getAuthData());
    }

    /**
     * Run before switching episodes from the menu. It clears the remaining-time tip and the ad job
     * data, reports the stay so far and starts a new stay.
     */
    public void getVideoText() {
        playbackController.hideRemainTimeTip();
        adJobController.resetData();
        reportPosition(TimeUtils2.getCurrentTime2() - lastResumeTime);
        lastResumeTime = TimeUtils2.getCurrentTime2();
    }

    @Override
    protected void onCouponConfirm() {
        // Listeners hear about the payment before the base class handles the coupon.
        playerStateListener.onPayUpdated();
        super.onCouponConfirm();
    }

    @Override
    protected void onUserChanged() {

        // The reopened model keeps the current window, because its full-play flag is set to
        // whether the player is full screen now.
        if (null != playData && playData.getJumpParams() != null) {
            playData.getJumpParams().setFullPlay(isOnlinePlay());
        }

        // A payment started from the quality menu is handled by the quality controller, so nothing
        // here reacts to it.
        if (qualityController.isFromQualityPay()) {
            return;
        }

        // If payment did not succeed, an auth tip on screen takes focus, and otherwise playback
        // resumes. If it did succeed, the ad state goes to 1, the tips are hidden and the same
        // model is opened again through setVideoModel.
        if (!paySucceeded) {
            if (authController != null && authController.hasTipView()) {
                authController.setTipFocus(true);
                Logger.info(TAG, "resumeByPayUpdate,show vip bg");
                return;
            }
            Logger.info(TAG, "resumeByPayUpdate,resume play");
            onResumePlay();
        } else {
            Logger.info(TAG, "resumeByPayUpdate,call open");
            if (adController != null) {
                adController.setAdState(1);
            }
            if (authController != null) {
                authController.hideTip();
            }
            if (playbackController != null) {
                playbackController.hideTrySeeTip();
            }
            playerStateListener.onPayUpdated();

            // When restOnStop is set, the reopened video starts where it stopped. A stop time of 0
            // becomes -1, the same value onPayDialogAction uses to clear the history jump.
            if (restOnStop) {
                historyPosition = stopTime;
                if (historyPosition == 0) {
                    historyPosition = -1;
                }
            }
            if (playData != null) {
                setVideoModel(playData);
            }
        }
    }

    @Override
    protected void bindPlayerListeners() {
        // With no player, no listeners are bound at all, including the base-class ones.
        if (player == null) {
            return;
        }
        player.setStateListener(new PauseListener());
        player.setMenuListener(new MenuListener());
        // The player's condition checker passes only for users whom UserPayManager counts as
        // all-VIP.
        player.setConditionChecker(new PlayerEventListener.ConditionChecker() {
            @Override
            public boolean isEnabled() {
                return UserPayManager.getInstance().isAllVip();
            }
        });
        player.setUiListener(new PlayerUiListener());
        super.bindPlayerListeners();
    }

    @Override
    protected void initPlayer() {

        // AuthModelTask runs this before every start, so the position is restored again and the
        // three function components are registered again on each play.
        restorePosition();

        FunctionRegistry.register(new VodStatusOverlay());
        FunctionRegistry.register(new VodMenuOverlay());
        FunctionRegistry.register(new VodPlaybackController(getPlayData()));
    }

    @Override
    protected void onAuthModelReady(IAuthModel authModel) {
        if (null == authModel) {
            return;
        }

        // Called from AuthModelTask, but only on a full player init, not on an in-place quality
        // swap. player must be non-null here.
        player.setTitle(PlayerUtils.getVideoTitle(videoInfo));

        if (qualityInfos != null && qualityInfos.size() > 0) {
            // The player gets its own copy of the quality list, not the field itself.
            List<QualityInfo> list = new ArrayList<QualityInfo>();
            list.addAll(qualityInfos);
            player.setQualityList(list);
        }
        // A preview limit applies only in preview mode and only when it is positive. It arrives in
        // seconds: 360 becomes 360000 ms.
        int previewDuration = -1;
        if (isPreviewMode) {
            previewDuration = authModel.getPreviewDuration();
        }
        if (previewDuration > 0) {
            Logger.info(TAG, "onAuthInfo preview range : " + previewDuration);
            player.setPreviewDuration(previewDuration * 1000);
        }

        // A DRM flag of "1" starts DRM reporting. The clip id is reported when it is positive, and
        // the pllid otherwise.
        if (authModel.getDrmFlag() != null
                && authModel.getDrmFlag().equals("1")) {

            String sessionId = PlayingCache.Inst.getSessionId();
            int retryCount = authModel.getRetry();

            DrmReportEvent.init(
                    qualityController.getCurrentStream(),
                    sessionId,
                    playData.getPartId(),
                    playData.getClipId() > 0 ? playData.getClipId() : playData.getPllid(),
                    getChannelId(),
                    retryCount  //auth返回的重试次数
            );
        }
    }

    private void attachViews() {
        // Children added later draw on top, so the overlay sits above the video and the video
        // above the ad container.
        getRootView().addView(adContainer);
        getRootView().addView(videoContainer);
        getRootView().addView(overlayRoot);

        playbackController.setPayClickCallback(new EventCallback() {
            @Override
            public void onDone() {
                // A pay click is turned into a synthetic center-key press. It therefore follows
                // handleVipCenterKey, which acts only in preview mode while the controller is
                // hidden.
                handleVipCenterKey(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
            }
        });
    }

    private void attachOverlays() {
        // player must already exist here, because prepare and seekTo both call this on it.
        player.setContainers(controlContainer, videoContainer);
        player.initPlayer(playerInfo, context);
    }

    /**
     * Connects the key-frame thumbnail strip to the player. prepare runs this after overlayRoot
     * exists, because the controller attaches there.
     */
    private void initKeyFrameController() {
        keyFrameController = PlayerUtils.createKeyFrameController();
        keyFrameController.init(context, overlayRoot);

        keyFrameController.setHost(new KeyFrameController.KeyFrameHost() {

            @Override
            public int getCurrentPosition() {
                return player.getCurrentPosition();
            }

            @Override
            public boolean isPlaying() {
                return player.hasPlayer();
            }

            @Override
            public void onKeyFrameSelected(int positionInMillis) {
                // In preview mode, picking a frame at or past the preview limit ends the preview.
                // With a 300 s limit, a pick at 300000 ms or later calls handlePreviewEnd. The
                // strip position is updated either way.
                if (isPreviewMode && authModel != null) {
                    int pl = authModel.getPreviewDuration() * 1000;
                    if (pl > 0 && pl <= positionInMillis) {
                        handlePreviewEnd();
                    }
                }
                player.updateKeyFramePosition(positionInMillis);
            }

            @Override
            public void seekTo(final int positionInMills) {
                // The drag is reported with the old and new positions before the seek, so the
                // report still sees where playback was.
                onDragEnd(getCurrentPositionMs(), positionInMills);
                player.seekTo(positionInMills);
                player.hideController();
            }

            @Override
            public boolean requestShow(final boolean show) {

                // When showing with no player, the result of showControlBar decides whether the
                // strip can open. Hiding always returns true.
                boolean available = true;
                if (show && !player.hasPlayer()) {
                    available = player.showControlBar();
                }

                player.setKeyFrameShowing(show);

                // Opening the strip starts a drag report at the current position. On touch devices
                // it also closes the overlay ad.
                if (show) {
                    onDragStart(getCurrentPositionMs());
                    if (DeviceUtils.isTouchDevice() && adController != null) {
                        adController.closeOverlayAd();
                    }
                }
                return available;
            }


            @Override
            public boolean isPlayerReady() {
                return player.isPlaying();
            }

            @Override
            public boolean isAdShowing() {
                return player.isAdPlaying();
            }
        });
    }

    @Override
    protected void onEvent(String event) {
        Logger.info(TAG, "onVipActionClicked:" + event);
        // Player event strings are handled as VIP action URIs by openVipPage.
        openVipPage(event);
    }

    public void setControlContainer(final ViewGroup controlContainer) {
        // Call before prepare, which passes this container to the tip manager and the quality
        // controller.
        this.controlContainer = controlContainer;
    }

    @Override
    public void newIntent(Intent intent) {
        super.newIntent(intent);
    }

    @Override
    protected void reportPlayInfo(final boolean isSwitchQuality, final VideoInfoDataModel dataModel) {
        // Full screen reports its load page view as "I" and the small window as "IX", the same
        // names getPageName returns.
        if (isOnlinePlay()) {
            reportLoadPvI(isSwitchQuality, dataModel);
        } else {
            reportLoadPvIx(isSwitchQuality, dataModel);
        }
    }

    private void reportLoadPvIx(final boolean isSwitchQuality, final VideoInfoDataModel dataModel) {
        reportController.reportLoadPv(playData, firstLoad, isSwitchQuality, dataModel, "IX");
    }

    private void reportLoadPvI(final boolean isSwitchQuality, final VideoInfoDataModel dataModel) {
        reportController.reportLoadPv(playData, firstLoad, isSwitchQuality, dataModel, "I");
    }

    @Override
    protected String getPageName() {
        return isOnlinePlay() ? "I" : "IX";
    }

    @Override
    public boolean isOnlinePlay() {
        // Online play means here only that the facade is in full screen. Key handling, gestures,
        // reports and auth checks all use it as the full-screen test.
        return playerFacade.isFullScreen();
    }

    public int dealHistory() {
        // Returns the facade's window state code, such as 101 for full screen.
        return playerFacade.getWindowState();
    }

    @Override
    protected Rect getPlayerRect() {
        return playerFacade.getWindowRect();
    }

    /**
     * 切换播放窗口
     *
     * @param targetType 窗口类型
     * @param needAnim   是否需要动画
     */
    public void seekAndRestart(final int targetType, final boolean needAnim) {
        // Going to full screen also reports the finished small-window stay under "IX", logs an "I"
        // load with the switch flag set, and restarts the stay count. The 101 branch ignores
        // needAnim.
        switch (targetType) {
            case 101:
                playerFacade.switchWindow(101);
                hideControlView();
                reportPosition(TimeUtils2.getCurrentTime2() - lastResumeTime);
                reportEvent("IX");
                reportLoadPvI(true, videoInfo);
                lastResumeTime = TimeUtils2.getCurrentTime2();
                break;
            case 102:
            // 102 and 104 are treated the same. The target is 104 while a float ad is showing and
            // 102 otherwise, whichever of the two was requested.
            case 104:
                boolean isAdShowing = adController != null && adController.isFloatAdShowing();
                int windowType = isAdShowing ? 104 : 102;
                playerFacade.switchWindow(windowType, needAnim);
                break;
            case 103:
                playerFacade.switchWindow(103, needAnim);
                break;
            default:
                break;
        }
    }


    public void jumpNextVideo() {
        // Despite the name, this leaves full screen for the small window. The full-screen stay is
        // reported, along with an "IX" load, only if the player was full screen before the switch.
        boolean online = isOnlinePlay();
        Logger.info(TAG, "switchSmallWindows" + online);
        playerFacade.switchToSmall();
        if (online) {
            reportPosition(TimeUtils2.getCurrentTime2() - lastResumeTime);
            reportEvent("I");
            reportLoadPvIx(true, videoInfo);
            lastResumeTime = TimeUtils2.getCurrentTime2();
        }
        hideControlView();
    }

    @Override
    public boolean interceptKeyEvent(KeyEvent event) {

        // In full screen, keys are tried in this order: the auth tip, then the settings panel
        // (which takes every key while it is open, handled or not), then the key-frame strip
        // (skipped during mid or origin ads), then dispatchKeyEvent. Any arrow key still left is
        // swallowed.
        if (isOnlinePlay()) {
            boolean interceptByAuth = authController.handleKeyEvent(event);
            if (interceptByAuth) {
                return true;
            } else if (playbackController.isSettingVisible()) {
                return playbackController.handleKeyEvent(event);
            }

            if (!midAdShowing && !originAdShowing) {
                if (keyFrameController.onKeyEvent(event)) {
                    return true;
                }
            }
            if (dispatchKeyEvent(event)) {
                return true;
            }
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_DOWN:
                case KeyEvent.KEYCODE_DPAD_UP:
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    return true;
                default:
                    return false;
            }
        } else {
            // In the small window only the continue-tip back handling applies. Everything else is
            // left to the host.
            return handleBackKey(event);
        }
    }

    private boolean dispatchKeyEvent(KeyEvent event) {

        // The overlay gets first chance at a key only when no mid, origin or other ad is playing.
        if (!midAdShowing && !originAdShowing && (adController == null || !adController.isAdPlaying())) {
            if (playbackController.handleKeyEvent(event)) {
                return true;
            }
        }

        // A MENU key that the overlay did not take is consumed here and goes no further.
        if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
            return true;
        }

        if (handleBackKey(event)) {
            return true;
        }


        // Ad key handling comes before the VIP center key, so an ad can take center and enter
        // first.
        if (adController.dispatchKeyEvent(event)) {
            Logger.info(TAG, "isAdKeyEvent");
            return true;
        }

        if (handleVipCenterKey(event)) {
            return true;
        }

        boolean eventFromPlayer = false;

        // The player does not get keys during mid or origin ads.
        if (!midAdShowing && !originAdShowing) {
            eventFromPlayer = player.dispatchKeyEvent(event);
        }

        if (eventFromPlayer && event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
            playbackController.hideTrySeeTip();
        }

        // A BACK press that the player leaves alone drops to the small window, but only when
        // isFullScreenAllowed. Otherwise the method returns false and the host handles BACK.
        if (!eventFromPlayer
                && event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (isFullScreenAllowed()) {
                jumpNextVideo();
                return true;
            }
        }

        return eventFromPlayer;
    }


    public boolean isFullScreenAllowed() {
        // True only on non-touch devices where the server does not force full-screen play.
        return !DeviceUtils.isTouchDevice() && !ServerSideConfigs.isVodForceFullScreen();
    }

    private boolean handleBackKey(KeyEvent event) {
        // Touch devices do not use the continue tip for BACK.
        if (DeviceUtils.isTouchDevice()) {
            return false;
        }

        // While the continue tip is showing, BACK is consumed on both down and up, and the tip
        // hides only on up. The down press never reaches the other handlers.
        if (labBitStreamer.isContinueTipShowing() && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                labBitStreamer.hideContinueTip();
            }
            return true;
        }
        return false;
    }

    private boolean handleVipCenterKey(KeyEvent event) {
        // Acts only in preview mode, on a center or enter key-down, while the player controller is
        // hidden.
        if (isPreviewMode
                && (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER || event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
                && event.getAction() == KeyEvent.ACTION_DOWN
                && !player.isControllerShowing()) {
            Logger.info(TAG, "isTrySee center key to buy vip userIsVip : " + PlayerUtils.isVipUser()
                    + ", mVipVideoMark = " + vipVideoMark);

            if (playbackController != null) {
                playbackController.updateTrySeeIds();
            }

            //优惠券
            if (PlayerUtils.isTrailerType(vipVideoMark)) {
                showCouponDialog(false, getCoupon());
                return true;
            }

            if (checkAuth(getAuthData())) {
                return true;
            }

            onPayDialogAction("10301", "3", 0);
            return true;
        }
        return false;
    }


    private void seekVideo(final int position) {
        // Does nothing when there is no player.
        if (player != null) {
            Logger.debug(TAG, "seekVideo " + position);
            player.seekTo(position);
        }
    }


    @Override
    protected void onFirstFrame() {
        // The controller is hidden, so the first frame plays without the bar over it.
        player.hideController();
        if (playerStateListener != null) {
            playerStateListener.onPlayStarted();
        }
        if (playbackController != null) {
            playbackController.hideLoadingView();
            // The key tip is shown again after an ad jump, or when it has never been shown, but
            // only in full screen.
            boolean needLabTip = isFromAdJump() || !labBitStreamer.hasShownLabTip();
            if (needLabTip && isOnlinePlay()) {
                boolean showLabName = qualityController.hasStream(ServerSideConfigs.getMgLabBitStream());
                labBitStreamer.showPressKeyTip(showLabName);
            }
        }

        // The float and mid ads, the key-frame cache and the ticket check all wait for the first
        // frame.
        showFloatAd();
        showMidAd();
        if (keyFrameController != null) {
            keyFrameController.cacheKeyFrameFiles();
        }
        checkUserTicket();

        onVoiceResult(PlayerUtils.buildVoiceInfo(videoInfo, getCurrentPositionMs(),
                "firstFramePlay"));

        // A first frame that arrives while the page is paused is paused right away. pause sets
        // isPaused and resume clears it.
        if (isPaused) {
            player.pause();
        }
    }

    @Override
    protected void onPaused() {
        // This method, onLoading, preparePlay, onPrepareNext and onPlayerError each send the voice
        // service one named event with the current position. preparePlay sends -1 instead, and the
        // extra flag in onPrepareNext tells whether playData exists.
        Logger.info(TAG, "send pause play event to voice");
        onVoiceResult(PlayerUtils.buildVoiceInfo(videoInfo, getCurrentPositionMs(),
                "pausePlay"));
    }

    @Override
    protected void onLoading() {
        Logger.info(TAG, "send start play event to voice");
        onVoiceResult(PlayerUtils.buildVoiceInfo(videoInfo, getCurrentPositionMs(),
                "startPlay"));
    }

    @Override
    protected void preparePlay() {
        onVoiceResult(PlayerUtils.buildVoiceInfo(videoInfo, -1,
                "preparePlay"));
    }

    @Override
    protected void onPrepareNext() {
        onVoiceResult(PlayerUtils.buildVoiceInfo(videoInfo,
                getCurrentPositionMs(),
                "completePlay",
                playData != null));
    }

    @Override
    protected void onPlayerError(int errCode, String errMsg) {
        onVoiceResult(PlayerUtils.buildVoiceInfo(videoInfo,
                getCurrentPositionMs(),
                "errorPlay",
                false,
                errCode,
                errMsg));
    }

    @Override
    protected void startAuth() {
        // A blocked small window shows auth loading instead of starting auth. onEnterFullScreen
        // calls this again on entering full screen, and then auth runs.
        if (SmallWindowChecker.isSmallWindowBlocked() && !isOnlinePlay()) {
            Logger.info(TAG, "isForceFullPlay !! can't doAuth when isn't full screen !");
            if (playerStateListener != null) {
                playerStateListener.showAuthLoading(true, false);
            }
        } else {
            super.startAuth();
        }
    }

    @Override
    protected void onAuthResult(IAuthModel authModel, boolean isRetry) {
        if (authModel == null) {
            return;
        }

        Logger.info(TAG, "onAuthFinished");

        // A direct-URL result only shows its background image and, during a quality change, the
        // changed tip. It does not start the player.
        if (PlayerUtils.isDirectUrlType(authModel)) {
            if (playbackController != null) {
                playbackController.loadBackgroundImage(authModel.getUrl());
            }
            if (qualityController.isChangingBitStream()) {
                qualityController.showChangedTip(authModel.getQualityInfo());
            }
            return;
        }

        if (playbackController != null) {
            playbackController.setQualityInfo(authModel.getQualityInfo());
        }
        // Key frames are set before the DRM preview check, so the strip has them even when that
        // path returns early.
        keyFrameController.setKeyFrames(authModel.getKeyFrames(), authModel.getDuration());

        // A playable DRM preview shows the try-see overlay and stops here.
        if (PlayerUtils.canPlayDrmPreview(authModel)) {
            playbackController.showTrySeeOverlay();
            return;
        }

        Logger.info(TAG, "onAuthFinished, mPlayerData:" + playData);
        // dealTrySee sets isPreviewMode here, before applySkipHead and the start, which read it.
        dealTrySee(authModel.isPreview(), videoInfo);

        String text = null;
        boolean hasTip = false;
        boolean skipHead = false;


        // The first matching case wins. A quality change or retry plays with no toast and no head
        // skip. VIP and trial-VIP users get a toast and a head skip. The fourth case requests
        // front ads.
        boolean isChange = qualityController.isChangingBitStream();
        if (isChange || retryCount > 0) {
            skipHead = false;
            hasTip = true;
        } else if (PlayerUtils.isVipUser()) {
            text = activity.getString(R.string.vod_player_ad_head);
            skipHead = true;
            hasTip = true;
        } else if (UserPayManager.getInstance().hasActiveTryVip()) {
            text = activity.getString(R.string.vod_player_try_vip_skip_ad_head);
            skipHead = true;
            hasTip = true;
        } else if (playData == null || !playData.isSkipFrontAd() && (!playData.isFromOut() || ServerSideConfigs.showAdInOutJump())) {
            skipHead = true;
            hasTip = false;
        } else {
            skipHead = true;
            hasTip = true;
        }

        // hasTip in fact selects direct play. Without it, ads are requested and playback starts
        // later from onFrontAdFinish. On a retry, neither path starts anything.
        if (hasTip) {
            if (!StringUtils2.isEmpty(text)) {
                GradientToast.makeToast(activity, text, Toast.LENGTH_LONG, R.drawable.vodplayer_tip_icon).show();
            }
            applySkipHead(skipHead);
            if (!isRetry) {
                startPlayerVideo(authModel);
            }
        } else {
            if (!isRetry) {
                requestAdData();
            }
        }
    }

    @Override
    protected void requestAdData() {
        Logger.info(TAG, "start ad");
        // The ad state goes to 0 and the front ad starts with adTargetListener and a final flag of
        // false. onBeforeComplete passes no listener and true.
        adController.setAdState(0);

        adController.startAd(adContainer, adTargetListener,
                playData, isOnlinePlay(), playerFacade.getWindowRect(),
                isVipMark, isPreview(), false);
    }

    @Override
    protected void setAuthData(AAAAuthDataModel authDataModel) {
        super.setAuthData(authDataModel);
        if (playerStateListener != null) {
            // The VIP mark comes from videoInfo, or is 0 when that is missing, and the state
            // argument is 0.
            int mark = videoInfo != null && videoInfo.getVipInfoOtt() != null ? videoInfo.getVipInfoOtt().getMark() : 0;
            playerStateListener.updateVipState(mark, 0);
        }
        if(playbackController != null) {
            playbackController.hideLoadingView();
        }
    }

    @Override
    protected void onFrontAdFirstFrame() {
        Logger.info(TAG, "onAdStart");
        // The loading view hides as soon as the front ad shows a frame.
        playbackController.hideLoadingView();
    }

    @Override
    protected void onPlayNext() {
        requestNextVideo(playData, context);
    }

    public boolean isNeedReload() {
        return needReload;
    }

    @Override
    protected void requestNextVideo(VodPlayerData vodEntryBean, Context context) {
        // Missing data or jump params are logged and nothing happens.
        if (vodEntryBean == null || vodEntryBean.getJumpParams() == null) {
            Logger.error(TAG, "jumpNextVideo fail !!!");
            return;
        }
        boolean allowJump = false;

        // The next item is looked up in PlayingCache by data type, player order and index, and
        // then opened with allowJump false.
        VodJumpHelper.jumpToEpgItem(PlayingCache.Inst.getNextVideo(vodEntryBean.getJumpParams().getDataType(),
                vodEntryBean.getJumpParams().getPlayerOrder(), vodEntryBean.getJumpParams().getIndex()),
                activity, allowJump, true, playerStateListener);
    }

    @Override
    public boolean jumpToVod(VodPlayerData vodEntryBean, boolean canGoBack) {
        if (vodEntryBean == null || vodEntryBean.getJumpParams() == null) {
            Logger.error(TAG, "processJumpNextVideo fail !!!");
            return false;
        }
        boolean allowJump = false;
        // canGoBack true takes the next item from PlayingCache and false takes the previous one.
        // The method returns false only when the data or its jump params are missing.
        VodJumpHelper.jumpToEpgItem(canGoBack
                ? PlayingCache.Inst.getNextVideo(vodEntryBean.getJumpParams().getDataType(), vodEntryBean.getJumpParams().getPlayerOrder(),
                vodEntryBean.getJumpParams().getIndex())
                : PlayingCache.Inst.getLastVideo(vodEntryBean.getJumpParams().getDataType(), vodEntryBean.getJumpParams().getPlayerOrder(),
                vodEntryBean.getJumpParams().getIndex()),
                activity, allowJump, true, playerStateListener);
        return true;
    }

    @Override
    protected void onEpgItem(IVodEpgBaseItem item) {
        // A menu-selected EPG item opens with allowJump true.
        VodJumpHelper.jumpToEpgItem(item, activity, true, false, playerStateListener);
    }

    @Override
    protected void onFrontAdFinish(boolean showed) {

        // A pending ad job starts the video from the preload. Otherwise the menu hides when there
        // was no ad, the ad job is reset and the video starts from the stored auth model with a
        // head skip. With no model, error dialog 2010201 appears.
        if (adJobController.isAdPending()) {
            startVideoByPreload();
        } else {
            if (adJobController.isNoAd()) {
                hideMenu();
            }
            adJobController.resetData();

            onVideoInfoUpdated();
            if (authModel != null) {
                applySkipHead(true);
                startPlayerVideo(authModel);
            } else {
                PlayerUtils.showErrorDialog(activity, "2010201",
                        ErrorDialogUtils2.getErrorMessage("2010201"), null);
            }
        }
    }

    @Override
    protected void onMidAdShow() {
        super.onMidAdShow();
        Logger.debug(TAG, "onMidAdTimeToStart,tryHideControlView.");
        // Mid and origin ads both close the settings panel when they appear.
        hideControlView();
    }

    @Override
    protected void onOriginAdShow() {
        super.onOriginAdShow();
        hideControlView();
    }


    @Override
    protected void hideMenu() {
        if (playbackController != null) {
            playbackController.hideSettingView();
        }
    }

    @Override
    protected boolean isMenuShowing() {
        if (playbackController != null) {
            return playbackController.isSettingVisible();
        }
        return false;
    }

    @Override
    protected boolean isGestureEnabled() {
        // Gestures and the bottom-border hover that shows the controller work only in full screen.
        return isOnlinePlay();
    }

    @Override
    public void windowFocusChanged(boolean visible) {
    }

    @Override
    protected void onKeyAction(final boolean down, final boolean isEvent, final int code) {
    }

    @Override
    protected void onAdStateChanged(VideoAdType type) {
        // Any ad state change counts as playback started for the state listener.
        if (playerStateListener != null) {
            playerStateListener.onPlayStarted();
        }
        // A non-float, non-pause ad in small window 102 moves the window to 104. onAdHidden moves
        // 104 back to 102.
        if (type != VideoAdType.FLOAT
                && type != VideoAdType.PAUSE
                && playerFacade != null
                && playerFacade.getWindowState() == 102) {
            playerFacade.switchWindow(104);
        }

        // Marks an ad as playing. onAdHidden clears it, and key handling and dispatch read it.
        adController.setAdPlaying(true);
    }

    @Override
    protected void onAdHidden(VideoAdType type) {
        if (playerFacade != null
                && playerFacade.getWindowState() == 104) {
            playerFacade.switchWindow(102);
        }
        adController.setAdPlaying(false);
    }

    @Override
    protected void onVideoInfoUpdated() {
        if (playbackController != null) {
            playbackController.updateLoadingState();
        }
    }

    private void startPlayerVideo(IAuthModel model) {
        // A null model is logged and dropped. Otherwise the start runs later from the main-thread
        // handler.
        if (null == model) {
            Logger.error(TAG, "startPlayeVideo model is null");
            return;
        }
        handler.removeCallbacks(authTask);
        authTask.model = model;
        handler.post(authTask);
    }

    private MediaItem createPlayParams(IAuthModel authModel) {


        // historyPosition is narrowed to int, and headPosition is passed through. Both come from
        // the base class.
        MediaItem mediaItem = PlayerUtils.buildPlayerInfo(String
                .valueOf(playData.getPartId()), authModel, videoInfo, (int) historyPosition, headPosition);

        if (authModel != null) {
            // During a bit-stream change the item is marked as a definition change, and otherwise
            // as a normal start.
            mediaItem.setCaseType(qualityController.isChangingBitStream() ? SwitchMode.CHANGE_DEFINITION
                    : SwitchMode.NORMAL);
        }

        return mediaItem;
    }

    /**
     * 应用是否识别历史跳转标表
     */
    private void applySkipHead(final boolean applyHeadTap) {
        // resolveStartPosition chooses where playback starts. A null result leaves the continue
        // tip setting unchanged.
        Pair pair = PlayerUtils.resolveStartPosition(isPreviewMode, (int) historyPosition, headPosition);
        if (pair == null) {
            return;
        }

        int type = (Integer) pair.first;

        // A history start with the flag set enables the continue tip with historyTip. Any other
        // type disables it, so a tip from the last video does not come back.
        boolean skipHead = type == PlayerUtils.TYPE_HISTORY && applyHeadTap;

        labBitStreamer.setContinueTipEnabled(skipHead);

        if (skipHead) {
            labBitStreamer.setContinuePlayHint(historyTip);
        }

        // A head-skip start with the flag set shows the skip-head toast instead.
        skipHead = type == PlayerUtils.TYPE_HEAD && applyHeadTap;

        if (skipHead) {
            GradientToast.makeToast(context, context.getString(R.string.vod_player_skip_head), Toast.LENGTH_LONG,
                    R.drawable.vodplayer_tip_icon).show();
        }

    }

    private void dealTrySee(boolean isTrySee, VideoInfoDataModel dataModel) {
        // With no data model, the preview flag keeps its old value.
        if (dataModel == null) {
            Logger.error(TAG, "dealTrySee error dataModel is null");
            return;
        }

        // The preview flag also locks PlayingCache, and listeners get VIP state 2 for a preview
        // and 1 for a full play.
        isPreviewMode = isTrySee;

        playbackController.setTrySeeTipState(isPreviewMode, vipVideoMark);
        PlayingCache.Inst.setLocked(isPreviewMode);
        if (null != playerStateListener) {
            playerStateListener.updateVipState(
                    vipVideoMark, isPreviewMode ? 2 : 1);
        }

        Logger.info(TAG, "dealTrySee mIsTrySee : " + isPreviewMode);
    }

    private void showFloatAd() {
        // The ad controller picks the ad by key: float, pause or mid.
        showTip("float");
    }

    private void showPauseAd() {
        showTip("pause");
    }

    private void showMidAd() {
        showTip("mid");
    }


    private void showTip(String type) {
        adController.showAd(type);
    }


    @Override
    protected void onBeforeComplete() {
        // An ad is started shortly before the video ends, with no target listener and a final flag
        // of true.
        adController.startAd(adContainer, null,
                playData, isOnlinePlay(), playerFacade.getWindowRect(),
                isVipMark, isPreview(), true);
    }

    @Override
    protected void onVideoInfoLoaded(VideoInfoDataModel dataModel, final boolean isRetry) {
        Logger.info(TAG, "onGetVideoInfo");
        if (dataModel == null) {
            return;
        }

        // The clip image is used when present, and the pl image otherwise.
        clipImageUrl = StringUtils2.isEmpty(dataModel.getClipImage())
                ? dataModel.getPlImage() : dataModel.getClipImage();

        if (playbackController != null) {
            playbackController.updateTitle(dataModel);
        }

        // Auto-play needs both playData and its jump params. Otherwise it is false.
        boolean autoPlay = playData != null && (playData.getJumpParams() != null)
                && playData.getJumpParams().isAutoPlay();

        playerStateListener.onVideoInfoLoaded(dataModel, autoPlay, isRetry);


        readVideoInfo();

        // The VIP mark changes only when VIP info exists. Otherwise the previous video's mark
        // stays.
        if (dataModel.getVipInfoOtt() != null) {
            vipVideoMark = dataModel.getVipInfoOtt().getMark();
        }

        // The window background follows the clip image only when that option is enabled and the
        // image string is not empty.
        if (BackgroundConfig.isClipBackgroundEnabled()) {
            String clipImage = dataModel.getClipImage();
            if (!StringUtils2.isEmpty(clipImage)) {
                BackgroundColorUtils.updateWindowBackground(activity, clipImage);
            }
        }

        initVideoInfoData(dataModel);
    }


    @Override
    protected void onVipEntry(VipDynamicEntryNewBeanWrapper vipConfig) {
        playerStateListener.onVipEntryUpdated(vipConfig);
    }

    @Override
    protected void onPayDialogAction(String source, String type, int mark) {

        // The pay dialog needs both the player and the video info.
        if (player == null || videoInfo == null) {
            Logger.error(TAG, "play status error : mVideoView is null");
            return;
        }

        // Youth mode only shows its tip. Otherwise the history jump is cleared, so the video does
        // not resume from history after payment, and the pay page opens with product type "2".
        if (YouthModeManager.getInstance().isYouthModeOn()) {
            YouthModeManager.getInstance().showYouthModeTip(context);
        } else {
            //去支付,清历史跳转标志
            historyPosition = -1;

            jumpToPayPage("2", source, type, mark);
        }
    }

    private void reportDefaultError() {
        PlayerUtils.showErrorDialog(activity, "2010303", ErrorDialogUtils2.getErrorMessage("2010303"), null);
    }

    /**
     * Runs on leaving full screen while small-window play is blocked. It saves the current
     * position as historyPosition so the next start resumes there, resets every controller and the
     * player, and shows auth loading until full screen returns.
     */
    private void resetOnVipExit() {
        stopReport();

        historyPosition = getCurrentPositionMs();

        if (playCheckController != null) {
            playCheckController.reset();
        }
        if (reportController != null) {
            reportController.release();
        }

        if (qualityController != null) {
            qualityController.reset();
        }


        if (adController != null) {
            adController.setAdState(0);
        }

        if (authController != null) {
            authController.hideTip();
        }

        if (qualityController != null) {
            qualityController.reset();
        }

        if (playbackController != null) {
            playbackController.reset();
        }

        if (player != null) {
            player.reset();
        }

        if (playerStateListener != null) {
            playerStateListener.showAuthLoading(true, false);
        }
    }

    @Override
    protected void releaseControllers() {
        // The base class releases its controllers first, then the ad and overlay controllers are
        // released.
        super.releaseControllers();
        if (adController != null) {
            adController.release();
        }
        if (playbackController != null) {
            playbackController.release();
        }
    }

    public boolean checkCouponAndShow() {
        //优惠券
        if (PlayerUtils.isTrailerType(vipVideoMark)) {
            showCouponDialog(false, getCoupon());
            return true;
        }
        return false;
    }


    public void jumpToPayPage(String productType, String clocation, String ftype, int pos) {
        // The part id is the video id, and the vod id is the clip id, or the pl id when the clip
        // id is empty. With no videoInfo both are null and the first-level id is empty.
        String quality = String.valueOf(qualityController.getCurrentBitStream());
        String partId = null;
        String videoId = null;
        if (videoInfo != null) {
            partId = videoInfo.getVideoId();
            videoId = StringUtils2.isEmpty(videoInfo.getClipId()) ? videoInfo.getPlId() : videoInfo.getClipId();
        }

        PayJumperParams payJumperParams = new PayJumperParams.PayJumperParamsBuilder()
                .partId(partId)
                .quality(quality)
                .vodId(videoId)
                .productType(productType)
                .ftype(ftype)
                .clocation(clocation)
                .pos(pos)
                .build();
        String fstlvId = "";
        if (videoInfo != null) {
            fstlvId = videoInfo.getFstlvlId();
        }
        ChannelJumpUtils.jumpPayWithCategory(payJumperParams, fstlvId);
    }

    public void stopAndReset(final int switchState, final boolean needRestart) {
        // The ad job is reset only when a restart is asked for. Then the ad state is updated, tips
        // and the key-frame strip are cleared, reports stop and the player resets.
        if (needRestart && adJobController != null) {
            adJobController.resetData();
        }

        updateAdState(switchState);

        fetchHeadTailPosition();

        stopReport();
        if (player != null) {
            player.reset();
        }
    }

    private void checkUserTicket() {
        AAAAuthDataModel data = getAuthData();
        // VIP auth data skips the ticket check.
        if(data != null && data.isVip()) {
            return;
        }
        TicketChecker.checkTicket(new TicketChecker.AbstractTicketListener() {
            @Override
            public Context getContext() {
                return context;
            }

            @Override
            public void onRelogin() {
                // A relogin request shows the youth-mode tip when that mode is on, and opens login
                // otherwise. Server errors are reported under "IF".
                if (YouthModeManager.getInstance().isYouthModeOn()) {
                    YouthModeManager.getInstance().showYouthModeTip(context);
                } else {
                    ChannelJumpUtils.jumpLogin(context);
                }
            }

            @Override
            public void onError(ServerErrorObject serverError, ErrorObject error) {
                VodReporter.getInstance().reportServerError("IF",
                        error, serverError);
            }
        });
    }

    private void handleWindowState(final Rect rect, final int state) {
        boolean isFull = state == 101;
        // The overlay, ads and auth tip follow the new rect even with no player. Only the
        // player-specific part below needs one.
        playbackController.onLayoutChanged(rect, state);
        adController.onWindowChanged(rect, isFull);
        adController.updateRect(rect);

        if (authController != null) {
            authController.updateTipLayout(rect, isFull);
        }

        if (player == null) {
            Logger.error(TAG, "onChanged failed player is null");
            return;
        }

        // Full screen uses the scaling mode from QualityHelper. If voice is not kept in the small
        // screen, full screen registers it and sends startPlay when the video is already playing.
        if (isFull) {
            player.setAdjustType(QualityHelper.getScalingMode());
            if (!ServerSideConfigs.isListenerVoiceInSmallScreen()) {
                registerVoiceListener();
                if (player.isPlaying()) {
                    onVoiceResult(PlayerUtils.buildVoiceInfo(videoInfo, getCurrentPositionMs(),
                            "startPlay"));
                }
            }
        } else {
            // In the small window an auth tip takes focus. Otherwise a paused player is restarted
            // with its controller hidden.
            if (authController != null && authController.hasTipView()) {
                authController.setTipFocus(true);
            } else if (player.hasPlayer() && !player.isPlaying()) {
                player.hideController();
                player.start();
            }

            // The small window fits the video to the window rect, drops voice unless it is kept in
            // the small screen, and sends exitPlay.
            player.setAdjustType(new AdjustType(4, rect));

            if (!ServerSideConfigs.isListenerVoiceInSmallScreen()) {
                unregisterVoiceListener();
                onVoiceResult(PlayerUtils.buildVoiceInfo(videoInfo, getCurrentPositionMs(),
                        "exitPlay"));
            }
        }

    }

    public void updatePlayerRect(Rect rect) {
        // Does nothing unless both the player and the ad controller exist.
        if (player != null && adController != null) {
            player.setAdjustType(new AdjustType(4, rect));
            adController.updateRect(rect);
        }
    }

    private void applyRectLayout(Rect rect, boolean isFull) {
        if (getRootView() != null && rect != null) {
            ViewGroup.LayoutParams params = getRootView().getLayoutParams();
            // Params that are not MarginLayoutParams are wrapped in new ones. The rect (100, 50,
            // 740, 410) gives a width of 640, a height of 360, a left margin of 100 and a top
            // margin of 50.
            ViewGroup.MarginLayoutParams layoutParams = params instanceof ViewGroup.MarginLayoutParams
                    ? (ViewGroup.MarginLayoutParams) params : new ViewGroup.MarginLayoutParams(params);
            layoutParams.width = rect.width();
            layoutParams.height = rect.height();
            layoutParams.leftMargin = rect.left;
            layoutParams.topMargin = rect.top;
            getRootView().setLayoutParams(layoutParams);
        } else {
            Logger.error(TAG, "setLayoutParams failed rootview or rect is null");
        }
    }

    private void registerVoiceListener() {
        Logger.info(TAG, "registerVoiceListener");
        // The listener is created once and kept. Each registration clears voiceListenerRemoved, so
        // the next unregister reaches the service.
        if (voiceDataListener == null) {
            voiceDataListener = VodVoiceFactory.createVoiceListener(this, activity);
        }
        voiceListenerRemoved = false;
        VoiceServiceManager.registerVoiceListener("1003", voiceDataListener);
    }

    private void unregisterVoiceListener() {
        Logger.info(TAG, "unregisterVoiceLister");
        // Repeated calls unregister only once.
        if (!voiceListenerRemoved) {
            voiceListenerRemoved = true;
            VoiceServiceManager.unregisterVoiceListener("1003");
        }
    }

    public void fetchHeadTailPosition() {
        // Hides the auth tip, resets the loading view on touch devices and resets the key-frame
        // strip. keyFrameController must exist.
        if (authController != null) {
            authController.hideTip();
        }

        if (playbackController != null && DeviceUtils.isTouchDevice()) {
            playbackController.resetLoadingView();
        }

        keyFrameController.reset();
    }

    public void reportLike(VideoLikeListModel model, int src, int dest) {
        String videoId = null;
        String fstlvlId = null;
        if (videoInfo != null) {
            videoId = videoInfo.getVideoId();
            fstlvlId = videoInfo.getFstlvlId();
        }
        // Like reports use the current page name, and null ids when videoInfo is missing.
        VodReporter.getInstance().reportLikeListEvent(model, videoId, fstlvlId, PlayerUtils.isAutoPlay2(playData),
                getPageName(), src, dest);
    }

    public void reportLikeWithId(VideoLikeListModel videoLikeModel, int like, int src, int dest) {
        String videoId = null;
        String fstlvlId = null;
        if (videoInfo != null) {
            videoId = videoInfo.getVideoId();
            fstlvlId = videoInfo.getFstlvlId();
        }
        VodReporter.getInstance().reportLikeListItemEvent(videoLikeModel, like, videoId, fstlvlId, PlayerUtils.isAutoPlay2(playData),
                getPageName(), src, dest);
    }

    public void showBitStreamMenu() {
        // Only reports an event under the current page name. No menu is opened here.
        String type = isOnlinePlay() ? "I" : "IX";
        reportEvent(type);
    }

    public SettingListener getSettingListener() {
        return settingListener;
    }


    private void onEnterFullScreen(final Rect rect) {
        // The root takes the full-screen rect and becomes focusable for remote keys.
        applyRectLayout(rect, true);
        if (getRootView() != null) {
            getRootView().setFocusable(true);
        }
        playerStateListener.onEnterFullScreen();

        // Under a blocked small window, auth was held back until now. The title and loading state
        // are updated and auth starts.
        if (SmallWindowChecker.isSmallWindowBlocked()
                && videoInfo != null) {

            if (playbackController != null) {
                playbackController.updateTitle(videoInfo);
            }

            onVideoInfoUpdated();

            startAuth();
        }

        if (player != null) {
            player.enterFullscreen();
        }

        // The key tip shows again only when a first frame has already played.
        if (labBitStreamer != null && hasFirstFrame) {
            boolean showlabName = qualityController.hasStream(ServerSideConfigs.getMgLabBitStream());
            labBitStreamer.showPressKeyTip(showlabName);
        }

    }

    private void onEnterSmallWindow(final Rect rect, final boolean showTip) {
        applyRectLayout(rect, false);
        // showTip is true when arriving from full screen. With a blocked small window that is also
        // when playback is reset.
        playerStateListener.onVisibilityChanged(showTip);


        if (SmallWindowChecker.isSmallWindowBlocked()) {
            if (showTip) {
                resetOnVipExit();
            }
        }

        if (player != null) {
            player.exitFullscreen();
        }
    }


    private void onExitSmallWindow(final Rect rect, final boolean showTip) {
        applyRectLayout(rect, false);
        // Same reset rule as entering the small window, without notifying visibility.
        if (SmallWindowChecker.isSmallWindowBlocked()) {
            if (showTip) {
                resetOnVipExit();
            }
        }

        if (player != null) {
            player.exitFullscreen();
        }
    }

    @Override
    public void onPlayerEvent(final PlayerEventType type, final Object... args) {
        switch (type) {
            case EVENT_TYPE_ON_SWITCH_PLAYER:
                // true when the new player is the self player type.
                onSwitchPlayer(args[0] == PlayerInfo.PlayerType.PLAYER_TYPE_SELF);
                break;
            case EVENT_TYPE_SPEED_RENDER_WARNING:
                labBitStreamer.showBufferTip();
                break;
            case EVENT_TYPE_TOUCH_EVENT:
                if (args[0] instanceof GestureEvent) {
                    onGestureEvent((GestureEvent) args[0]);
                }
                break;
            case EVENT_TYPE_HOVER_EVENT:
                if (!(args[0] instanceof HoverEvent)) {
                    break;
                }
                HoverEvent event = (HoverEvent) args[0];
                switch (event) {
                    case EVENT_BOTTOM_BORDER_ENTER:
                        if (isGestureEnabled() && player != null) {
                            player.showController();
                        }
                        break;
                    default:
                        break;
                }
                break;
            case EVENT_TYPE_SWITCH_QUALITY_SHOW_LOADING:
                onVideoInfoUpdated();
                break;
            case EVENT_TYPE_SWITCH_QUALITY_SUC:
                // After a quality switch the speed is reset through onSwitchPlayer and then set to
                // playSpeed, which at that point is 1.0. The changed tip and a load report follow.
                boolean sameType = player != null
                        && player.getPlayerType() == PlayerInfo.PlayerType.PLAYER_TYPE_SELF;
                onSwitchPlayer(sameType);
                if (player != null) {
                    player.setSpeed(playSpeed);
                }
                playbackController.hideLoadingView();
                QualityInfo info = qualityController.findBitStream(videoInfo, (Integer) args[0]);
                qualityController.showChangedTip(info);
                reportPlayInfo(true, videoInfo);
                break;
            case EVENT_TYPE_SWITCH_QUALITY_NEED_RETRY:
                int what = (Integer) args[0];
                String extra = (String) args[1];
                Logger.info(TAG, "switch quality retry，times: " + retryCount + "，what：" + what + "，extra：" + extra
                        + "，isChangeBit:" + qualityController.isChangingBitStream());
                // Up to three retries are allowed. The event with retryCount 0 or 1 passes first
                // as true only for code 7002003, and the one with retryCount 2 always passes true.
                // Once retryCount reaches 3, the fail tip shows. AuthModelTask also reads
                // retryCount == 3.
                if (retryCount < 3) {
                    boolean first = 7002003 == what
                            || retryCount >= 2;
                    playCheckController.startPlay(videoInfo, qualityController.getSelectedBitStream(), first);
                    retryCount++;
                } else {
                    qualityController.showChangeFailTip();
                }
                break;
            default:
                break;
        }
        super.onPlayerEvent(type, args);
    }

    private void onSwitchPlayer(boolean isSelfPlayer) {

        // Every player switch returns to normal speed. The speed menu is enabled only for the self
        // player.
        playSpeed = 1.0f;

        playbackController.setSpeedPlayEnabled(isSelfPlayer, playSpeed);


        if (playbackController != null) {
            playbackController.showPlaybackSpeedTip(playSpeed);
        }

        if (player != null) {
            player.setPlaybackRate(playSpeed);
        }
    }

    private void hideControlView() {
        //隐藏其它界面
        if (playbackController != null && playbackController.isSettingVisible()) {
            playbackController.hideSettingView();
        }
    }

    private boolean isVodPlayerPaused() {
        // True on non-touch devices, and on touch devices whose key-frame strip is off or missing.
        // So the pause ad is skipped only on touch devices while the strip is enabled.
        return !DeviceUtils.isTouchDevice() || keyFrameController == null || !keyFrameController.isKeyFrameEnabled();
    }

    /**
     * Runs one start on the main thread with the model that startPlayerVideo stored last.
     */
    private class AuthModelTask implements Runnable {
        IAuthModel model;

        @Override
        public void run() {
            if (model == null) {
                return;
            }

            initPlayer();

            IAuthModel authModel = model;


            if (player != null && authModel != null) {
                Logger.info(TAG, qualityController.isChangingBitStream() + "onAuthInfo url : " + authModel.getUrl());


                // The render view uses the full-screen scaling mode, or in the small window is
                // fitted to the window rect.
                if (isOnlinePlay()) {
                    playerInfo.setRenderView(QualityHelper.getScalingMode());
                } else {
                    Rect rect = playerFacade.getWindowRect();
                    playerInfo.setRenderView(new AdjustType(4, rect));
                }


                // While a bit stream is changing and a player exists, only the source is swapped
                // in place. Otherwise the player is fully initialised, the auth model is applied
                // and the media item built by createPlayParams is handed over.
                if (qualityController.isChangingBitStream() && player.hasPlayer()) {
                    QualitySourceInfo qualityInfo = PlayerUtils.buildQualitySourceInfo(authModel, retryCount == 3);
                    player.setQualitySource(qualityInfo);
                } else {
                    player.initPlayer(playerInfo, context);
                    hidePlayerView();
                    onAuthModelReady(authModel);
                    onVideoInfoUpdated();
                    MediaItem mediaItem = createPlayParams(authModel);
                    addPlayerListener(mediaItem);
                }

                Logger.info(TAG, "send loading event to voice");
                onVoiceResult(PlayerUtils.buildVoiceInfo(videoInfo, getCurrentPositionMs(),
                        "startLoading"));

            }
        }
    }

    /**
     * Events from the overlay settings menu. Unlike MenuListener, a change of adjust type here
     * also applies to the running player at once.
     */
    public class SettingListener implements MenuEventListener {
        @Override
        public void onMenuShow() {
            Logger.info(TAG, "onVodSettingMeunShow");
            if(player != null) {
                player.hideController();
                player.hideTips();
            }

            if (playbackController != null) {
                playbackController.hideTrySeeTip();
            }

            if (labBitStreamer != null) {
                labBitStreamer.release();
            }
        }

        @Override
        public void onMenuHide() {
            Logger.info(TAG, "onVodSettingMeunHide");
            if (playbackController != null) {
                playbackController.showTrySeeTip();
            }
        }


        @Override
        public void onAdjustTypeChanged(AdjustType type) {
            playerInfo.setRenderView(type);
            player.setAdjustType(type);
        }

        @Override
        public void onQualitySelected(QualityInfo quality) {
            onQualityClick(quality);
        }

        @Override
        public void onEpgSelected(IVodEpgBaseItem epgBaseItem) {
            // Reports the current stay and resets ad data before the new episode opens.
            getVideoText();
            onEpgItem(epgBaseItem);
        }

        @Override
        public void onSpeedSelected(float rate) {

            changeSpeed(rate);
        }
    }

    private void changeSpeed(float rate) {
        Logger.info(TAG, "onSwitchSpeed before : " + playSpeed + ", target = " + rate);
        // Float equality is exact, so only a different rate changes the player and shows the speed
        // tips.
        if (playSpeed == rate) {
            return;
        }

        if (player != null) {
            player.setSpeed(rate);
        }

        playSpeed = rate;
        if (playbackController != null) {
            playbackController.showPlaybackSpeedTip(playSpeed);
        }
        labBitStreamer.showSpeedTip(playSpeed);
    }

    private void openVipPage(String action) {
        // An unparsable action does nothing.
        Uri uri = UriUtils.parseUri(action);
        if (uri == null) {
            return;
        }
        String scheme = uri.getScheme();
        String host = UriUtils.getHostFromUrl(action);
        // Under the scheme compared here, "coupon" opens the coupon dialog and "close" does
        // nothing. The "store" host and every other URI go to the pay page.
        if ("imgotv".equals(scheme) && !"store".equals(host)) {
            if ("coupon".equals(host)) {
                checkCouponAndShow();
                return;
            }
            if ("close".equals(host)) {
                return;
            }
        }
        openPayPage(action);
    }

    /**
     * The setting panel opens on its first tab.
     */
    private void showPlayerSetting() {
        // Tab 0 here. showEpg opens tab 1 and showSettings opens tab 2.
        if (playbackController != null) {
            playbackController.setSettingChildVisible(0);
        }
    }

    private void openPayPage(String action) {
        // Youth mode blocks the pay page and shows its tip. Otherwise the jump carries the source
        // page and area from PlayingCache.
        if (YouthModeManager.getInstance().isYouthModeOn()) {
            YouthModeManager.getInstance().showYouthModeTip(context);
            return;
        }
        String sourcePage = PlayingCache.Inst.getFromPage();
        String sourceArea = PlayingCache.Inst.getFromArea();
        TvAppJumper.jumpByUri(action, "10307", "3",
                new PayJumperParams.PayJumperParamsBuilder().pos(2).build(), sourcePage, sourceArea);
    }

    /**
     * Menu events from the player. The adjust type here goes only into playerInfo, which takes
     * effect at the next player init.
     */
    private class MenuListener extends PlayerEventAdapter {

        @Override
        public void onMenuHide() {
            Logger.info(TAG, "onMenuHide");
            if (playbackController != null) {
                playbackController.showTrySeeTip();
            }
        }

        @Override
        public void onMenuShow() {
            Logger.info(TAG, "onMenuShow");
            if (playbackController != null) {
                playbackController.hideTrySeeTip();
            }
            hideControlView();
        }

        @Override
        public void onSwitchScaling(final AdjustType type) {
            playerInfo.setRenderView(type);
        }

        @Override
        public void onSwitchQuality(QualityInfo info) {
            onQualityClick(info);
        }
    }

    /**
     * Shows the pause ad on pause, unless isVodPlayerPaused returns false, and closes overlay ads
     * on start.
     */
    private class PauseListener implements PlayerEventListener.StateListener {

        @Override
        public void onStateChanged(final boolean isPause) {
            if (isPause) {
                if (isVodPlayerPaused()) {
                    Logger.info(TAG, "VodOnPauseListener vod player on Pause");
                    showPauseAd();
                }
            } else {
                Logger.info(TAG, "VodOnStartListener vod player on Start");
                if (adController != null) {
                    adController.closeOverlayAd();
                }
            }
        }
    }

    private class PlayerUiListener implements PlayerEventListener.UiListener {
        @Override
        public void onUserTouch(final boolean beginGuide) {
            if (keyFrameController != null) {
                keyFrameController.onVisibilityChanged(beginGuide);
            }
        }

        @Override
        public void onPlaybackViewChanged(final boolean dismiss) {
            if (adController != null) {
                // Ads are visible while the playback bar is hidden.
                adController.setAdVisible(!dismiss);
            }
            // The bar's episode button reads which episode is playing.
            TextView episode = (TextView) videoContainer.findViewById(R.id.sdkplayer_touch_playback_episode_sv);
            if (episode != null && videoInfo != null) {
                episode.setText(context.getString(R.string.index_episodes, String.valueOf(videoInfo.getIndex())));
                episode.setVisibility(View.VISIBLE);
            }
            // When the bar is dismissed, the key-frame strip follows the play position. When the
            // bar shows, the strip stops.
            if (dismiss) {
                keyFrameController.onPlayPosition(getCurrentPositionMs());
            } else {
                keyFrameController.stop();
            }
        }

        @Override
        public void onPlayNext() {
            // The player's play-next action opens the first settings tab, not the next video.
            showPlayerSetting();
        }

        @Override
        public void showEpg() {
            if (playbackController != null) {
                playbackController.setSettingChildVisible(1);
            }

        }

        @Override
        public void showCast() {
            // The cast callback is created on first use and reused. Picking a device shows its
            // name and tells the player that casting started.
            if (throwScreenListener == null) {
                throwScreenListener = new ThrowScreenControllerView.ConnectedCallback() {
                    @Override
                    public void onDeviceNameSelected(String deviceName) {
                        playbackController.showThrowScreenTip(deviceName);
                        player.onThrowScreenStarted();
                    }
                };
            }
            playbackController.setConnectedCallback(throwScreenListener);
            player.hideController();
        }

        @Override
        public void showSettings() {
            if (playbackController != null) {
                playbackController.setSettingChildVisible(2);
            }
        }

        @Override
        public void showDetail() {
            // Opens the detail view for the current video. With no activity, nothing happens.
            if (activity != null) {
                VodJumpHelper.showVodPlayerDetail(activity, videoInfo);
            }
        }
    }

}
