/*
 * Abstract base for a live or carousel TV player that owns a core PlayerController, builds a
 * MediaItem for it from LivePlayerData, and turns its callbacks into loading-view changes, page,
 * CDN and error reports, and tracker calls. The host calls attach, setContainers,
 * setLayoutController and setLoadingView before prepare, because prepare reads activity and
 * initPlayer hands the containers and window mode to the player. A subclass then calls
 * startPlayback, and release tears everything down and nulls the shared fields. Playback phase is
 * carried by the heartbeat timer: onReady starts it, and while it runs isTimeoutActive is true, so
 * buffering, error and completion reports go to CDN F2 instead of CDN API results. Quality
 * switches pass through onSwitchQuality, an optional pay dialog, changeQuality and the subclass
 * hook onPlayerStateChanged, and finish when a ChangeQualityEvent arrives.
 */
package com.cyvenor.tv.live.player;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.cyvenor.tv.adapter.config.FlavorUtil;
import com.cyvenor.tv.adapter.config.api.ServerSideConfigs;
import com.cyvenor.tv.adapter.userpay.UserPayManager;
import com.cyvenor.tv.adapter.userpay.userpayobserver.BaseObserver;
import com.cyvenor.tv.adapter.userpay.userpayobserver.PayResultInfo;
import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.DeviceInfoManager2;
import com.cyvenor.tv.base.core.EventBusUtils;
import com.cyvenor.tv.base.core.GlobalConfig;
import com.cyvenor.tv.base.core.NetworkUtils;
import com.cyvenor.tv.base.core.ParseUtils;
import com.cyvenor.tv.base.core.SharedPreferenceUtils2;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.TimeUtils2;
import com.cyvenor.tv.base.core.UriUtils;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.base.network.ServerErrorObject;
import com.cyvenor.tv.lib.coreplayer.impl.model.MediaItem;
import com.cyvenor.tv.lib.coreplayer.control.gesture.GestureController;
import com.cyvenor.tv.lib.coreplayer.control.gesture.GestureEvent;
import com.cyvenor.tv.lib.coreplayer.control.gesture.HoverEvent;
import com.cyvenor.tv.lib.coreplayer.event.PlayerControl;
import com.cyvenor.tv.lib.coreplayer.event.PlayerEventType;
import com.cyvenor.tv.lib.coreplayer.event.PlayerListeners;
import com.cyvenor.tv.lib.coreplayer.playerutil.AdjustType;
import com.cyvenor.tv.lib.coreplayer.playerutil.PlayerUtils;
import com.cyvenor.tv.lib.function.view.TipsDialog;
import com.cyvenor.tv.lib.reporter.coreplay.DrmReportEvent;
import com.cyvenor.tv.lib.reporter.constants.ReportIdPrefix;
import com.cyvenor.tv.lib.reporter.data.ActionEventModelProvider;
import com.cyvenor.tv.lib.reporter.player.cdn.CDNErrorCode;
import com.cyvenor.tv.lib.reporter.player.cdn.PlayStep;
import com.cyvenor.tv.lib.reporter.player.cdn.ReportType;
import com.cyvenor.tv.live.player.config.LiveControlFunction;
import com.cyvenor.tv.live.player.config.LiveTipFunction;
import com.cyvenor.tv.live.config.PlayerConfig;
import com.cyvenor.tv.live.controller.AuthController;
import com.cyvenor.tv.live.controller.CategoryListController;
import com.cyvenor.tv.live.controller.PlayBillController;
import com.cyvenor.tv.live.data.LiveDataProvider;
import com.cyvenor.tv.live.data.model.CategoryChannelListModel;
import com.cyvenor.tv.live.data.model.DrmInfoModel;
import com.cyvenor.tv.live.data.model.PlayBillModel;
import com.cyvenor.tv.live.data.model.eventModel.CDNApiResultEvent;
import com.cyvenor.tv.live.data.model.eventModel.CategoryListEvent;
import com.cyvenor.tv.live.data.model.eventModel.ChangeQualityEvent;
import com.cyvenor.tv.live.data.model.eventModel.ChannelTipDataGetEvent;
import com.cyvenor.tv.live.data.model.eventModel.EmptyEvent;
import com.cyvenor.tv.live.data.model.eventModel.PopupViewToShowEvent;
import com.cyvenor.tv.live.data.model.eventModel.StationDataGetEvent;
import com.cyvenor.tv.live.loading.PlayerLoadingController;
import com.cyvenor.tv.live.report.LiveReportController;
import com.cyvenor.tv.live.util.DialogHelper;
import com.cyvenor.tv.live.util.JumpUtils2;
import com.cyvenor.tv.live.util.LiveEventHelper;
import com.cyvenor.tv.live.util.LiveProgramUtils;
import com.cyvenor.tv.live.util.LiveStreamHelper;
import com.cyvenor.tv.live.util.QualityUtils;
import com.cyvenor.tv.live.util.RepeatHandler;
import com.cyvenor.tv.live.util.ToastUtils;
import com.cyvenor.tv.loft.live.report.PageReportInfo;
import com.cyvenor.tv.loft.channel.report.ServerErrorFactory;
import com.cyvenor.tv.loft.live.data.ChannelQualityModel;
import com.cyvenor.tv.loft.live.info.PlayInfo;
import com.cyvenor.tv.loft.live.info.SessionInfo;
import com.cyvenor.tv.letv.tracking.PlaybackTracker;
import com.cyvenor.tv.sdk.burrow.tvapp.jump.TvAppJumper;
import com.cyvenor.tv.sdk.playerframework.PlayerFactory;
import com.cyvenor.tv.sdk.playerframework.control.PlayerController;
import com.cyvenor.tv.sdk.playerframework.control.PlayerEventListener;
import com.cyvenor.tv.sdk.playerframework.function.FunctionRegistry;
import com.cyvenor.tv.sdk.playerframework.player.PlaybackController;
import com.cyvenor.tv.sdk.playerframework.player.data.IBasicVideoModel;
import com.cyvenor.tv.sdk.playerframework.ui.model.QualityInfo;
import com.cyvenor.tv.sdk.playerframework.util.QualityHelper;
import com.cyvenor.tv.sdk.playerframework.view.PlayLoadingView;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <p>
 * This class is mainly responsible for creating kernel player,set player data and listen to events from kernel player.<br>
 * </p>
 *
 */
public abstract class LivePlayerBase
        implements PlayerListeners, PlayerListeners.OnProgressListener,
        PlayerListeners.OnStartListener, PlayerListeners.OnDecisionListener, PlayerListeners.OnReadyListener,
        PlayerEventListener.MenuListener, PlaybackController {

    /**
     * Sixty seconds in milliseconds (60 * 1000 = 60000), available to subclasses.
     */
    protected final int defaultTimeout = 60 * 1000;
    private final long startOffset = 0L;
    /**
     * Tag for every Logger call in this class; the constructor sets it once.
     */
    private String logTag;

    /**
     * Created in the constructor and set to null in release; nearly every method checks it first,
     * so calls made after release do nothing or return defaults.
     */
    protected PlayerController corePlayer;

    /**
     * Looked up from android.R.id.content in prepare and cleared in release.
     */
    protected ViewGroup contentContainer;
    /**
     * This and the overlay container are set by setContainers and passed to corePlayer in
     * initPlayer, so setContainers must run before prepare.
     */
    protected ViewGroup surfaceContainer;
    protected ViewGroup overlayContainer;
    protected Activity activity;
    /**
     * Current channel data, set through setVideoModel, which accepts only a LivePlayerData.
     */
    protected LivePlayerData playerData;
    /**
     * Its uuid becomes the MediaItem suuid in startPlayback; prepare creates it, and
     * updatePlayInfo creates it again if it is missing.
     */
    protected SessionInfo playRequestInfo;
    /**
     * Holds the last model passed to applyChannelQuality; release clears it.
     */
    private ChannelQualityModel qualityModel;
    /**
     * Its isFullScreen and isLittleWindow answers choose gesture handling, page ids and the
     * AdjustType; when it is null those checks all fall through.
     */
    protected PlayerLoadingController layoutController;

    /**
     * This field and the next two are created in prepare with the attached activity.
     */
    protected AuthController channelTipView;
    protected CategoryListController categoryListView;
    protected PlayBillController playbillView;
    private GestureController eventHandler;
    /**
     * Set when startPlayback hands the MediaItem to the player; onReady and reportVideoView
     * subtract it to get the elapsed time.
     */
    private long startTimeMillis;
    private long stopTimeMillis;
    /**
     * Taken with getCurrentTime2 in onReady, so reportCompletion subtracts a getCurrentTime2 value
     * from it, never a getSystemTime one.
     */
    private long playStartMillis;
    /**
     * Computed in stop from the fragment resume time.
     */
    private long totalWatchMillis = 0L;
    /**
     * Forwarded to every page-view report in reportPageView.
     */
    private boolean reportEnabled = true;
    /**
     * setVideoModel sets it false and isDataReady returns it; within this class it is only ever
     * set false.
     */
    protected boolean needReload;
    protected LiveReportController liveReporter;
    /**
     * Five-minute repeating timer whose running state is what isTimeoutActive reads.
     */
    private RepeatHandler heartbeatTimer;
    /**
     * Counts buffering starts of type 2 that happen while the heartbeat runs; reset on first
     * frame, on each timer report, on errors and on completion.
     */
    protected int bufferCount;
    /**
     * onReady sets it true; applyQualityChange sets it false, and it stays false until the next
     * first frame, so showTipIfNeeded does nothing during that reload.
     */
    private boolean isFirstPlay = true;
    protected PageReportInfo pageReportInfo;
    /**
     * Not created here; cancelTimers stops it only if a subclass has assigned it.
     */
    protected RepeatHandler timeoutTimer;
    /**
     * Set by onBufferingTimeout and shouldHandle and cleared in release; while it is set,
     * reportCompletion sends nothing.
     */
    private boolean hasError;
    private long bufferStartMillis;
    protected PlayLoadingView loadingView;
    /**
     * pause sets it true and resume sets it false; onReady pauses a fresh playback when it is
     * true.
     */
    protected boolean isForeground;

    /**
     * The controller and gesture handler exist from construction, but the player is not
     * initialised until prepare calls initPlayer.
     */
    public LivePlayerBase(String tag) {
        logTag = tag;
        corePlayer = PlayerFactory.getInstance().createController();
        eventHandler = new GestureController();
    }

    /**
     * Ignored after release, when corePlayer is null.
     */
    @Override
    public void setAdjustType(AdjustType scale) {
        if (null == corePlayer) {
            return;
        }
        corePlayer.setAdjustType(scale);
    }

    /**
     * Only fills the shared report controller with the device OS version, model and id; playback
     * is started elsewhere.
     */
    @Override
    public void start() {
        LiveReportController.getInstance().setFpAction(DeviceInfoManager2.getInstance().getOsVersion());
        LiveReportController.getInstance().setFpId(DeviceInfoManager2.getInstance().getDeviceModel());
        LiveReportController.getInstance().setFpName(DeviceInfoManager2.getInstance().getDeviceId());
    }

    /**
     * Clears the flag that makes onReady pause playback.
     */
    @Override
    public void resume() {
        isForeground = false;
        if (corePlayer != null) {
            // start is called only when the controller reports no player; for the Letv flavor the
            // tracker heartbeat then begins from the current position.
            if (!corePlayer.hasPlayer()) {
                corePlayer.start();
                if (FlavorUtil.isLetvFlavor()) {
                    PlaybackTracker.startHeartbeat(getPosition());
                }
            }
        }
    }


    /**
     * The player is paused only when the controller reports a player; the flag is set either way,
     * so a playback that reaches first frame later is paused at once.
     */
    @Override
    public void pause() {
        if (corePlayer != null) {
            if (corePlayer.hasPlayer()) {
                corePlayer.pause();
                if (FlavorUtil.isLetvFlavor()) {
                    PlaybackTracker.stopHeartbeat();
                }
            }
        }
        isForeground = true;
    }

    /**
     * Watch time is measured from the fragment resume time kept in LiveDataProvider, not from
     * startTimeMillis; resume at 10000 and stop at 70000 give 60000 ms.
     */
    @Override
    public void stop() {
        stopTimeMillis = TimeUtils2.getSystemTime();
        Logger.d(logTag, "onStop , mExitTimeMills :" + stopTimeMillis + ",mEnterTimeMills:" + LiveDataProvider.getInstance().getFragmentResumeTime());
        totalWatchMillis = stopTimeMillis - LiveDataProvider.getInstance().getFragmentResumeTime();
    }

    @Override
    public void destroy() {
        release();
    }

    /**
     * Requires attach first, since it reads activity. The reporter, heartbeat timer, page info and
     * session info are created before initPlayer binds the listeners whose callbacks use them.
     */
    @Override
    public void prepare() {
        // Enables the @Subscribe handlers below; release unregisters them.
        EventBusUtils.registerEventBus(this);
        contentContainer = (ViewGroup) activity.findViewById(android.R.id.content);
        categoryListView = new CategoryListController(activity);
        channelTipView = new AuthController(activity);
        playbillView = new PlayBillController(activity);

        liveReporter = LiveReportController.getInstance();

        // The heartbeat is only built here; onReady starts it.
        initPlayerTimer();
        pageReportInfo = new PageReportInfo();

        playRequestInfo = new SessionInfo();

        initPlayer();
    }

    /**
     * Any other model type, including null because instanceof is false for null, throws
     * IllegalStateException. It only stores the data and shows the loading view; playback starts
     * through startPlayback.
     */
    @Override
    public void setVideoModel(IBasicVideoModel model) {
        needReload = false;
        if (!(model instanceof LivePlayerData)) {
            throw new IllegalStateException("data should extends LivePlayerData!");
        }
        playerData = (LivePlayerData) model;
        showLoading();
    }

    /**
     * Each tick calls onTimerReport; 300000 ms is five minutes between ticks.
     */
    private void initPlayerTimer() {
        heartbeatTimer = new RepeatHandler() {
            @Override
            protected void onTick() {
                onTimerReport();
            }

            @Override
            protected int getIntervalMillis() {
                return 300000;
            }
        };
    }

    /**
     * Registers this object for every player callback interface it implements.
     */
    protected void bindPlayerListeners() {
        if (corePlayer == null) {
            return;
        }
        corePlayer.setReadyListener((PlayerListeners.OnReadyListener) this);
        corePlayer.setProgressListener((PlayerListeners.OnProgressListener) this);
        corePlayer.setStartListener((PlayerListeners.OnStartListener) this);
        corePlayer.setDecisionListener((PlayerListeners.OnDecisionListener) this);
        corePlayer.setMenuListener((PlayerEventListener.MenuListener) this);
        // The checker asks UserPayManager on every call, so it reflects a VIP change made after
        // payment.
        corePlayer.setConditionChecker(new PlayerEventListener.ConditionChecker() {
            @Override
            public boolean isEnabled() {
                return UserPayManager.getInstance().isAllVip();
            }
        });
        corePlayer.setPlayerListeners(this);
    }

    protected abstract void onPlayerStateChanged(boolean needRefresh);

    /**
     * Returns false after release; otherwise the core player decides whether the key was consumed.
     */
    @Override
    public boolean interceptKeyEvent(KeyEvent keyEvent) {
        return corePlayer != null && corePlayer.dispatchKeyEvent(keyEvent);
    }

    @Override
    public void attach(Activity activityContext) {
        activity = activityContext;
    }

    /**
     * Tears down in a set order: the reports that need the reporter and player run first, then the
     * fields are cleared and the timers stopped.
     */
    @Override
    public void release() {
        int position = getPosition();
        // Runs before cancelTimers below, so isTimeoutActive can still be true and a completion
        // report can go out.
        reportCompletion();
        // Sends the leave page view while liveReporter still exists.
        prepareRelease();
        EventBusUtils.unregisterEventBus(this);
        activity = null;
        qualityModel = null;
        categoryListView = null;
        contentContainer = null;
        if (liveReporter != null) {
            liveReporter.release();
            liveReporter = null;
        }
        if (corePlayer != null) {
            Logger.d(logTag, ">>>>>>>> 释放核心视频播放器资源");
            // Stops playback before the controller itself is released.
            releasePlayerResources();
            corePlayer.release();
            corePlayer = null;
            Logger.d(logTag, ">>>>>>>> 核心视频播放器资源释放结束");
        }
        if (playbillView != null) {
            playbillView.cancel();
            playbillView = null;
        }
        if (channelTipView != null) {
            // Cancels any pending authorization of the tip view.
            channelTipView.cancelAuth();
        }
        if (eventHandler != null) {
            eventHandler.release();
            eventHandler = null;
        }
        layoutController = null;
        // Cleared so that a later playback can again send its completion report.
        hasError = false;
        // Clears the carousel play bill stored in the shared LiveDataProvider.
        LiveDataProvider.getInstance().setCarouselPlayBill((PlayBillModel) null);
        // Stops the heartbeat, so isTimeoutActive is false from here on.
        cancelTimers();
        if (FlavorUtil.isLetvFlavor()) {
            // The position was taken before corePlayer was released.
            PlaybackTracker.cancelPlayback(position);
        }
    }

    /**
     * Returns 0 after release.
     */
    public int getDuration() {
        return corePlayer != null ? corePlayer.getDuration() : 0;
    }

    /**
     * Returns 0 once corePlayer is null, so reports made after release carry position 0.
     */
    public int getPosition() {
        return corePlayer != null ? corePlayer.getCurrentPosition() : 0;
    }

    /**
     * First-frame callback: hides the loading view, resets the error handler, stores the program,
     * preloads categories, reports CDN success, and opens the after-first-frame phase by starting
     * the heartbeat.
     */
    @Override
    public void onReady() {
        if (corePlayer == null) {
            Logger.w(logTag, "onFirstFrame callBack but mCorePlayer is null !!!");
            return;
        }

        hideLoading();
        Logger.i(logTag,
                ">>>>>>>> 实际播放位置:" + corePlayer.getCurrentPosition() + ",视频总时长:" + corePlayer.getDuration());
        LiveErrorHandler.getInstance().reset();
        saveLastProgram();
        LiveDataProvider.getInstance().preloadCategoryList();
        if (layoutController != null) {
            layoutController.showLoading();
        }

        // Elapsed time counts from startPlayback; media set at 5000 and first frame at 5800 give
        // 800.
        LiveEventHelper.sendCdnApiResultDetailed(true, true, "200",
                TimeUtils2.getSystemTime() - startTimeMillis, PlayStep.ACCESS_CACHE, playerData.getPlayUrl(),
                getStreamId(), getCurrentUrl());

        // From here isTimeoutActive is true until completion or release.
        heartbeatTimer.startWithDelay();
        isFirstPlay = true;
        playStartMillis = TimeUtils2.getCurrentTime2();
        // Buffering counted before the first frame is not carried into the new playback.
        resetBufferCount();
        if (FlavorUtil.isLetvFlavor()) {
            boolean isAutoPlay = playerData != null && playerData.isAutoPlay();
            PlaybackTracker.startPlayback(isAutoPlay, getPosition());
        }
        // If pause ran while the stream was loading, the new playback is paused straight away.
        if (isForeground) {
            corePlayer.pause();
        }
    }


    @Override
    public void newIntent(Intent intent) {
    }

    @Override
    public void windowFocusChanged(boolean hasFocus) {
    }

    @Override
    public void onSwitchScaling(AdjustType scalingMode) {
    }


    @Override
    public void onSkipHeadAndTail(boolean onOrOff) {
    }

    @Override
    public void onBufferingStart(int type) {
        // Set on every buffering start, whatever the type. onBufferingEnd measures its elapsed
        // time from the most recent one.
        bufferStartMillis = TimeUtils2.getSystemTime();
        // 2 marks the start of buffering
        if (type == 2) {
            // Counted only after first frame; the first counted buffer sends a BUFFER_REPORT with
            // count 1, and later ones only raise the count for the next timer, error or completion
            // report.
            if (isTimeoutActive()) {
                bufferCount++;
                if (bufferCount == 1) {
                    reportCdnEvent(ReportType.BUFFER_REPORT, bufferCount);
                }
                if (FlavorUtil.isLetvFlavor()) {
                    PlaybackTracker.startBuffer(getPosition());
                }
            }
        }
    }

    @Override
    public void onBufferingEnd() {
        // Time since the last onBufferingStart call. The onBufferCompleted hook only sees positive
        // values and only after first frame.
        long duration = TimeUtils2.getSystemTime() - bufferStartMillis;
        if (duration > 0 && isTimeoutActive()) {
            onBufferCompleted(duration);
        }
        // The tracker is told on every buffering end, even when no start was counted.
        if (FlavorUtil.isLetvFlavor()) {
            PlaybackTracker.resumeAfterBuffer(getPosition());
        }
    }

    /**
     * Marks the playback failed, reports error code 2010302 to the report controller and the error
     * handler, sends the CDN report that fits the phase, and stops the player.
     */
    @Override
    public void onBufferingTimeout(PlayerControl playerControl, int what, int extra) {
        hasError = true;
        // A null playerData gives a null URL in the error object.
        ServerErrorObject error =
                ServerErrorFactory.create((null == playerData) ? null : playerData.getPlayUrl(),
                        "2010302", what, String.valueOf(extra));
        LiveReportController.getInstance().reportPlayerError(null, error, getPosition());
        LiveErrorHandler.getInstance().onError(null, "2010302");

        // After first frame a CDN F2 ERROR carries the buffer count; before it a failed CDN API
        // result carries the player error built from what and extra.
        if (isTimeoutActive()) {
            reportCdnEvent(ReportType.ERROR_REPORT, bufferCount);
        } else {
            LiveEventHelper.sendCdnApiResultDetailed(false, true,
                    CDNErrorCode.getPlayerError(String.valueOf(what), String.valueOf(extra)), 0L,
                    PlayStep.ACCESS_CACHE, playerData.getPlayUrl(), getStreamId(), getCurrentUrl());
        }
        if (FlavorUtil.isLetvFlavor()) {
            PlaybackTracker.cancelPlayback(getPosition());
        }
        resetBufferCount();

        // Stops the core player; for the Letv flavor the tracker also switches with startOnDemand.
        releasePlayerResources();
    }


    /**
     * Reports completion before stopping the heartbeat, because reportCompletion needs
     * isTimeoutActive to still be true.
     */
    @Override
    public void onPlaybackCompleted(PlayerControl playerControl) {
        Logger.i(logTag, "onCompletion!");
        reportCompletion();
        if (heartbeatTimer != null) {
            heartbeatTimer.stop();
        }
        resetBufferCount();
        if (null != liveReporter) {
            liveReporter.resetCounters();
        }
        if (FlavorUtil.isLetvFlavor()) {
            PlaybackTracker.finishPlayback();
        }
    }

    /**
     * Player error callback. It returns false on every path and does nothing without playerData;
     * otherwise it marks the error, reports by phase, maps the int argument through getErrorCode,
     * and stops the player.
     */
    @Override
    public boolean shouldHandle(PlayerControl playerControl, int with, String height) {
        if (playerData == null) {
            return false;
        }

        hasError = true;

        // Same split as in onBufferingTimeout: CDN F2 ERROR after first frame, failed CDN API
        // result before it.
        if (isTimeoutActive()) {
            reportCdnEvent(ReportType.ERROR_REPORT, bufferCount);
        } else {
            LiveEventHelper.sendCdnApiResultDetailed(false, true,
                    CDNErrorCode.getPlayerError(String.valueOf(with), height), 0L,
                    PlayStep.ACCESS_CACHE, playerData.getPlayUrl(), getStreamId(), getCurrentUrl());
        }

        // For example, type 7002001 with the network up maps to 2010306.
        String errorCode = getErrorCode(with);

        // The mapped code, the raw int and height all go into one error object.
        reportError(errorCode, with, height);
        if (FlavorUtil.isLetvFlavor()) {
            PlaybackTracker.cancelPlayback(getPosition());
        }

        resetBufferCount();

        releasePlayerResources();

        return false;
    }

    /**
     * Empty by default; subclasses override it to use the buffering duration in milliseconds.
     */
    protected void onBufferCompleted(long duration) {
    }

    protected void reportCompletion() {
        // Sent once per playback only if first frame was reached and no error was recorded. Both
        // release and onPlaybackCompleted call this.
        if (isTimeoutActive() && !hasError) {
            reportCdnEvent(ReportType.COMPLETE_REPORT, bufferCount);
            // The CH flavor also reports play duration since onReady, with getCurrentTime2 on both
            // ends; onReady at 1000 and completion at 61000 give 60000.
            if (FlavorUtil.isCHFlavor()) {
                LiveStreamHelper.reportPlayDuration(playerData, TimeUtils2.getCurrentTime2() - playStartMillis,
                        getPosition(), getDuration());
            }
        }
    }

    /**
     * Ignores a null quality, a missing player or data, and a quality equal to the current one.
     */
    @Override
    public void onSwitchQuality(final QualityInfo quality) {
        if (corePlayer == null || playerData == null || quality == null) {
            return;
        }
        if (quality.equals(playerData.getPlayQuality())) {
            return;
        }
        // The click report and the Letv bitstream switch run only when a current quality exists;
        // the report carries the old and new stream numbers.
        if (playerData.getPlayQuality() != null) {
            LiveReportController.getInstance().reportActionEvent(ActionEventModelProvider
                    .provideQualityClickEventModel(
                            String.valueOf(playerData.getPlayQuality().getStream()),
                            String.valueOf(quality.getStream()),
                            isLiveStream() ? "1" : "0"));
            if (FlavorUtil.isLetvFlavor()) {
                PlaybackTracker.switchBitStream(String.valueOf(quality.getStream()));
            }
        }

        // For activity live channels, a VIP quality picked by a non-VIP user opens a dialog whose
        // confirm button starts payment, and the switch then waits for a successful pay result;
        // cancel does nothing.
        if (LivePlayerData.isActivityLiveChannelType(playerData.getChannelType())
                && quality.isVip()
                && !UserPayManager.getInstance().isAllVip()) {
            Logger.i(logTag, "click vip quality:" + quality.getName() + ",goto pay page !");
            DialogHelper.showVipWatchDialog(quality.getName(), activity,
                    new TipsDialog.ButtonClickListener() {
                        @Override
                        public void onPositiveClick() {
                            payForQuality(quality);
                        }

                        @Override
                        public void onNegativeClick() {
                        }
                    }, null);
        } else {
            // Every other case switches at once.
            changeQuality(quality);
        }
    }

    @Override
    public void onFeedback() {
        TvAppJumper.gotoFeedback(null);
    }

    @Override
    public void onSwitchBarrage(boolean enabled) {

    }

    @Override
    public void onBuffering(int percent) {

    }

    @Override
    public void onBarrageSetting(boolean isOn) {

    }

    /**
     * Answers from isPlaying, so a paused player counts as not prepared.
     */
    public boolean isPlayerPrepared() {
        return corePlayer != null && corePlayer.isPlaying();
    }

    /**
     * Returns null after release.
     */
    protected long[] getBufferPoints() {
        if (corePlayer != null) {
            return corePlayer.getAvailableBitrates();
        }
        return null;
    }

    /**
     * Returns -1 after release.
     */
    protected int getStreamId() {
        if (corePlayer != null) {
            return corePlayer.getCurrentSourceIndex();
        }
        return -1;
    }

    protected String getCurrentUrl() {
        if (corePlayer != null) {
            return corePlayer.getUrl();
        }
        return null;
    }

    /**
     * No network takes priority and yields 2010206; otherwise types 7002001 and 7002002 give
     * 2010306 and any other type the default 2010304.
     */
    private String getErrorCode(int errorType) {
        String errorCode = "2010304";
        if (!NetworkUtils.isNetworkAvailable(AppContext.getContext())) {
            return "2010206";
        }
        switch (errorType) {
            case 7002001:
            case 7002002:
                return "2010306";
            default:
                break;
        }
        return errorCode;
    }


    /**
     * Handles touch and hover events only; for these two types objArr must hold at least one
     * element, and it is used only when it has the expected enum type.
     */
    @Override
    public void dispatchEvent(PlayerEventType eventType, Object... objArr) {
        switch (eventType) {
            case EVENT_TYPE_TOUCH_EVENT:
                if (objArr[0] instanceof GestureEvent) {
                    GestureEvent touchEventType = (GestureEvent) objArr[0];
                    switch (touchEventType) {
                        // In full screen a click or double click opens the category list, or in
                        // debug mode posts a TYPE_SWITCH_VIEW_STATE event instead; in the little
                        // window it asks for a window-mode change with true.
                        case EVENT_CLICK:
                        case EVENT_DOUBLE_CLICK:
                            if (layoutController != null) {
                                if (layoutController.isFullScreen()) {
                                    if (GlobalConfig.getDebugMode()) {
                                        CategoryListEvent eventForTest = new CategoryListEvent();
                                        eventForTest.setEventType(
                                                CategoryListEvent.EventType.TYPE_SWITCH_VIEW_STATE);
                                        EventBusUtils.postEvent(eventForTest);
                                    } else {
                                        LiveEventHelper.sendPopupViewToShow(
                                                PopupViewToShowEvent.EventType.TYPE_FETCH_SHOW_CATEGORY_LIST);
                                    }
                                } else if (layoutController.isLittleWindow()) {
                                    LiveEventHelper.sendChangeWindowMode(true);
                                }
                            }
                            break;
                        // In full screen, left and right vertical scrolls go to the gesture
                        // controller with the activity.
                        case EVENT_LEFT_SCROLL_UP:
                            if (layoutController != null && layoutController.isFullScreen()) {
                                eventHandler.onLeftScrollUp(activity);
                            }
                            break;
                        case EVENT_LEFT_SCROLL_DOWN:
                            if (layoutController != null && layoutController.isFullScreen()) {
                                eventHandler.onLeftScrollDown(activity);
                            }
                            break;
                        case EVENT_RIGHT_SCROLL_UP:
                            if (layoutController != null && layoutController.isFullScreen()) {
                                eventHandler.onRightScrollUp(activity);
                            }
                            break;
                        case EVENT_RIGHT_SCROLL_DOWN:
                            if (layoutController != null && layoutController.isFullScreen()) {
                                eventHandler.onRightScrollDown(activity);
                            }
                            break;
                        // Center scrolls in full screen request the playbill when scrolling up and
                        // the channel info when scrolling down.
                        case EVENT_CENTER_SCROLL_UP:
                            if (layoutController != null && layoutController.isFullScreen()) {
                                LiveEventHelper.sendPopupViewToShow(
                                        PopupViewToShowEvent.EventType.TYPE_FETCH_SHOW_PLAYBILL);
                            }
                            break;
                        case EVENT_CENTER_SCROLL_DOWN:
                            if (layoutController != null && layoutController.isFullScreen()) {
                                LiveEventHelper.sendPopupViewToShow(
                                        PopupViewToShowEvent.EventType.TYPE_FETCH_SHOW_CHANNEL_INFO);
                            }
                            break;
                        default:
                            break;
                    }
                }
                break;
            case EVENT_TYPE_HOVER_EVENT:
                if (objArr[0] instanceof HoverEvent) {
                    HoverEvent hoverEventType = (HoverEvent) objArr[0];
                    switch (hoverEventType) {
                        // Entering the bottom border in full screen asks for the playbill, like a
                        // center scroll up.
                        case EVENT_BOTTOM_BORDER_ENTER:
                            if (layoutController != null && layoutController.isFullScreen()) {
                                LiveEventHelper.sendPopupViewToShow(
                                        PopupViewToShowEvent.EventType.TYPE_FETCH_SHOW_PLAYBILL);
                            }
                            break;
                        default:
                            break;
                    }
                }
                break;
            default:
                break;
        }
    }


    /**
     * Delivered on the main thread. A PRELOAD_FINISH stores the list where showTipIfNeeded looks
     * for it and starts the tip task.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPreLoadCategoryListDone(CategoryListEvent receiveEvent) {
        if (receiveEvent == null) {
            return;
        }
        CategoryListEvent.EventType eventType = receiveEvent.getEventType();
        if (CategoryListEvent.EventType.PRELOAD_FINISH == eventType) {
            CategoryChannelListModel data = receiveEvent.getData();
            LiveDataProvider.getInstance().setCategoryChannelList(data);

            LiveEventHelper.sendEmptyEvent(EmptyEvent.EventType.TYPE_START_TIP_TASK);
        }
    }

    /**
     * The event content is not read; only the current playerData is forwarded.
     */
    @Subscribe
    public void dealStationShowEvent(StationDataGetEvent receiveEvent) {
        if (receiveEvent == null) {
            return;
        }
        LiveEventHelper.postStationShow(playerData);
    }

    /**
     * Like the station handler, it forwards only the current playerData.
     */
    @Subscribe
    public void dealChannelTipShowEvent(ChannelTipDataGetEvent receiveEvent) {
        if (receiveEvent == null) {
            return;
        }
        LiveEventHelper.postChannelTip(playerData);
    }

    /**
     * Requests posted by dispatchEvent and other senders arrive here.
     */
    @Subscribe
    public void dealPopupViewEvent(PopupViewToShowEvent receiveEvent) {
        if (receiveEvent == null) {
            return;
        }
        PopupViewToShowEvent.EventType mEventType = receiveEvent.getEventType();
        switch (mEventType) {
            case TYPE_FETCH_SHOW_CHANNEL_INFO:
                showChannelInfo();
                break;
            case TYPE_FETCH_SHOW_PLAYBILL:
                // Unresolved channels get no playbill.
                if (LiveProgramUtils.isUnresolvedChannel(playerData)) {
                    return;
                }
                showPlaybill();
                break;
            case TYPE_FETCH_SHOW_CATEGORY_LIST:
                // Unresolved channels get no category list; in debug mode a SHOW_TOUCH_BACK
                // category event is posted instead.
                if (LiveProgramUtils.isUnresolvedChannel(playerData)) {
                    if (GlobalConfig.getDebugMode()) {
                        LiveEventHelper.sendCategoryList(null, CategoryListEvent.EventType.SHOW_TOUCH_BACK, false);
                    }
                    return;
                }
                showCategoryList();
                break;
            default:
                break;
        }
    }

    /**
     * After loading, sends an overlay view report with IBF for live streams and IAF for other
     * types.
     */
    private void showPlaybill() {
        if (null == playbillView) {
            return;
        }
        playbillView.loadPlayBill(playerData);
        if (isLiveStream()) {
            sendTipReport("IBF");
        } else {
            sendTipReport("IAF");
        }
    }

    /**
     * Carousel pages get the channel id and template 8, live pages the camera id, and any other
     * type only the page id. Both callers return early after release, when their view field is
     * null, before liveReporter is reached.
     */
    private void sendTipReport(String pageIdValue) {
        PageReportInfo pageInfo = new PageReportInfo();
        pageInfo.setPageId(pageIdValue);
        if (isCarouselStream()) {
            pageInfo.setContentId(playerData.getChannelId());
            pageInfo.setTemplateType("8");
        } else if (isLiveStream()) {
            pageInfo.setContentId(playerData.getCameraId());
        }
        liveReporter.reportOverlayPV(pageInfo, true);

    }

    /**
     * Same pattern as the playbill, with IBG for live streams and IAG for other types.
     */
    protected void showCategoryList() {
        if (null == categoryListView) {
            return;
        }
        categoryListView.loadCategoryList(playerData);
        if (isLiveStream()) {
            sendTipReport("IBG");
        } else {
            sendTipReport("IAG");
        }
    }

    private void showChannelInfo() {
        LiveEventHelper.postChannelInfoShow(playerData);
    }

    /**
     * The PlayInfo's ready flag is taken from playerData.isChangeQuality(), false without data;
     * the CDN F1 report is sent only while both reporter and player exist.
     */
    @Subscribe
    public void onCDNApiResultDone(CDNApiResultEvent receiveEvent) {
        if (receiveEvent == null) {
            return;
        }
        PlayInfo data = (PlayInfo) receiveEvent.getData();
        if (data == null) {
            return;
        }
        data.setReady(playerData != null && playerData.isChangeQuality());
        if (liveReporter != null && corePlayer != null) {
            liveReporter.reportCDNF1(data);
        }
    }

    /**
     * The model is stored even when it or playerData is null, but the quality list is rebuilt only
     * when both exist, from the definitions plus VIP definitions when VIP info is present.
     */
    protected void applyChannelQuality(ChannelQualityModel model) {
        qualityModel = model;
        if (playerData != null && model != null) {
            playerData.setQualityList(QualityUtils.buildQualityList(model.getDefinitions(),
                    model.getOttVipInfo() == null ? null : model.getOttVipInfo().getVip_defs()));
        }
    }

    /**
     * Copies into a new list, so a null quality list becomes empty, then sends the list and the
     * current quality to the player.
     */
    protected void refreshQualities(LivePlayerData playerData) {
        if (playerData == null) {
            return;
        }
        List<QualityInfo> showList = new ArrayList<QualityInfo>();
        if (playerData.getQualityList() != null) {
            showList.addAll(playerData.getQualityList());
        }
        applyQualityList(showList);
        applyQuality(playerData.getPlayQuality());
    }

    protected void applyQualityList(List<QualityInfo> qualityList) {
        if (corePlayer == null) {
            return;
        }
        corePlayer.setQualityList(qualityList);
    }

    protected void applyQuality(QualityInfo quality) {
        if (corePlayer == null) {
            return;
        }
        corePlayer.setQuality(quality);
    }

    /**
     * The observer is added before the pay page opens, so it sees the result. It removes itself on
     * its first update whatever the outcome, and switches quality only when the result code is 1
     * and the user is now all-VIP.
     */
    private void payForQuality(final QualityInfo quality) {
        UserPayManager.getInstance().addPayObserver(new BaseObserver() {
            @Override
            public void onUpdate(Observable observable, Object arg) {
                onPayResult(observable, (PayResultInfo) arg);
            }

            public void onPayResult(Observable observable, PayResultInfo payResultInfo) {
                UserPayManager.getInstance().removePayObserver(this);
                if (payResultInfo != null && 1 == payResultInfo.getPaySucResult()
                        && UserPayManager.getInstance().isAllVip()) {
                    changeQuality(quality);
                }
            }
        });
        if (playerData == null) {
            return;
        }
        String payType = playerData.getSourceId();
        // The channel id is the item id; the activity id is used when the channel id is empty.
        String itemId = StringUtils2.isEmpty(playerData.getChannelId()) ? playerData.getActivityId() :
                playerData.getChannelId();
        // Stream and pay location are taken from the requested quality.
        int stream = quality.getStream();
        // The pay location is the stream number with a sub prefix from ReportIdPrefix.
        String payLocation = ReportIdPrefix.prefixForSub(String.valueOf(stream));
        JumpUtils2.jumpToPayWithLocation(activity, payType, itemId, String.valueOf(stream), payLocation);
    }

    /**
     * Needs an attached activity for the toast text. The previous quality is saved so that
     * showChangeQualityFail can restore it; the subclass is then asked to refresh, and the reload
     * waits for ChangeQualityEvent.
     */
    private void changeQuality(QualityInfo quality) {
        String tip =
                activity.getString(com.cyvenor.tv.live.R.string.ottlive_tip_change_quality);
        String qualityName = quality.getName();
        tip = String.format(tip, qualityName);
        Logger.i(logTag, ">>>>>>>> 切换清晰度：" + qualityName);
        ToastUtils.showToast(activity, tip);
        cancelPlayerAction();
        playerData.setPrePlayQuality(playerData.getPlayQuality());
        playerData.setPlayQuality(quality);
        playerData.setChangeQuality(true);
        onPlayerStateChanged(true);
    }

    /**
     * A null event counts as a failure.
     */
    @Subscribe
    public void onChangQualityDone(ChangeQualityEvent receiveEvent) {
        if (receiveEvent == null) {
            showChangeQualityFail();
            return;
        }
        if (!receiveEvent.isSuccess()) {
            showChangeQualityFail();
        } else {
            applyQualityChange();
        }
    }

    /**
     * Reloads in change-definition mode, so the running player is tagged instead of stopped, shows
     * the loading view, and keeps the tip from running until the next first frame.
     */
    private void applyQualityChange() {
        if (corePlayer == null) {
            return;
        }
        reloadPlayer(true);
        showLoading();
        isFirstPlay = false;
    }

    /**
     * Rolls back changeQuality: the saved previous quality, which may be null, becomes current,
     * the saved one is cleared, and the change flag goes off. The toast needs an attached
     * activity.
     */
    private void showChangeQualityFail() {
        String tip = activity.getString(com.cyvenor.tv.live.R.string.ottlive_change_quality_fail);
        ToastUtils.showToast(activity, tip);
        if (playerData == null) {
            return;
        }
        playerData.setPlayQuality(playerData.getPrePlayQuality());
        playerData.setPrePlayQuality((QualityInfo) null);
        playerData.setChangeQuality(false);
    }

    /**
     * Shows the player controller; changeQuality hides it through cancelPlayerAction.
     */
    public void resumePlayer() {
        if (corePlayer == null) {
            return;
        }
        corePlayer.showController();
    }

    public void cancelPlayerAction() {
        if (corePlayer == null) {
            return;
        }
        corePlayer.hideController();
    }

    /**
     * Returns needReload, which setVideoModel resets to false.
     */
    public boolean isDataReady() {
        return needReload;
    }

    /**
     * Always a full stop, never a change-definition tag.
     */
    protected void releasePlayerResources() {
        stopOrChangeDefinition(false);
        if (FlavorUtil.isLetvFlavor()) {
            PlaybackTracker.startOnDemand();
        }
    }

    /**
     * With true the player is only tagged with CHANGE_DEFINITION as its end reason and is not
     * stopped here; with false it is stopped.
     */
    protected void stopOrChangeDefinition(boolean isChangeDefinition) {
        if (corePlayer == null) {
            return;
        }
        if (isChangeDefinition) {
            corePlayer.setTrackInfo(PlayerUtils.PlayEndReason.CHANGE_DEFINITION);
        } else {
            corePlayer.stop();
        }
    }

    /**
     * Called from prepare and on every reload. The config's AdjustType follows the window mode,
     * then the containers and activity go to the player, and listeners and qualities are applied
     * after initialisation.
     */
    protected void initPlayer() {
        registerPlayerHandlers();
        PlayerConfig config = new PlayerConfig();
        config.setAdjustType(buildQualityInfo());
        corePlayer.setContainers(surfaceContainer, overlayContainer);
        corePlayer.initPlayer(config, activity);

        bindPlayerListeners();
        refreshQualities(playerData);
    }

    protected void restartPlayer() {
        reloadPlayer(false);
    }

    /**
     * restartPlayer passes false, which stops the old player; a quality change passes true.
     */
    protected void reloadPlayer(boolean isChangeDefinition) {
        stopOrChangeDefinition(isChangeDefinition);
        initPlayer();
    }

    /**
     * Answers from hasPlayer, not isPlaying.
     */
    public boolean isPlayerPlaying() {
        return corePlayer != null && corePlayer.hasPlayer();
    }


    /**
     * The offset becomes the MediaItem start position. Live streams never use P2P; carousel
     * streams follow the server setting and carry DRM data when present; other types get no video
     * type and no vid.
     */
    protected void startPlayback(int offset) {
        if (corePlayer == null) {
            return;
        }

        refreshQualities(playerData);
        String playUrl = playerData.getPlayUrl();
        Logger.i(logTag, ">>>>>>>> 开始播放，playUrl:" + playUrl);
        Logger.i(logTag, ">>>>>>>> 跳转位置:" + offset);
        MediaItem mediaItem = new MediaItem();
        mediaItem.setPath(playUrl);
        if (isLiveStream()) {
            mediaItem.setP2pFlag(false);
            mediaItem.setVideoType(PlayerUtils.ContentType.LIVE);
        } else if (isCarouselStream()) {
            mediaItem.setP2pFlag(ServerSideConfigs.isCarouselP2PEnable());
            mediaItem.setVideoType(PlayerUtils.ContentType.CAROUSEL);
            DrmInfoModel drmInfo = playerData.getDrmInfo();
            if (drmInfo != null) {
                mediaItem.setDrmCid(drmInfo.getDrmCid());
                mediaItem.setDrmFlag(drmInfo.getDrmFlag());
                mediaItem.setDrmToken(drmInfo.getDrmToken());
                // Root control is 0 when the server enables DRM root and 1 otherwise.
                mediaItem.setDrmRootControl(ServerSideConfigs.isDrmRootEnable() ? 0 : 1);
            }
        }
        mediaItem.setVideoFormat(playerData.getExtraText());
        mediaItem.setFileFormat(playerData.getExtraInfo());
        mediaItem.setStartPosition(offset);
        // During a quality change the item is marked CHANGE_DEFINITION so the player treats it as
        // a switch rather than a new play.
        mediaItem.setCaseType(
                (playerData != null && playerData.isChangeQuality()) ? PlayerUtils.SwitchMode.CHANGE_DEFINITION
                        : PlayerUtils.SwitchMode.NORMAL);
        if (null != playRequestInfo) {
            mediaItem.setSuuid(playRequestInfo.getUuid());
        }

        if (isCarouselStream()) {
            mediaItem.setVid(playerData.getChannelId());
        } else if (isLiveStream()) {
            mediaItem.setVid(playerData.getActivityId());
        }
        // The CDN IP field gets the host of the play URL.
        mediaItem.setCdnip(UriUtils.getHostFromUrl(playUrl));
        mediaItem.setRetryIndex(playerData.getRetryTimes());
        // The DRM report is set up only for DRM items; the vid and category id are parsed to int.
        if (mediaItem.isDrm()) {
            DrmReportEvent.init(playerData.getPlayQuality().getStream(), mediaItem.getSuuid(),
                    ParseUtils.parseInt(mediaItem.getVid()), -1,
                    ParseUtils.parseInt(playerData.getCategoryId()), mediaItem.getRetryIndex());
        }
        corePlayer.setMediaItem(mediaItem);
        // Time base for time to first frame in onReady and for the VV report.
        startTimeMillis = TimeUtils2.getSystemTime();
    }

    /**
     * Acts only while isFirstPlay is true: a cached category list starts the tip task directly,
     * otherwise the category view reloads its list.
     */
    public void showTipIfNeeded() {
        CategoryChannelListModel categoryChannelList = LiveDataProvider.getInstance().getCategoryChannelList();
        if (isFirstPlay && categoryChannelList != null) {
            LiveEventHelper.sendEmptyEvent(EmptyEvent.EventType.TYPE_START_TIP_TASK);
        } else if (isFirstPlay && categoryListView != null) {
            categoryListView.reloadCategoryList(playerData);
        }
    }

    /**
     * Skipped until the report controller is loaded. Sends a leave page view for the current page,
     * saves it, updates the page id for the window mode, then sends an enter page view.
     */
    public void refreshPageInfo() {
        if (!LiveReportController.getInstance().isLoaded()) {
            return;
        }
        reportPageView(pageReportInfo,
                LiveDataProvider.getInstance().loadPageInfo(), false);
        LiveDataProvider.getInstance().savePageInfo(pageReportInfo);
        updatePageInfo();
        reportPageView(pageReportInfo,
                LiveDataProvider.getInstance().loadPageInfo(), true);
    }

    /**
     * Runs the same leave, save, update and enter sequence as refreshPageInfo.
     */
    public void syncPageInfo() {
        if (!LiveReportController.getInstance().isLoaded()) {
            return;
        }

        reportPageView(pageReportInfo,
                LiveDataProvider.getInstance().loadPageInfo(), false);
        LiveDataProvider.getInstance().savePageInfo(pageReportInfo);
        updatePageInfo();
        reportPageView(pageReportInfo,
                LiveDataProvider.getInstance().loadPageInfo(), true);
    }

    /**
     * Called on each first frame. Activity live channels store the activity id with the flag true;
     * others store the channel id with false. All four values go under one preferences module
     * name.
     */
    private void saveLastProgram() {
        if (playerData == null) {
            return;
        }
        String categoryId = playerData.getCategoryId();
        String programId;
        boolean isLiveChannel = false;

        if (LivePlayerData.isActivityLiveChannelType(playerData.getChannelType())) {
            programId = playerData.getActivityId();
            isLiveChannel = true;
        } else {
            programId = playerData.getChannelId();
        }
        SharedPreferenceUtils2.put("mgtv_live_module", "last_program_category_id", (Object) categoryId);
        SharedPreferenceUtils2.put("mgtv_live_module", "last_program_id", (Object) programId);
        SharedPreferenceUtils2.put("mgtv_live_module", "last_program_camera_id", (Object) playerData.getCameraId());
        SharedPreferenceUtils2.put("mgtv_live_module", "last_program_is_activity_live", Boolean.valueOf(isLiveChannel));
    }

    /**
     * False when no data is set.
     */
    private boolean isLiveStream() {
        if (playerData == null) {
            return false;
        }
        return LivePlayerData.isLiveType(playerData.getType());
    }

    private boolean isCarouselStream() {
        return LivePlayerData.isCarouselType(playerData.getType());
    }


    /**
     * Sets the first page id and sends an enter page view. The Letv flavor opens tracking with the
     * channel id for carousel and the activity id otherwise, then initialises it with the VIP
     * state even without data.
     */
    protected void initPageReport() {
        initPageInfo();
        reportPageView(pageReportInfo,
                LiveDataProvider.getInstance().loadPageInfo(), true);
        if (FlavorUtil.isLetvFlavor()) {
            if (playerData != null) {
                boolean isCarousel = LivePlayerData.isCarouselType(playerData.getType());
                PlaybackTracker.openPlayback(isCarousel,
                        isCarousel ?
                                playerData.getChannelId() : playerData.getActivityId(),
                        playerData.isFree(),
                        playerData.isAutoPlay(),
                        playerData.isChangeQuality());
            }
            PlaybackTracker.initPlayback(UserPayManager.getInstance().isAllVip());
        }
    }


    /**
     * Carousel pages get IA in full screen or IAX otherwise, with the channel id; any other type
     * gets IB with the camera id. Both use template 8, and the result is saved as current.
     */
    private void initPageInfo() {
        if (playerData == null || pageReportInfo == null) {
            Logger.d(logTag, "mLivePlayerData or mLivePageReportInfo is null ,can't initCurrentPageInfo");
            return;
        }
        if (LivePlayerData.isCarouselType(playerData.getType())) {
            if (layoutController != null && layoutController.isFullScreen()) {
                pageReportInfo.setPageId("IA");
            } else {
                pageReportInfo.setPageId("IAX");
            }
            pageReportInfo.setContentId(playerData.getChannelId());
        } else {
            pageReportInfo.setPageId("IB");
            pageReportInfo.setContentId(playerData.getCameraId());
        }
        pageReportInfo.setTemplateType("8");
        LiveDataProvider.getInstance().savePageInfo(pageReportInfo);
    }

    /**
     * Only carousel page ids follow the window mode; other types keep their id, and the info is
     * saved either way.
     */
    private void updatePageInfo() {
        if (playerData == null || pageReportInfo == null) {
            Logger.d(logTag, "mLivePlayerData or mLivePageReportInfo is null ,can't updataCurrentPageInfo");
            return;
        }
        if (LivePlayerData.isCarouselType(playerData.getType())) {
            if (layoutController != null && layoutController.isFullScreen()) {
                pageReportInfo.setPageId("IA");
            } else {
                pageReportInfo.setPageId("IAX");
            }
        }

        LiveDataProvider.getInstance().savePageInfo(pageReportInfo);
    }

    protected void saveCurrentPageInfo(PageReportInfo pageReportInfo) {
        LiveDataProvider.getInstance().savePageInfo(pageReportInfo);
    }

    /**
     * Leave page view sent from release before the reporter is released.
     */
    private void prepareRelease() {
        reportPageView(pageReportInfo, LiveDataProvider.getInstance().loadPageInfo(), false);
    }


    /**
     * Does nothing after release; enter is true for entering a page and false for leaving it.
     */
    protected void reportPageView(PageReportInfo pageInfo,
                                  PageReportInfo preInfo,
                                  boolean enter) {
        if (liveReporter == null) {
            return;
        }
        liveReporter.reportPV(pageInfo, preInfo, enter, reportEnabled);
    }

    protected void reportVideoView(PageReportInfo pageInfo, boolean isPlayCache) {
        if (liveReporter == null) {
            return;
        }
        // Position is sent in whole seconds; 65432 ms becomes 65 by integer division.
        int currentPosition = corePlayer != null ? corePlayer.getCurrentPosition() / 1000 : 0;
        boolean isAutoPlay = playerData != null && playerData.isAutoPlay();
        liveReporter.reportVV(pageInfo, String.valueOf(currentPosition), isPlayCache,
                isAutoPlay, TimeUtils2.getSystemTime() - startTimeMillis);
    }

    /**
     * Skipped once the reporter or the player is gone, so no CDN F2 report follows release.
     */
    protected void reportCdnEvent(ReportType type, int bufferTimes) {
        if (liveReporter == null || corePlayer == null) {
            return;
        }
        liveReporter.reportCDNF2(type, getPosition(), bufferTimes, getStreamId());
    }

    /**
     * Each five-minute tick reports the buffers counted since the last reset, then zeroes the
     * count; three buffer starts in one window give a TIMER_REPORT with 3.
     */
    protected void onTimerReport() {
        reportCdnEvent(ReportType.TIMER_REPORT, bufferCount);
        resetBufferCount();
    }

    /**
     * Unlike onBufferingTimeout, this passes the current playerData to the error handler.
     */
    private void reportError(String mCode, int errorType, String errorCode) {
        ServerErrorObject errorObj =
                ServerErrorFactory.create(null == playerData ? null : playerData.getPlayUrl(), mCode,
                        errorType, errorCode);
        LiveReportController.getInstance().reportPlayerError(null, errorObj, getPosition());
        LiveErrorHandler.getInstance().onError(playerData, mCode);
    }


    /**
     * Hook for the play position of a playing stream; the carousel player sends its heartbeat
     * from it.
     */
    protected void onPlayTick(long position) {
    }

    protected void resetBufferCount() {
        this.bufferCount = 0;
    }

    protected void showLoading() {
        if (null != loadingView) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    protected void hideLoading() {
        if (null != loadingView) {
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Must be set before prepare for initPlayer to get a non-null AdjustType.
     */
    public void setLayoutController(PlayerLoadingController controller) {
        layoutController = controller;
    }

    public void setContainers(ViewGroup surfaceContainer,
                              ViewGroup overlayContainer) {
        this.surfaceContainer = surfaceContainer;
        this.overlayContainer = overlayContainer;
    }

    /**
     * Runs on every initPlayer call, including reloads.
     */
    protected void registerPlayerHandlers() {
        FunctionRegistry.register(new LiveControlFunction());
        FunctionRegistry.register(new LiveTipFunction());
    }

    public void setLoadingView(PlayLoadingView loadingView) {
        this.loadingView = loadingView;
    }

    public void setReportEnabled(boolean reportEnabled) {
        this.reportEnabled = reportEnabled;
    }

    /**
     * CDN buffer, error and completion reports all hinge on this. It is true only between onReady,
     * which starts the heartbeat timer, and completion or cancelTimers in release. Errors before the first frame
     * therefore take the CDN-API-result path instead of the CDN F2 path.
     */
    protected boolean isTimeoutActive() {
        return heartbeatTimer != null && heartbeatTimer.isRunning();
    }

    /**
     * Returns null without a layout controller. Full screen uses the scaling mode from
     * QualityHelper; otherwise an AdjustType is built from 4 and the controller's bounds.
     */
    AdjustType buildQualityInfo() {
        if (null == layoutController) {
            return null;
        }
        if (layoutController.isFullScreen()) {
            return QualityHelper.getScalingMode();
        } else {
            return new AdjustType(4, layoutController.getBounds());
        }
    }

    /**
     * Stops both timers; the timeout timer only if a subclass created it.
     */
    protected void cancelTimers() {
        if (heartbeatTimer != null) {
            heartbeatTimer.stop();
        }
        if (timeoutTimer != null) {
            timeoutTimer.stop();
        }
    }

    /**
     * Needs playerData with a current play quality and pageReportInfo. The current stream number
     * is stored as a string through setUserId, so stream 3 stores "3", and the session is pushed
     * to the reporter when one exists.
     */
    protected void updatePlayInfo() {
        if (playRequestInfo == null) {
            playRequestInfo = new SessionInfo();
        }
        playRequestInfo.setUserId("" + playerData.getPlayQuality().getStream());
        playRequestInfo.setChannelId(pageReportInfo.getChannelId());

        if (null != liveReporter) {
            liveReporter.setPlayInfo(playRequestInfo);
        }
    }

}
