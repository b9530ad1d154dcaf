/*
 * Plays an activity live stream and its barrage (danmaku) overlay on top of LivePlayerBase.
 * Control runs through EventBus handlers: setVideoModel asks the ActivityLiveController to load
 * activity info, onFetchInfoDone checks it and fills playerData, then starts auth through
 * AuthController, and onAuthDone sets the play URL and calls startPlayback. onReady runs after the
 * first frame; it may restart the barrage and starts a one-minute heartbeat timer. The camera
 * switch, error retry and completion paths reuse this same sequence. playerData, liveInfo and
 * roomId are shared state, filled by the info handler and read later by reporting and barrage
 * code.
 */
package com.cyvenor.tv.live.player;

import com.cyvenor.tv.adapter.config.FlavorUtil;
import com.cyvenor.tv.adapter.config.api.ServerSideConfigs;
import com.cyvenor.tv.base.core.AppUtils;
import com.cyvenor.tv.base.core.SharedPreferenceUtils2;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.TimeUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.lib.coreplayer.event.PlayerControl;
import com.cyvenor.tv.lib.function.view.TipsDialog;
import com.cyvenor.tv.lib.reporter.player.cdn.CDNErrorCode;
import com.cyvenor.tv.lib.reporter.player.cdn.PlayStep;
import com.cyvenor.tv.live.R;
import com.cyvenor.tv.live.barrage.BarrageController;
import com.cyvenor.tv.live.data.LiveDataProvider;
import com.cyvenor.tv.live.data.model.eventModel.ActivityLiveInfoEvent;
import com.cyvenor.tv.live.data.model.eventModel.AuthEvent;
import com.cyvenor.tv.live.data.model.eventModel.SwitchCameraEvent;
import com.cyvenor.tv.live.controller.ActivityLiveController;
import com.cyvenor.tv.live.controller.AuthController;
import com.cyvenor.tv.live.ui.DanmuToastView;
import com.cyvenor.tv.live.util.DialogHelper;
import com.cyvenor.tv.live.util.LiveEventHelper;
import com.cyvenor.tv.live.util.LiveProgramUtils;
import com.cyvenor.tv.live.util.LiveStreamHelper;
import com.cyvenor.tv.live.util.QualityUtils;
import com.cyvenor.tv.live.util.RepeatHandler;
import com.cyvenor.tv.loft.live.data.ActivityLiveInfoModel;
import com.cyvenor.tv.loft.live.data.ChannelQualityModel;
import com.cyvenor.tv.loft.live.data.LiveAuthModel;
import com.cyvenor.tv.loft.live.info.ExtraInfo;
import com.cyvenor.tv.sdk.playerframework.player.data.IBasicVideoModel;
import com.cyvenor.tv.sdk.playerframework.ui.model.QualityInfo;
import com.cyvenor.tv.sdk.playerframework.util.QualityHelper;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 活动直播 Player
 */
public class ActivityLivePlayer extends LivePlayerBase {

    /**
     * Created in prepare; setVideoModel calls it without a null check, so prepare must run first.
     * release cancels it and sets it to null.
     */
    private ActivityLiveController playerCache;//直播请求上下文
    /**
     * Made anew by startDanmaku. Each teardown path pauses it before releasing it.
     */
    private BarrageController danmuPlayer;
    private String roomId; //房间id
    /**
     * Set by onSwitchCamera so that the next onReady starts a new barrage. onReady clears it
     * whatever the outcome.
     */
    private boolean needsDanmuRestart;//是否需要重启弹幕
    private boolean isPlayCompleted;
    private ActivityLiveInfoModel liveInfo;
    /**
     * Activity end time as parsed by getEndMillis, or 0 if the info was missing.
     * onPlaybackCompleted uses it to choose which dialog text to show.
     */
    private long liveEndMillis;
    private DanmuToastView toastView;

    public ActivityLivePlayer() {
        super("ActivityLivePlayer");
    }

    @Override
    public void prepare() {
        // Built before super.prepare runs, so the controller exists before any later setVideoModel
        // call.
        playerCache = new ActivityLiveController(this.activity);
        super.prepare();
    }

    @Override
    public void setVideoModel(IBasicVideoModel basicVideoModel) {
        super.setVideoModel(basicVideoModel);
        Logger.info("ActivityLivePlayer", ">>>>>>>> 活动直播 开始起播流程");
        // Loading is only started here. The result comes back as an ActivityLiveInfoEvent in
        // onFetchInfoDone.
        playerCache.loadActivityLive(playerData);
    }

    @Override
    public void release() {
        super.release();
        // The barrage is paused before release, then nulled so that saveLastProgram reports that
        // none is attached.
        if (danmuPlayer != null) {
            danmuPlayer.pause();
            danmuPlayer.release();
            danmuPlayer = null;
        }
        if (playerCache != null) {
            playerCache.cancel();
            playerCache = null;
        }
        if (overlayContainer != null) {
            overlayContainer.removeView(toastView);
            toastView = null;
        }
    }

    @Override
    public void onReady() {
        Logger.info("ActivityLivePlayer", ">>>>>>>> 播放第一帧");
        super.onReady();
        // Only a restart requested by a camera switch counts here. It also needs full screen,
        // barrage allowed by server config, no barrage already attached and an interaction-type
        // stream.
        if (needsDanmuRestart && layoutController != null && layoutController.isFullScreen()
                && !showChannelInfo() && !saveLastProgram()
                && LivePlayerData.isInteractionType(playerData.getType())) {
            startDanmaku();
        }
        needsDanmuRestart = false;
        reportVideoView(pageReportInfo, false);
        // onReady can run more than once, so initPlayerTimer reuses the existing timer rather than
        // adding another.
        initPlayerTimer();
    }

    @Override
    public void onPlaybackCompleted(PlayerControl control) {
        super.onPlaybackCompleted(control);
        if (activity == null) {
            return;
        }
        isPlayCompleted = true;
        // True when now is more than 300000 ms (five minutes) before the end time. Example: end at
        // 12:00 and now 11:50 gives -600000 < -300000, so the suspend text is shown; at 11:58 the
        // difference is -120000 and the end text is used.
        boolean isLiveEnd = TimeUtils2.getCurrentTime2() - liveEndMillis < -300000L;
        Logger.info("LiveModule", "activity live complete,show dialog !currentTime:" + TimeUtils2.getCurrentTime2() + ",mLiveEndMillis:" + liveEndMillis);
        int liveEndStringId = isLiveEnd ? R.string.ottlive_dialog_live_suspend_retry : R.string.ottlive_dialog_live_end_retry;
        String content = activity.getString(liveEndStringId);
        DialogHelper.showTipDialog(activity, content, new TipsDialog.ButtonClickListener() {
            @Override
            public void onPositiveClick() {
                // A positive click runs auth again with carousel off, which sets the play URL anew
                // through onAuthDone.
                onPlayerStateChanged(false);
            }

            @Override
            public void onNegativeClick() {
            }
        });
        releasePlayerResources();
        if (danmuPlayer != null) {
            danmuPlayer.pause();
            danmuPlayer.release();
        }
    }

    @Override
    public boolean shouldHandle(PlayerControl control, int what ,String extra) {
        // A retry needs no active timeout and the auth controller's approval. A retry is reported
        // as a CDN failure at the ACCESS_CACHE step, then the player restarts and auth runs again.
        boolean canRetryPlay = !isTimeoutActive() && channelTipView.canRetryPlay();
        if (canRetryPlay) {
            Logger.info("LiveModule", ">>>>>>>> 播放异常，活动直播重试");
            LiveEventHelper.sendCdnApiResultDetailed(false, false, CDNErrorCode.getPlayerError(String.valueOf(what), extra), 0L, PlayStep.ACCESS_CACHE, playerData.getPlayUrl(), getStreamId(), getCurrentUrl());
            restartPlayer();
            channelTipView.retryAuth(playerData);
            // Returning false after a retry keeps the base class's error handling out of the way;
            // only a case that cannot be retried reaches super.
            return false;
        }
        Logger.info("LiveModule", "activity live can't retry!error ,what:" + what + ",extra:" + extra);
        return super.shouldHandle(control, what, extra);
    }

    @Override
    public void onMenuShow() {

    }

    @Override
    public void onMenuHide() {
    }

    @Override
    public void onBarrageSetting(boolean isShow) {
        super.onBarrageSetting(isShow);
        if (danmuPlayer == null) {
            return;
        }
        if (isShow) {
            // The barrage is drawn at 0.7 alpha when isShow is true and fully opaque otherwise.
            danmuPlayer.setDanmakuAlpha(0.7f);
        } else {
            danmuPlayer.setDanmakuAlpha(1.0f);
        }
    }

    @Override
    public void onSwitchBarrage(boolean isEnable) {
        super.onSwitchBarrage(isEnable);
        if (danmuPlayer == null) {
            return;
        }
        if (isEnable) {
            danmuPlayer.resume();
        } else {
            danmuPlayer.hideBarrage();
        }
    }

    @Override
    protected void startPlayback(int seekMillis) {
        if (channelTipView != null) {
            // The retry count is copied before reportPlayInfo so the report carries the current
            // value.
            playerData.setRetryTimes(channelTipView.getPlayErrorRetryTimes());
        }
        reportPlayInfo(playerData, liveInfo);
        super.startPlayback(seekMillis);
    }

    @Subscribe
    public void onFetchInfoDone(ActivityLiveInfoEvent event) {
        ActivityLiveInfoEvent.EventModel eventModel = event.getData();
        // Each failed check below sends a data error for playerData and stops, so playback never
        // starts on incomplete info.
        if (eventModel == null) {
            LiveErrorHandler.getInstance().onDataError(playerData);
            return;
        }
        ActivityLiveInfoModel livePlayinfoModel = eventModel.getActivityLiveInfoModel();
        ChannelQualityModel qualityModel = eventModel.getChannelQualityModel();
        if (livePlayinfoModel == null) {
            Logger.error("LiveModule", "activityLiveInfoModel is null！");
            LiveErrorHandler.getInstance().onDataError(playerData);
            return;
        } else {
            // liveInfo is kept even if a later check fails, so reportPlayInfo can still see this
            // model.
            this.liveInfo = livePlayinfoModel;
        }

        ActivityLiveInfoModel.ActivityInfoBean activityInfoBean = livePlayinfoModel.getActivity_info();
        if (activityInfoBean == null) {
            Logger.error("LiveModule", "activityInfoBean is null！");
            LiveErrorHandler.getInstance().onDataError(playerData);
            return;
        }

        List<ActivityLiveInfoModel.CameraBean> cameraBeanList = livePlayinfoModel.getCameras();
        if (cameraBeanList == null || cameraBeanList.size() <= 0) {
            Logger.error("LiveModule", "cameraBeanList is null！");
            LiveErrorHandler.getInstance().onDataError(playerData);
            return;
        }
        applyActivityInfo(activityInfoBean, qualityModel, cameraBeanList);
        LiveDataProvider.getInstance().setCameraList(cameraBeanList);
        LiveDataProvider.getInstance().setActivityLiveInfo(livePlayinfoModel);

        // applyActivityInfo has already filled an empty camera id with the first camera, so this
        // lookup normally has an id. roomId keeps its previous value when nothing matches.
        ActivityLiveInfoModel.CameraBean currentCamera = LiveProgramUtils.findCameraBean(cameraBeanList, playerData.getCameraId());
        if (currentCamera != null) {
            roomId = currentCamera.getRoom_id();
        }
        applyChannelQuality(qualityModel);
        // This may start auth right away through onPlayerStateChanged. Values set after it, such
        // as liveEndMillis, are not yet set at that moment.
        resolveLiveStart(activityInfoBean);
        liveEndMillis = getEndMillis(activityInfoBean);
        updatePlayInfo();
        initPageReport();
        // Retained state is restored once on the CH flavor. Clearing the flag stops a later info
        // load from restoring it again.
        if (FlavorUtil.isCHFlavor() && playerData.isRetained()) {
            LiveStreamHelper.restoreRetainedState(playerData);
            playerData.setRetained(false);
        }
    }

    private long getEndMillis(ActivityLiveInfoModel.ActivityInfoBean activityInfo) {
        if (activityInfo == null) {
            return 0;
        }
        // Parses the end_time string in "yyyy-MM-dd HH:mm:ss" form; the result is compared with
        // TimeUtils2.getCurrentTime2.
        return TimeUtils2.parseTime(activityInfo.getEnd_time(), "yyyy-MM-dd HH:mm:ss");
    }

    @Subscribe
    public void onAuthDone(AuthEvent event) {
        if (event == null) {
            return;
        }
        LiveAuthModel liveAuthModel = event.getLiveAuthModel();
        if (liveAuthModel == null) {
            Logger.warn("ActivityLivePlayer", "liveAuthModel is null");
            LiveErrorHandler.getInstance().onDataError(playerData);
            return;
        }
        String playUrl = liveAuthModel.getUrl();
        playerData.setPlayUrl(playUrl);
        // Only the exact string "true" marks the stream as free; null or any other value means not
        // free.
        playerData.setFree("true".equals(liveAuthModel.getIsfree()));
        startPlayback(0);
    }

    @Subscribe
    public void onSwitchCamera(SwitchCameraEvent event) {
        if (event == null) {
            return;
        }
        Logger.info("ActivityLivePlayer", ">>>>>>>> 活动直播切换机位");
        String cameraId = event.getData().getId();
        // Runs before setCameraId, so the report's region field holds the old camera and
        // appVersion holds the new one.
        sendTipReport(cameraId);
        reportCompletion();
        resetBufferCount();
        playerData.setCameraId(cameraId);
        playerData.setChangeQuality(false);
        liveReporter.resetCounters();
        // The old barrage is released and nulled before setVideoModel reloads activity info for
        // the new camera.
        restartPlayer();
        if (danmuPlayer != null) {
            danmuPlayer.pause();
            danmuPlayer.release();
            danmuPlayer = null;
        }
        setVideoModel(playerData);
        // Set after the reload starts; the flag is read in the next onReady once the new stream
        // shows its first frame.
        needsDanmuRestart = true;
    }

    private void applyActivityInfo(ActivityLiveInfoModel.ActivityInfoBean activityInfoBean, ChannelQualityModel qualityModel, List<ActivityLiveInfoModel.CameraBean> cameraBeanList) {
        // Type, quality, source id, name and part id are always overwritten. Category and camera
        // are filled only when empty, so values passed in by the caller win.
        playerData.setType(LivePlayerData.parseInteractionType(activityInfoBean.getActivity_type()));
        if (StringUtils2.isEmpty(playerData.getCategoryId())) {
            playerData.setCategoryId(LiveProgramUtils.getActivityCategoryIdByAsset(activityInfoBean, null));
        }
        // The quality comes from the channel's quality model and the stored quality info, and the
        // source id is then derived from the chosen quality.
        QualityInfo qualityInfo = QualityUtils.selectQuality(qualityModel, QualityHelper.getQualityInfo());
        playerData.setPlayQuality(qualityInfo);
        playerData.setSourceId(LiveProgramUtils.getSourceIdByQuality(qualityModel, qualityInfo));
        playerData.setActivityName(activityInfoBean.getName());
        if (StringUtils2.isEmpty(playerData.getCameraId())) {
            String cameraId = LiveProgramUtils.getFirstCameraChannelId(cameraBeanList);
            playerData.setCameraId(cameraId);
        }
        playerData.setPartId(activityInfoBean.getPart_id());
    }

    private void resolveLiveStart(ActivityLiveInfoModel.ActivityInfoBean activityInfoBean) {
        // Playback flags and unresolved channels skip the interceptPlay check and always start.
        // Otherwise LiveErrorHandler.interceptPlay decides, and a true result blocks the start.
        boolean directlyEnter = LiveProgramUtils.hasPlaybackFlag(playerData) || LiveProgramUtils.isUnresolvedChannel(playerData);
        boolean isStartLive = directlyEnter || !LiveErrorHandler.getInstance().interceptPlay(playerData, activityInfoBean);

        if (isStartLive) {
            onPlayerStateChanged(false);
        } else {
            // 直播未播放时清除本地保存的节目信息
            isLiveStream();
        }
    }


    private void initPlayerTimer() {
        if (timeoutTimer == null) {
            // Every 60 seconds the tick calls isCarouselStream, which sends a heartbeat with the
            // player position.
            timeoutTimer = new RepeatHandler() {
                @Override
                protected void onTick() {
                    isCarouselStream();
                }

                @Override
                protected int getIntervalMillis() {
                    return 60 * 1000;
                }
            };
        } else {
            // An existing timer is stopped before startWithDelay, so each onReady restarts the
            // schedule with its initial delay.
            timeoutTimer.stop();
        }
        timeoutTimer.startWithDelay();
    }

    @Override
    protected void onPlayerStateChanged(boolean isCarouselOn) {
        reportPlayInfo(playerData, liveInfo);
        if (channelTipView == null) {
            // The auth controller is created lazily on the first state change and then reused;
            // shouldHandle also calls retryAuth on it.
            channelTipView = new AuthController(this.activity);
        }
        channelTipView.startAuth(playerData, isCarouselOn);
    }

    @Override
    public void showTipIfNeeded() {
        super.showTipIfNeeded();
        showPlaybill();
    }

    @Override
    public void refreshPageInfo() {
        super.refreshPageInfo();

        // The barrage is released but the field stays set.
        if (danmuPlayer != null) {
            danmuPlayer.pause();
            danmuPlayer.release();
        }
        if (toastView != null) {
            toastView.hide();
        }
    }


    @Override
    public void syncPageInfo() {
        super.syncPageInfo();
        showPlaybill();
    }

    /**
     * 判断开始全屏时，开启什么功能
     */
    private void showPlaybill() {
        if (playerData == null) {
            return;
        }
        // Names aside, the first flag is true when server config disables the barrage, and the
        // second is true when a barrage is already attached.
        boolean closeBarrageBackStage = showChannelInfo();
        boolean isDanmuOpened = saveLastProgram();
        boolean isInteractionType = LivePlayerData.isInteractionType(playerData.getType());//是互动。
        Logger.info("LiveModule", "startTaskWhenFullWindow !后台配置关闭弹幕 :" + closeBarrageBackStage + ",弹幕已经打开:" + isDanmuOpened + ",是否是互动直播:" + isInteractionType + ",用户关闭弹幕:" + !QualityHelper.isBarrageEnabled());
        // The toast and barrage start only on an interaction-type stream, with the barrage allowed
        // by the server and none already attached. This prevents a second barrage when the page
        // syncs again.
        if (!closeBarrageBackStage && !isDanmuOpened && isInteractionType) {
            applyQualityChange();
            startDanmaku();
        }
    }

    /**
     * 后台配置弹幕关闭
     */
    private boolean showChannelInfo() {
        // Returns true when the server-side config turns the barrage off.
        return !ServerSideConfigs.isBarrageEnable();
    }

    private void applyQualityChange() {
        // Nothing is shown on the Dbsn flavor. Otherwise the toast view is created once and added
        // at index 0 of the overlay, below its other children, unless it is already a child.
        if (AppUtils.isDbsnFlavor()) {
            return;
        }
        if (toastView == null) {
            toastView = new DanmuToastView(activity);
        }
        if (overlayContainer.indexOfChild(toastView) < 0) {
            overlayContainer.addView(toastView, 0);
        }
        toastView.show();
    }

    private void startDanmaku() {
        Logger.info("ActivityLivePlayer", ">>>>>>>> 开始弹幕流程");
        // A new controller is made on each call and bound to the current roomId, starting at 0.
        danmuPlayer = new BarrageController(activity, surfaceContainer);
        danmuPlayer.start(roomId, 0);
    }

    /**
     * Returns whether a barrage controller exists and has its danmaku attached.
     */
    private boolean saveLastProgram() {
        if (danmuPlayer == null) {
            return false;
        }
        return danmuPlayer.isDanmakuAttached();
    }

    /**
     * Saved last-program data is cleared only when its stored id equals this activity's id. Ids
     * become empty strings and the activity flag becomes false, so other programs' saved data is
     * left alone.
     */
    private void isLiveStream() {
        String programId = SharedPreferenceUtils2.getString2("mgtv_live_module", "last_program_id", null);
        if (playerData != null && !StringUtils2.isEmpty(playerData.getActivityId()) && playerData.getActivityId().equals(programId)) {
            SharedPreferenceUtils2.put("mgtv_live_module", "last_program_category_id", (Object) "");
            SharedPreferenceUtils2.put("mgtv_live_module", "last_program_id", (Object) "");
            SharedPreferenceUtils2.put("mgtv_live_module", "last_program_camera_id", (Object) "");
            SharedPreferenceUtils2.put("mgtv_live_module", "last_program_is_activity_live", (Object) false);
            Logger.info("ActivityLivePlayer", "delete live info in sp when live not playing !activityId:" + programId);
        }
    }

    /**
     * Sends a camera switch report with the activity id, source id and current camera id, each set
     * on more than one ExtraInfo field, plus the given id. The position is divided by 1000.
     */
    private void sendTipReport(String region) {
        if (liveReporter == null) {
            return;
        }
        ExtraInfo extraInfo = new ExtraInfo();
        extraInfo.setPlatform(playerData.getActivityId());
        extraInfo.setAppKey(playerData.getSourceId());
        extraInfo.setRegion(playerData.getCameraId());
        extraInfo.setOsVersion(playerData.getActivityId());
        extraInfo.setDeviceType(playerData.getSourceId());
        extraInfo.setAppVersion(region);
        liveReporter.reportLiveSwitchCamera(extraInfo, getPosition() / 1000);
    }

    /**
     * Heartbeat tick; it sends the raw player position, not divided as in sendTipReport.
     */
    private void isCarouselStream() {
        if (liveReporter == null) {
            return;
        }
        liveReporter.reportLiveHeartBeat(getPosition());
    }

    private void reportPlayInfo(LivePlayerData playerData, ActivityLiveInfoModel info) {
        // Without activity info nothing is written, so reports made before onFetchInfoDone
        // succeeds leave playRequestInfo unchanged.
        if (playerData == null || info == null || info.getActivity_info() == null) {
            return;
        }
        playRequestInfo.setExtra(playerData.getType());//直播类型
        playRequestInfo.setAlbumId(playerData.getCategoryId());//分类id
        playRequestInfo.setChannelId(playerData.getChannelId());//频道id
        playRequestInfo.setSourceType(playerData.getCameraId());//机位id
        playRequestInfo.setClipId(playerData.getActivityId());//活动id
        playRequestInfo.setOnline(playerData.isLocalLive());
        playRequestInfo.setPlayType(playerData.getPlayUrl());//播放地址
        playRequestInfo.setQuality(playerData.getPlayQuality().getStream() + "");//画质
        // The deviceId field holds "0" for free streams and "1" otherwise.
        playRequestInfo.setDeviceId(playerData.isFree() ? "0" : "1");
        playRequestInfo.setPartId(playerData.getPartId());
        playRequestInfo.setEpgId(playerData.getSourceId());
        playRequestInfo.setActivityName(playerData.getActivityName());
        playRequestInfo.setVideoId("IB");
    }

}
