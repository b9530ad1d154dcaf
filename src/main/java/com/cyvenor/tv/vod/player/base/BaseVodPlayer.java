/*
 * Drives one video-on-demand title from opening to completion, with subclasses supplying the UI
 * and the next-video behaviour. openVod resets per-title state and resolves play history; the
 * video-info controller then returns metadata to handleVideoInfo, startAuth requests
 * authorisation, and onAuthDone hands the result to onAuthResult. Anonymous callbacks and the
 * inner listener classes bound in bindPlayerListeners route player, ad, auth, quality and pay
 * events back into shared fields such as hasFirstFrame, historyPosition, retryCount and the
 * ad-showing flags. Reporting rides the same path: onRealPlay starts the HeartBeatHandler,
 * reportStop sends the final stats and saves history, and onVodError retries before giving up.
 * prepare must run before the other entry points, because it creates the controllers that most
 * methods use without null checks.
 */
package com.cyvenor.tv.vod.player.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.cyvenor.tv.ad.api.control.AdTargetTimeListener;
import com.cyvenor.tv.ad.api.impl.bean.AdTargetTimeBean;
import com.cyvenor.tv.ad.api.impl.bean.CommonJumpData;
import com.cyvenor.tv.ad.api.impl.bean.PlayAdInfo;
import com.cyvenor.tv.ad.api.impl.enumtype.VideoAdType;
import com.cyvenor.tv.ad.api.impl.error.AdError;
import com.cyvenor.tv.ad.parse.model.AdVipJumpData;
import com.cyvenor.tv.ad.parse.model.VipSkipAdBean;
import com.cyvenor.tv.adapter.config.FlavorUtil;
import com.cyvenor.tv.adapter.config.api.ServerSideConfigs;
import com.cyvenor.tv.adapter.userpay.UserPayManager;
import com.cyvenor.tv.adapter.userpay.userpayobserver.BaseObserver;
import com.cyvenor.tv.adapter.userpay.userpayobserver.PayResultInfo;
import com.cyvenor.tv.adapter.userpay.userpayobserver.UserInfo;
import com.cyvenor.tv.base.core.DeviceUtils;
import com.cyvenor.tv.base.core.EventCollector;
import com.cyvenor.tv.base.core.ParseUtils;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.TimeUtils2;
import com.cyvenor.tv.base.core.activity.tv.state.AppStateManager;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.base.network.ServerErrorObject;
import com.cyvenor.tv.lib.coreplayer.control.gesture.GestureController;
import com.cyvenor.tv.lib.coreplayer.control.gesture.GestureEvent;
import com.cyvenor.tv.lib.coreplayer.impl.model.MediaData;
import com.cyvenor.tv.lib.coreplayer.impl.model.MediaItem;
import com.cyvenor.tv.lib.coreplayer.impl.model.MediaSource;
import com.cyvenor.tv.lib.coreplayer.event.PlayerControl;
import com.cyvenor.tv.lib.coreplayer.event.PlayerEventType;
import com.cyvenor.tv.lib.coreplayer.event.PlayerInfo;
import com.cyvenor.tv.lib.coreplayer.event.PlayerListeners;
import com.cyvenor.tv.lib.coreplayer.playerutil.AdjustType;
import com.cyvenor.tv.lib.coreplayer.playerutil.PlayerUtils.PlayEndReason;
import com.cyvenor.tv.lib.util.ErrorDialogUtils2;
import com.cyvenor.tv.lib.function.view.GradientToast;
import com.cyvenor.tv.lib.jumper.burrow.ServerBurrowTools;
import com.cyvenor.tv.lib.reporter.ErrorReporter;
import com.cyvenor.tv.lib.reporter.constants.ReportIdPrefix;
import com.cyvenor.tv.lib.reporter.data.ActionEventModelProvider;
import com.cyvenor.tv.lib.reporter.player.cdn.CDNErrorCode;
import com.cyvenor.tv.lib.reporter.player.cdn.PlayStep;
import com.cyvenor.tv.lib.reporter.player.cdn.ReportType;
import com.cyvenor.tv.lib.reporter.player.process.DefaultVideoProcessReporter;
import com.cyvenor.tv.loft.live.report.PageInfo;
import com.cyvenor.tv.loft.vod.data.model.CDNF1PenetrateData;
import com.cyvenor.tv.loft.vod.data.model.auth.AAAAuthDataModel;
import com.cyvenor.tv.loft.vod.data.model.auth.AuthInfo;
import com.cyvenor.tv.loft.vod.data.model.auth.IAuthModel;
import com.cyvenor.tv.loft.vod.data.model.videoInfo.DefBean;
import com.cyvenor.tv.loft.vod.data.model.videoInfo.VideoInfoDataModel;
import com.cyvenor.tv.loft.vod.data.model.videoInfo.VideoInfoModel;
import com.cyvenor.tv.sdk.ad.engine.LiveAdListener;
import com.cyvenor.tv.sdk.ad.request.AdRequestUtil;
import com.cyvenor.tv.sdk.ad.util.PayJumpUtil;
import com.cyvenor.tv.sdk.burrow.tvapp.jump.SchemaJumpDispatcher;
import com.cyvenor.tv.sdk.burrow.tvapp.jump.UriJumpTools;
import com.cyvenor.tv.sdk.burrow.tvapp.params.UserLoginJumpParams;
import com.cyvenor.tv.sdk.burrow.tvapp.params.VodJumpParams;
import com.cyvenor.tv.sdk.burrow.tvapp.jump.TvAppJumper;
import com.cyvenor.tv.sdk.history.HistoryManager;
import com.cyvenor.tv.sdk.history.bean.PlayHistoryModel;
import com.cyvenor.tv.sdk.history.callback.ModelCallback;
import com.cyvenor.tv.sdk.playerframework.control.PlayerEventListener;
import com.cyvenor.tv.sdk.playerframework.control.PlayerManager;
import com.cyvenor.tv.sdk.playerframework.player.data.IBasicVideoModel;
import com.cyvenor.tv.sdk.playerframework.player.job.JobError;
import com.cyvenor.tv.sdk.playerframework.ui.model.QualityInfo;
import com.cyvenor.tv.sdk.playerframework.util.QualityHelper;
import com.cyvenor.tv.sdk.usercenter.system.bean.userinfo_fetcher.VipDynamicEntryNewBean;
import com.cyvenor.tv.sdk.usercenter.system.bean.userinfo_fetcher.VipDynamicEntryNewBeanWrapper;
import com.cyvenor.tv.sdk.usercenter.vipmsg.VipMsgHolder;
import com.cyvenor.tv.sdk.usercenter.vipmsg.VipMsgReporter;
import com.cyvenor.tv.sdk.usercenter.youth.YouthModeManager;
import com.cyvenor.tv.sdk.voice.base.VoiceServiceManager;
import com.cyvenor.tv.sdk.voice.base.model.MgtvVoiceInfo;
import com.cyvenor.tv.vod.R;
import com.cyvenor.tv.vod.ad.AdController;
import com.cyvenor.tv.vod.data.VodPlayerData;
import com.cyvenor.tv.vod.data.model.EPG.IVodEpgBaseItem;
import com.cyvenor.tv.vod.player.PlayingCache;
import com.cyvenor.tv.vod.player.dynamic.DynamicOverlayController;
import com.cyvenor.tv.vod.player.base.dynamic.PlayerFacade;
import com.cyvenor.tv.vod.player.base.dynamic.listener.PlayerStateListener;
import com.cyvenor.tv.vod.player.controllers.BitStreamController;
import com.cyvenor.tv.vod.player.controllers.EpgJobController;
import com.cyvenor.tv.vod.player.controllers.HistoryJobController;
import com.cyvenor.tv.vod.player.controllers.PreLoadController;
import com.cyvenor.tv.vod.player.controllers.ReportJobController;
import com.cyvenor.tv.vod.player.controllers.VipController;
import com.cyvenor.tv.vod.player.controllers.auth.MultiVideoController;
import com.cyvenor.tv.vod.player.controllers.auth2.PlayerJobResult;
import com.cyvenor.tv.vod.player.controllers.epg.EpgPreJobController;
import com.cyvenor.tv.vod.player.controllers.job.AbstractPlayController;
import com.cyvenor.tv.vod.player.controllers.keyframe.KeyFrameController;
import com.cyvenor.tv.vod.player.controllers.listener.ControllerCallback;
import com.cyvenor.tv.vod.player.controllers.listener.IndexCallback;
import com.cyvenor.tv.vod.player.controllers.listener.VipCallback;
import com.cyvenor.tv.vod.player.corner.PlayTrackingListener;
import com.cyvenor.tv.vod.player.corner.PlayTrackingReporter;
import com.cyvenor.tv.vod.player.overlay.OverlayCallbacks;
import com.cyvenor.tv.vod.util.CdnPenetrateUtils;
import com.cyvenor.tv.vod.util.ErrorObjectFactory;
import com.cyvenor.tv.vod.util.PlayerUtils;
import com.cyvenor.tv.vod.util.ReporterHolder;
import com.cyvenor.tv.vod.util.SmallWindowChecker;
import com.cyvenor.tv.vod.util.VodJumpHelper;
import com.cyvenor.tv.vod.util.VodReportUtils;
import com.cyvenor.tv.vod.voice.VodVoiceUtil;
import com.cyvenor.tv.vod.voice2.VodCommonVoiceListener;
import com.cyvenor.tv.vod.voice2.VodVoiceCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;
import java.util.UUID;

/**
 * Fields such as player, playerView, context, stopTime and restOnStop are not declared here, so
 * they come from the superclass; the methods below read and write them directly.
 */
public abstract class BaseVodPlayer extends VodBasePlayer {

    private static final String TAG = "MgtvBaseVodPlayer";

    /**
     * Set by onDragStart; onDragEnd reports a drag only while this is zero or more, then sets it
     * to -1 so a second end without a new start is not reported.
     */
    protected long dragStartPosition;

    /**
     * Set to true on the first reported drag end and not cleared anywhere in this class.
     */
    protected boolean hasDragged;

    protected long dragStartTimeStamp;

    /**
     * Index passed to reportPlayProgress for each buffering end; it counts up per title and
     * reportStop resets it to 0.
     */
    protected int bufferEndCount;

    /**
     * Built from the video info's definition list in initVideoInfoData, and cleared when a new
     * title opens and on destroy.
     */
    protected List<QualityInfo> qualityInfos;

    protected String title;

    protected VipController authController;

    /**
     * Set while a mid-roll ad is announced or shown; cleared when it finishes, on a new open and
     * in updateAdState.
     */
    protected boolean midAdShowing;

    /**
     * Same lifecycle as midAdShowing, for the ORIGIN ad type.
     */
    protected boolean originAdShowing;

    protected VodVoiceCallback voiceController;

    protected VodCommonVoiceListener voiceDataListener;

    protected PlayerStateListener playerStateListener;

    protected PlayerFacade playerFacade;

    private BaseObserver<UserInfo> userInfoObserver;

    private BaseObserver<PayResultInfo> payResultObserver;

    /**
     * Counts type-2 buffering starts after the first frame; each 1001 heartbeat and each
     * reportStop reset it to 0, so it covers one reporting window.
     */
    private int bufferingCount;

    /**
     * Start stamp of the current buffering, shared by onBufferingStart and onBufferingEnd to
     * measure duration.
     */
    private long bufferStartTime;

    /**
     * Number of 1001 heartbeats sent for this play session; passed to reportPlayStats and reset in
     * reportStop.
     */
    private int heartBeatCount;

    /**
     * Stamped in onRealPlay; reportStop reports end time minus this as the watched duration.
     */
    private long playStartTime;

    /**
     * Stamped in addPlayerListener; onRealPlay reports the gap between this and the first frame as
     * the preparation time.
     */
    private long prepareTime;

    /**
     * Set only when onVodError gives up; it suppresses the completion CDN report and play step 9
     * in reportStop until resetAfterOpen clears it.
     */
    private boolean hasError;

    /**
     * Auth data kept from a failed auth job; getAuthData and getCoupon fall back to it when
     * authModel has none.
     */
    private AAAAuthDataModel authData;

    /**
     * 是否跳过下一次拖动上报
     */
    private boolean skipNextReport;

    /**
     * Created in prepare only for one flavour, so every use is guarded by a null check.
     */
    private PlayTrackingListener playStatsListener;

    /**
     * Current title's jump data; replaced by openVod, applyHistory (its jump params) and
     * applyPreloadData.
     */
    protected VodPlayerData playData;

    protected DynamicOverlayController playbackController;

    protected PlayerManager playerEventHelper;

    protected PreLoadController adJobController;

    protected BitStreamController qualityController;

    protected AdController adController;

    protected AbstractPlayController playCheckController;

    protected HistoryJobController historyController;

    protected ReportJobController reportController;

    protected EpgJobController videoInfoController;

    protected KeyFrameController keyFrameController;

    /**
     * Set when a login or pay result arrives while paused, so onUserChanged is deferred instead of
     * run at once.
     */
    protected boolean needRefresh;

    /**
     * True after a login update, or after a pay result whose success code is 1.
     */
    protected boolean paySucceeded;

    /**
     * Read by onResumePlay and isReportLoadNeeded but not assigned in this class.
     */
    protected boolean needReportLoad;

    /**
     * Read throughout this class but not assigned here.
     */
    protected boolean isPaused;

    /**
     * Stamped when PlayerSwitchListener pauses the player and zeroed when it resumes; a value
     * above 0 means a pause is in progress.
     */
    protected long pauseTime;

    protected PlayerInfo playerInfo;

    protected Activity activity;

    protected IAuthModel authModel;

    protected VideoInfoDataModel videoInfo;

    /**
     * Passed to reportPlayEnd as the drag index; incremented per reported drag and reset in
     * reportStop.
     */
    protected int dragCount;

    /**
     * End reason handed to player.setTrackInfo; set to CHANGE_DEFINITION during quality switches
     * and COMPLETION at the end.
     */
    protected PlayEndReason playState = PlayEndReason.STOP_PLAY;

    protected GestureController gestureController = new GestureController();

    /**
     * Set when handlePreviewEnd opens the pay dialog and cleared by any pay result; while true,
     * further preview-end handling is skipped.
     */
    protected boolean previewPayShowing = false;

    /**
     * Last error position from onVodError; reportStop uses it once, then zeroes it, when the
     * player reports a negative position.
     */
    protected long savedErrorPosition = 0L;

    /**
     * Set in onRealPlay and cleared in reportStop; it decides whether stop reports count as a real
     * play, whether errors retry as pre-first-frame, and whether buffering is counted.
     */
    protected boolean hasFirstFrame = false;

    /**
     * Resume point; reportStop resets it to -1 to mean none. Error retries, resumes after re-auth
     * and the history callback in initVideoInfoData write it.
     */
    protected long historyPosition = -1L;

    /**
     * Opening point read by initHeadTail; -1 until video info arrives. Front-ad handling divides
     * it by 1000 to get seconds, so it is held in milliseconds.
     */
    protected int headPosition = -1;

    /**
     * Ending point from initHeadTail, -1 until video info arrives; passed to the player, the
     * history resume logic and preload progress.
     */
    protected int tailPosition = -1;

    /**
     * Passed to reportLoadPv; true after a fresh history query and false after the first pause.
     */
    protected boolean firstLoad = true;

    /**
     * Error retries used by onVodError, capped at three; reset on a new load, a quality click or
     * an automatic quality switch.
     */
    protected int retryCount = 0;

    /**
     * Guards against opening a second coupon dialog; cleared by either dialog button.
     */
    private boolean couponShowing = false;

    /**
     * Reset to -1 on each open and read by isVipVideo, handlePreviewEnd and gestures; not assigned
     * elsewhere in this class.
     */
    protected int vipVideoMark = -1;

    protected boolean isVipMark = false;

    /**
     * Handler's no-argument constructor binds to the looper of the thread that creates it, so this
     * player must be built on a looper thread.
     */
    protected HeartBeatHandler heartBeatHandler = new HeartBeatHandler();

    /**
     * Set on destroy; stops late video-info results from being applied in initVideoInfoData.
     */
    private boolean isDestroyed = false;

    /**
     * Set when a preview-end dialog opens from handlePreviewEnd; the next dismissal of a showing
     * dialog then seeks to 0 before resuming.
     */
    private boolean pendingSeekPreview = false;

    /**
     * Collects play-process steps; applyPreloadData may swap it for the preload controller's
     * reporter.
     */
    private DefaultVideoProcessReporter playReporter = new DefaultVideoProcessReporter();

    /**
     * Set by stopReportWhileFinish so a later stop() does not report a second time; resume and
     * newIntent clear it.
     */
    private boolean stopReporting = false;

    /**
     * True between stop() and the next resume(); stopReportWhileFinish reports only while this is
     * false.
     */
    private boolean isStopped = false;

    /**
     * Forwards every dispatched player event to onPlayerEvent; FirstFrameListener also dispatches
     * through it directly.
     */
    private final PlayerListeners eventListener = new PlayerListeners() {
        @Override
        public void dispatchEvent(PlayerEventType playerEventType, Object... objects) {
            onPlayerEvent(playerEventType, objects);
        }
    };

    private BitStreamController.BitStreamCallback qualityListener =
            new BitStreamController.BitStreamCallback() {
                @Override
                public void onBitStreamSelected(QualityInfo oldQuality) {
                    // Selecting a locked stream logs a VIP impression, then reports a pay-dialog
                    // action whose page id is the prefixed old stream number.
                    reportVipMessage("pop_2");
                    onPayDialogAction(ReportIdPrefix.prefixForMain(String.valueOf(oldQuality.getStream())), "3",
                            7);
                }

                @Override
                public void onBitStreamReset() {
                    // A reset restores the default quality through autoSwitchQuality, which
                    // re-authorises.
                    autoSwitchQuality();
                }

                @Override
                public void onBitStreamChanged(QualityInfo newQuality) {
                    // Passing true also stores the stream as the saved quality preference when it
                    // differs from the current one.
                    applyQuality(newQuality, true);
                }

                @Override
                public void onBitStreamChangeFailed() {
                    // Puts the UI back on the stream the controller still has selected.
                    if (playbackController != null) {
                        playbackController.setQualityInfo(qualityController.getSelectedBitStream());
                    }
                }
            };

    /**
     * Starts pre-playing the next item with the current auth and video info when the ad SDK
     * reports its target time.
     */
    protected AdTargetTimeListener adTargetListener = new AdTargetTimeListener() {
        @Override
        public void onTargetTime(AdTargetTimeBean adTargetTimeBean) {
            Logger.d("SDKAdJobController",
                    "onTime,time:" + adTargetTimeBean.getTargetTime() + ",tag:"
                            + adTargetTimeBean.getTag());
            adJobController
                    .startPrePlay(authModel, videoInfo, playReporter);
        }
    };

    /**
     * Receives ad SDK events and turns them into reporter calls, playback pauses and resumes, and
     * subclass hooks.
     */
    private LiveAdListener adEventListener = new LiveAdListener() {
        @Override
        public void onNeedRequestAdData() {
            Logger.i("SDKAdJobController", "onNeedRequestAdData");
            requestAdData();
        }

        @Override
        public void onFrontAdRequestFinish(boolean isAdRequestSuccessful, boolean hasAd) {
            Logger.i("SDKAdJobController",
                    "onFrontAdRequestFinish, hasAd:" + hasAd);
            playReporter.onAdRequestFinish(isAdRequestSuccessful);
        }

        @Override
        public void onFrontAdPreRequestFinish(boolean preRequestSuccess, PlayAdInfo adInfo) {
            Logger.i("SDKAdJobController",
                    "onFrontAdPreRequestFinish, suc:" + preRequestSuccess);
            // Hands the pre-request result to the preload controller, which uses it for the next
            // item.
            adJobController.onAdInfo(preRequestSuccess, adInfo);
        }

        @Override
        public void onAdFirstVideoFrame(VideoAdType videoAdType) {
            Logger.i("SDKAdJobController",
                    "onAdFirstVideoFrame:" + videoAdType);
            // A null ad type skips the switch, but onAdStateChanged still runs below.
            if (null != videoAdType) {
                switch (videoAdType) {
                    case FRONT:
                        Logger.i(TAG, "onFrontAdFirstVideoFrame ");
                        onFrontAdFirstFrame();
                        // For full plays, history is written once the front ad starts; with
                        // head/tail skipping on, it starts at the opening point in seconds, e.g.
                        // headPosition 90000 gives 90.
                        if (playData.isFullPlay()) {
                            int historyPosition = 0;
                            if (QualityHelper.isSkipHeadAndTail()
                                    && headPosition > 0) {
                                historyPosition = headPosition / 1000;
                            }
                            historyController.addHistory(videoInfo, historyPosition, false);
                        }
                        playReporter.onAdFirstFrame(true);
                        // If the page was paused when the ad's first frame arrived, the ad
                        // controller is told so it can act on the paused state.
                        if (adController != null && isPaused) {
                            adController.onAdFirstFrame();
                        }
                        break;
                    default:
                        break;
                }
            }
            onAdStateChanged(videoAdType);
        }

        @Override
        public void onAdFinish(VideoAdType videoAdType, boolean isSuccessful, AdError adError) {
            Logger.i("SDKAdJobController",
                    "onAdFinish, videoAdType:" + videoAdType + ",isSuccess:"
                            + isSuccessful + ",adError:" + adError);
            // Called before the null check on the type, so it runs for every finish; adController
            // is used here without a null check.
            adController.finishAd();
            if (null != videoAdType) {
                switch (videoAdType) {
                    case FRONT:
                        // A front ad finishing with error code 13 is reported and handled as a
                        // successful finish.
                        if (adError != null && adError.getErrorCode() == 13) {
                            isSuccessful = true;
                        }
                        playReporter.onAdFinish(isSuccessful);
                        onFrontAdFinish(isSuccessful);
                        break;
                    case MID:
                        // Clears the flag and resumes the main video, undoing the pause and stop
                        // done in onAdReadyToShow.
                        midAdShowing = false;
                        resume();
                        break;
                    case ORIGIN:
                        originAdShowing = false;
                        resume();
                        break;
                    default:
                        break;
                }
            }
            onAdHidden(videoAdType);
        }

        @Override
        public void onAdTipsShow(VideoAdType adSlotType) {
            // Marks the mid ad as showing as soon as its tip appears, before onAdReadyToShow.
            super.onAdTipsShow(adSlotType);
            Logger.i(TAG, "onAdTipsShow:" + adSlotType);
            midAdShowing = true;
        }

        @Override
        public void onAdReadyToShow(VideoAdType videoAdType) {
            Logger.i(TAG, "onAdReadyToShow:" + videoAdType);
            if (adController != null) {
                adController.setAdType(videoAdType);
            }
            if (null != videoAdType) {
                switch (videoAdType) {
                    case FRONT:
                        playReporter.onAdReady(true);
                        break;
                    case MID:
                        // Pausing and then stopping also runs stop()'s report, so the main video's
                        // session is closed before the mid ad plays.
                        midAdShowing = true;
                        pause();
                        stop();
                        onMidAdShow();
                        break;
                    case ORIGIN:
                        originAdShowing = true;
                        pause();
                        stop();
                        onOriginAdShow();
                        break;
                    default:
                        break;
                }
            }
        }

        @Override
        public void onClickJumpToPage(CommonJumpData commonJumpData) {
            // Ignores clicks without a jump URL.
            if (null != commonJumpData && !StringUtils2.isEmpty(commonJumpData.jumpUrl)) {
                Uri jumpUrl = Uri.parse(commonJumpData.jumpUrl);
                Logger.i(TAG, "onAdClickJumpToPage:" + jumpUrl);

                // Stores the current video's ids as pending jump params before leaving, using the
                // default parse result for ids that do not parse.
                if (videoInfo != null) {
                    VodJumpParams vodJumpParams = new VodJumpParams();
                    vodJumpParams.setPartId(PlayerUtils.parseIntOrDefault(videoInfo.getVideoId()));
                    vodJumpParams.setType(PlayerUtils.parseIntOrDefault(videoInfo.getIsIntact()));
                    vodJumpParams.setClipId(PlayerUtils.parseIntOrDefault(videoInfo.getClipId()));
                    vodJumpParams.setPllid(PlayerUtils.parseIntOrDefault(videoInfo.getPlId()));
                    VodJumpHelper.setPendingParams(vodJumpParams);
                }

                // The fromType marker lets the opened page be recognised as an ad jump;
                // isFromAdJump checks the same value.
                HashMap<String, String> paramMaps = new HashMap<>();
                paramMaps.put("fromType",
                        String.valueOf(VodJumpParams.FROM_TYPE_AD_JUMP));
                UriJumpTools.jumpWithMode(ServerBurrowTools.buildUri(jumpUrl, paramMaps),
                        false);

                GradientToast.makeToast(activity, activity.getString(
                        R.string.vod_player_ad_jump_back_tip), 1).show();
            }
        }

        @Override
        public void onClickOkButton(VideoAdType videoAdType, AdVipJumpData adVipJumpData) {
            Logger.i(TAG, "onClickVipJump:" + adVipJumpData);
            // A VIP-skip bean takes priority: it opens the VIP page, reports, and returns before
            // the pay path.
            if (adVipJumpData != null) {
                VipSkipAdBean vipSkipAdBean = adVipJumpData.getVipSkipAdBean();
                if (vipSkipAdBean != null) {
                    openVipPage(vipSkipAdBean.getUrl());
                    reportVipMessage("vod_3");
                    return;
                }
            }

            // Without a skip bean, the pay page opens with the ids and close type the ad supplied.
            if (adVipJumpData != null) {
                String videoId = adVipJumpData.getVid();
                String mainAssetId = adVipJumpData.getMainAssetId();
                String closeType = adVipJumpData.getCloseType();
                PayJumpUtil.gotoPay(videoId, mainAssetId, closeType);
            }
        }

        @Override
        public void reportVipSkip(CommonJumpData commonJumpData) {
            if (commonJumpData != null) {
                String vipReportUrl = commonJumpData.jumpUrl;
                // Video ids are appended as query parameters; with no video info they are empty,
                // e.g. ids 12, 3, 1 and 5 give "&video_id=12&clip_id=3&channel_id=1&pl_id=5".
                if (!StringUtils2.isBlank(vipReportUrl)) {
                    String clipId = "";
                    String channelId = "";
                    String plId = "";
                    String videoId = "";

                    if (videoInfo != null) {
                        clipId = videoInfo.getClipId();
                        plId = videoInfo.getPlId();
                        channelId = videoInfo.getFstlvlId();
                        videoId = videoInfo.getVideoId();
                    }

                    String params = String.format(
                            "&video_id=%s&clip_id=%s&channel_id=%s&pl_id=%s",
                            videoId, clipId, channelId, plId);

                    vipReportUrl += params;
                    AdRequestUtil.requestAd(vipReportUrl, null);
                }
            }

        }
    };

    /**
     * Results of the auth job: success goes to onAuthDone, failure to handleJobError, and both are
     * recorded in the play reporter first.
     */
    private ControllerCallback authListener = new ControllerCallback() {
        @Override
        public void onAuth(IAuthModel authModel) {
            playReporter.onAuthResult(true);
            onAuthDone(authModel, false);
        }

        @Override
        public void onJobError(JobError error) {
            playReporter.onAuthResult(false);
            handleJobError(error);
        }

        @Override
        public void onCdnPenetrate(CDNF1PenetrateData cData) {
            onPenetrateData(cData);
        }

        @Override
        public void onIndexChanged(int newIndex) {
            playReporter.onIndexChanged();
        }
    };

    private VipCallback videoInfoListener = new VipCallback() {

        @Override
        public void onVideoInfo(VideoInfoDataModel data) {
            // CDN penetration data is reported before the info is applied, then handleVideoInfo
            // starts auth because this is not a preload.
            CdnPenetrateUtils.reportCdnPenetrate(data, playData, playReporter);
            handleVideoInfo(data, false);
        }

        @Override
        public void onCleared() {
            onVideoInfoCleared();
        }

        @Override
        public void onVipInfo(VipDynamicEntryNewBeanWrapper wrapper) {
            onVipEntry(wrapper);
            // The first entry whose place is "6" becomes the ad controller's VIP entry; with no
            // match, or no data, the entry is hidden.
            if (wrapper != null && wrapper.getData() != null
                    && wrapper.getData().size() != 0) {
                for (VipDynamicEntryNewBean bean : wrapper.getData()) {
                    if ("6".equals(bean.getPlace())) {
                        adController.setVipEntry(bean);
                        return;
                    }
                }
            }
            adController.hideVipEntry();
        }
    };

    private VipController.VipListener payDialogListener = new VipController.VipListener() {

        @Override
        public void onReport(String currentPage, String destinationPage, int videoMark) {
            // If a preview-end dialog is shown for the current auth data, that dialog replaces the
            // pay-dialog report.
            if (checkAuth(getAuthData())) {
                return;
            }
            onPayDialogAction(currentPage, destinationPage, videoMark);
        }

        @Override
        public void onButtonSelected(String buttonId) {
            onEvent(buttonId);
        }

        @Override
        public void onDismissed(boolean showingWhenDismissed) {
            // Playback resumes only when a dialog that was showing is dismissed during a preview
            // with a live player; a pending preview seek first rewinds to 0.
            if (showingWhenDismissed && player != null && player.getPlayer() != null
                    && authModel != null && authModel.isPreview()) {
                if (pendingSeekPreview) {
                    player.seekTo(0);
                    pendingSeekPreview = false;
                }
                resume();
            }
        }

        @Override
        public void onTipShown() {
            // When the pay tip appears, the preview tip, settings and loading views are hidden so
            // they do not overlap it.
            if (playbackController != null) {
                playbackController.hideTrySeeTip();
                playbackController.hideSettingView();
                playbackController.hideLoadingView();
            }
        }
    };

    public BaseVodPlayer(Context context, ViewGroup rootView) {
        super(context, rootView);
    }

    /**
     * A fresh random id is generated and the same id is sent to both VIP impression reporters.
     */
    private void reportVipMessage(String place) {
        String uuid = UUID.randomUUID().toString();
        String clipId = "";
        String partId = "";
        if (videoInfo != null) {
            clipId = videoInfo.getClipId();
            partId = videoInfo.getVideoId();
        }
        String params = VipMsgReporter.buildLocVidParams(place, uuid, partId, clipId);
        VipMsgReporter.reportVimp(getPageName(), params);
        VipMsgHolder.INSTANCE.getReporter().reportVimp(place, uuid);
    }

    private void openVipPage(String url) {
        SchemaJumpDispatcher.jumpToVip(url, "10307",
                "3", PlayingCache.Inst.getFromPage(), PlayingCache.Inst.getFromPageId());
    }

    /**
     * Also calls the tracking listener's onPlayStart, so it runs on every new open and on a
     * quality-change re-auth.
     */
    protected void clearPlayingCache() {
        PlayingCache.Inst.release();
        if (playStatsListener != null) {
            playStatsListener.onPlayStart();
        }
    }

    /**
     * Applies a successful auth, including preload auth. During a quality change it saves the
     * latest position before stopReport, which resets historyPosition to -1, and restores it
     * afterwards so the new stream resumes at the same point.
     */
    private void onAuthDone(IAuthModel authModel, boolean isPreload) {
        if (authModel != null) {
            qualityController.onAuthDone(true, authModel.getQualityInfo());
            Logger.i(TAG, "onAuthDone mCurBitStream : " + authModel.getQualityInfo() + "\uff0c"
                    + qualityController.hasStatus());
            if (qualityController.hasStatus()) {
                playState = PlayEndReason.CHANGE_DEFINITION;
                if (player != null && player.hasPlayer()) {
                    // Before the first frame the current position means nothing, so the stored
                    // resume point is kept instead.
                    long latestPosition = hasFirstFrame ? getCurrentPositionMs() : historyPosition;
                    stopReport();
                    adController.reloadAd();
                    historyPosition = latestPosition;
                    clearPlayingCache();
                }
            }
        }
        // The new auth model is stored and passed to reporting before the dialogs refresh and the
        // subclass hook runs, so both see it.
        reportController.setAuthModel(authModel);
        this.authModel = authModel;
        if (authController != null) {
            authController.refreshDialogs(playerView);
        }
        if (playStatsListener != null) {
            playStatsListener
                    .reportPlayInfo(authModel, videoInfo, playData, qualityController);
        }
        onAuthResult(authModel, isPreload);
    }

    /**
     * Only PlayerJobResult errors are sorted by their getRetryCount value: three listed values
     * open the auth error dialog and one goes to onAuthFailed; the rest fall through to the
     * generic handling.
     */
    private void handleJobError(JobError error) {
        if (error == null) {
            return;
        }
        if (error instanceof PlayerJobResult) {
            PlayerJobResult jobResult = (PlayerJobResult) error;
            switch (jobResult.getRetryCount()) {
                case 2040341:
                case 2040342:
                case 2040351:
                    showAuthErrorDialog(jobResult);
                    return;
                case 2040352:
                    onAuthFailed(jobResult);
                    return;
                default:
                    break;
            }
        }

        // The generic error dialog needs an Activity, so a non-Activity context drops the error
        // here.
        if (!(context instanceof Activity)) {
            return;
        }
        // During a quality switch only a switch-failed tip is shown; otherwise a full error dialog
        // opens and the history controller may report the error code.
        if (qualityController.isChangingBitStream()) {
            qualityController.showChangeFailTip();
        } else {
            PlayerUtils.showErrorDialog(
                    (Activity) context, error.getCode(), error.getMessage(), error.getDetail());
            if (historyController != null && videoInfo != null) {
                historyController.reportEventIfMatched(error.getCode(), videoInfo.getVideoId());
            }
        }
    }

    /**
     * Login retries auth through login(); the other button closes the activity.
     */
    private void showAuthErrorDialog(PlayerJobResult errorResult) {
        if (authController != null) {
            authController.showErrorDialog(errorResult.getRetryCount(), errorResult.getSourceTag(),
                    new OverlayCallbacks.OverlayListener() {
                        @Override
                        public void onPrimaryAction() {
                            login();
                        }

                        @Override
                        public void onSecondaryAction() {
                            activity.finish();
                        }
                    });
        }
    }

    /**
     * Chooses one response to an auth failure, in order: quality controller handling, coupon
     * dialog, preview-end dialog, VIP prompt for marked videos, quality pay dialog, and finally
     * the VIP prompt.
     */
    private void onAuthFailed(PlayerJobResult jobResult) {
        QualityInfo qualityInfo = jobResult.getQualityInfo();
        Logger.i(TAG, "onAuthFailed mCurBitStream : " + qualityInfo);
        // When the quality controller takes over the failure, for example by falling back to
        // another stream, nothing else is shown.
        if (qualityInfo != null && qualityController.onAuthDone(false, qualityInfo)) {
            return;
        }
        if (qualityController.hasStatus()) {
            playState = PlayEndReason.CHANGE_DEFINITION;
        }
        AAAAuthDataModel authDataModel = jobResult.getAuthData();
        // The failed job's auth data is kept so getAuthData and getCoupon can use it later.
        setAuthData(authDataModel);
        if (authDataModel != null && authDataModel.isIsCoupon()) {
            showCouponDialog(false, authDataModel.getCoupon());
            return;
        }
        AuthInfo authInfo = authDataModel != null ? authDataModel.getAuthInfo() : null;
        // authController is used without a null check here, so prepare must have run.
        if (authInfo != null
                && authController.showPreviewEndDialog(authInfo, playerView, getPlayerRect(), isOnlinePlay(), false)) {
            return;
        }
        // Any positive VIP mark on the video skips the quality pay dialog and shows the general
        // VIP prompt.
        int vipMark = videoInfo != null && videoInfo.getVipInfoOtt() != null
                ? videoInfo.getVipInfoOtt().getMark() : 0;
        if (vipMark > 0) {
            authController.showVipPrompt(playerView, getPlayerRect(), isOnlinePlay());
            return;
        }
        if (qualityInfo != null && PlayerUtils.isVipDefinition(qualityInfo.getStream(), videoInfo)) {
            // The last argument is true when there is no prepared player yet.
            qualityController.showQualityPayDialog(videoInfo, qualityInfo,
                    player == null || !player.isPrepared());
            return;
        }
        authController.showVipPrompt(playerView, getPlayerRect(), isOnlinePlay());
    }

    @Override
    public void onPlayEnd() {
        // History is saved in seconds, clamped at 0, and skipNextReport stops the stop() below
        // from overwriting that entry.
        if (hasFirstFrame) {
            long position = getCurrentPositionSeconds();
            long historyPosition = position < 0L ? 0L : position;
            skipNextReport = true;
            historyController.addHistory(videoInfo, historyPosition, true);
        }
        // The ad state is set before pause and stop, so the ad controller has it when stop() hides
        // the ad.
        adController.setAdState(2);
        pause();
        stop();
        // In the voice flavour, the voice listener is told that playback was exited.
        if (VodVoiceUtil.isVoiceFlavor()) {
            if (voiceDataListener != null) {
                voiceDataListener.voiceRecordStateChanged("exitPlay");
            }
        }
    }

    @Override
    public void prepare() throws IllegalStateException {
        // super.prepare runs first because the ad controller below takes the player; the preload
        // controller needs the other controllers, so it is built after them, and listeners are
        // bound last.
        super.prepare();
        if (FlavorUtil.isLetvFlavor()) {
            playStatsListener = new PlayTrackingReporter();
        }
        authController = new VipController(activity, payDialogListener);
        adController = new AdController(activity, player, adEventListener);

        playCheckController = new MultiVideoController(activity);
        playCheckController.setListener(authListener);

        reportController = new ReportJobController(context);
        historyController = new HistoryJobController(context);
        videoInfoController = new EpgPreJobController(activity, videoInfoListener);
        playerEventHelper = new PlayerManager();
        adJobController = new PreLoadController(playCheckController,
                videoInfoController, playerEventHelper, adController, historyController);

        qualityController = new BitStreamController(activity, qualityListener);

        bindPlayerListeners();
    }

    /**
     * Each listener is a fresh instance; this runs again after startVideoByPreload swaps in the
     * preloaded player.
     */
    protected void bindPlayerListeners() {
        if (player == null) {
            return;
        }
        player.setStartListener(new CompletionListener());
        player.setProgressListener(new BufferingListener());
        player.setDataListener(new ReportDataListener());
        player.setReadyListener(new FirstFrameListener());
        player.setSwitchFilter(new ErrorListener());
        player.setSeekListener(new SeekListener());
        player.setCompletionListener(new PauseListener());
        player.setPauseListener(new LoadingListener());
        player.setSwitchListener(new PlayerSwitchListener());
        player.setPlayerListeners(eventListener);
    }

    @Override
    public void resume() {
        super.resume();
        // Resuming starts a new reporting span, so a later stop() can report again.
        stopReporting = false;
        isStopped = false;
    }

    @Override
    public void stop() {
        // Stop reporting is skipped while small-window playback is blocked (unless playing online)
        // and after stopReportWhileFinish has already reported.
        if ((!SmallWindowChecker.isSmallWindowBlocked() || isOnlinePlay()) && !stopReporting) {
            stopReport();
        }
        isStopped = true;
        super.stop();
    }

    @Override
    public void newIntent(Intent intent) {
        // Re-enables stop reporting for the next session.
        stopReporting = false;
    }

    public boolean jumpToVod(VodPlayerData data, boolean direct) {
        // true moves to the next video, false to the previous one.
        if (direct) {
            return VodJumpHelper.jumpToNextVideo(data, activity);
        }
        return VodJumpHelper.jumpToLastVideo(data, activity);
    }

    public void setEventListener(PlayerStateListener eventListener) {
        playerStateListener = eventListener;
        // The UI callback is set only when the playback controller exists.
        if (playbackController != null) {
            playbackController.setUiCallback(eventListener);
        }
    }

    protected void stopReportWhileFinish() {
        Logger.i(TAG, "stopReportWhileFinish.");
        // Reports only if stop() has not already run since the last resume; stopReporting then
        // stops stop() from reporting again.
        if (!isStopped) {
            stopReporting = true;
            stopReport();
        }
    }

    protected void onResumePlay() {
        // Skipped entirely while returning from the quality pay flow; the pay observer handles
        // that case.
        if (!qualityController.isFromQualityPay()) {
            if (adController != null && adController.isAdPlaying()) {
                Logger.i(TAG, "onResume ad");
                playReporter.onAdResume();
                adController.resumeAd();
            } else {
                // With restOnStop set, the position saved at stop becomes the resume point.
                if (restOnStop) {
                    historyPosition = stopTime;
                }
                // After a pause longer than getReauthLimit, the preload data is dropped and auth
                // is requested again instead of resuming, e.g. pausing 11 minutes with a 10-minute
                // limit re-authorises.
                if (isPaused && pauseTime > 0L && (TimeUtils2.getCurrentTime2() - pauseTime)
                        > getReauthLimit()) {
                    adJobController.resetData();
                    Logger.i(TAG, "onResumeToPlay dealReAuth!");
                    requestAuth();
                } else {
                    if (isPaused && adController != null) {
                        adController.reloadAd();
                    }
                    super.resume();
                }
                // Head and tail points are reapplied whichever branch ran.
                restorePosition();
            }
        }
        if (needReportLoad) {
            reportPlayInfo(true, videoInfo);
        }
    }

    protected void stopReport() {
        reportStop(false);
    }

    /**
     * Closes the reporting for a play session: tracking pause, playback-state and history reports
     * when a first frame was seen, or play step 9 otherwise; counters reset at the end.
     * isCompletion saves history at the full duration.
     */
    protected void reportStop(boolean isCompletion) {
        if (player == null) {
            return;
        }

        if (playStatsListener != null) {
            playStatsListener.reportPause(isCompletion, getCurrentPositionSeconds(), hasFirstFrame);
        }

        if (adController != null) {
            adController.hideAd();
        }

        if (hasFirstFrame) {
            long endTime = TimeUtils2.getCurrentTime2();
            long position = getCurrentPositionMs();
            // A negative position is replaced once by the saved error position, otherwise by 0.
            if (position < 0L) {
                if (savedErrorPosition > 0L) {
                    Logger.i(TAG, "fix position to mSavedErrorPosition:" + savedErrorPosition);
                    position = savedErrorPosition;
                    savedErrorPosition = 0L;
                } else {
                    position = 0L;
                }
            }
            Logger.d(TAG, "reportStop ctTime = " + position);
            reportController
                    .reportPlayState(endTime - playStartTime, 0,
                            position, playData.isFullPlay(), isVipMark, getPageName());
            if (FlavorUtil.isCHFlavor()) {
                VodReportUtils.reportProgress(videoInfo, endTime - playStartTime, position, getDurationMs());
            }

            // onPlayEnd() has already saved history with its own position and set this flag. Skipping
            // here stops that entry from being overwritten. The flag is one-shot and cleared on
            // the skipped call.
            if (!skipNextReport) {
                // History is stored in seconds: 125400 ms becomes 125, or the full duration when
                // the video completed.
                long supplyPosition = position / 1000L;
                long endPosition = isCompletion ? getDurationSeconds() : supplyPosition;
                historyController.addHistory(videoInfo, endPosition, true);
            } else {
                skipNextReport = false;
            }

            // Cleared here so a second stop report for the same session falls into the
            // no-first-frame branch.
            hasFirstFrame = false;
            if (!hasError) {
                reportController
                        .reportCdnF2(bufferingCount, getCurrentPositionMs(),
                                ReportType.COMPLETE_REPORT, "200",
                                getCoreType());
            }
        } else if (!hasError) {
            // Step 9 marks a session that stopped before its first frame without an error.
            reportPlayStep(9);
        }

        // All per-session counters reset and both heartbeat messages are cancelled, so no timer
        // report follows a stop.
        historyPosition = -1L;
        dragCount = 0;
        bufferEndCount = 0;
        heartBeatCount = 0;
        bufferingCount = 0;
        heartBeatHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void destroy() {
        // Pending heartbeats are removed first so no report runs against a destroyed player.
        heartBeatHandler.removeCallbacksAndMessages(null);
        isDestroyed = true;
        if (qualityInfos != null) {
            qualityInfos.clear();
        }

        if (playStatsListener != null) {
            playStatsListener = null;
        }
        super.destroy();
    }

    @Override
    public void attach(Activity activity) {
        // The activity is stored before the root view is looked up from it.
        this.activity = activity;
        setRootView(findRootView(activity));
    }

    @Override
    public void release() {
        super.release();
        if (gestureController != null) {
            gestureController.release();
        }
        // Release also clears the global history state and the app's player-started flag that
        // onFirstFrameRendered set.
        HistoryManager.getInstance().release();
        AppStateManager.INSTANCE.setPlayerStarted(false);
    }

    @Override
    public void pause() {
        super.pause();
        // After any pause, later load reports no longer count as a first load.
        firstLoad = false;
    }

    protected void addPlayerListener(MediaItem item) {
        // The prepare stamp is taken before the media item is set; onRealPlay measures the time to
        // first frame from it.
        prepareTime = TimeUtils2.getCurrentTime2();
        if (player != null) {
            player.setMediaItem(item);
            reportController.reportPlayerInit();
        }
    }

    protected void openVod(IBasicVideoModel playerData, ViewGroup container,
                           PlayEndReason endReason)
            throws IllegalStateException {
        // Both the type check and the id check throw IllegalStateException on bad input before any
        // state changes.
        if (!(playerData instanceof VodPlayerData)) {
            throw new IllegalStateException();
        }
        VodPlayerData vodData = (VodPlayerData) playerData;
        if (!VodJumpHelper.hasValidIds(vodData.getJumpParams())) {
            throw new IllegalStateException();
        }
        Logger.i(TAG, "KPI_TAG open vod begin !!!");
        // A previous session is reported and tagged with the end reason before the player is
        // reset.
        if (player.hasPlayer() || player.isPlaying() || player.isPlaying()) {
            stopReport();
            player.setTrackInfo(endReason);
        }

        // Reset, per-title cleanup and view attachment run before the old auth is dropped and the
        // history lookup starts.
        player.reset();
        resetAfterOpen();
        attachPlayerTo(container);

        // 清空旧的鉴权信息
        authModel = null;
        videoInfo = null;
        authData = null;
        if (qualityInfos != null) {
            qualityInfos.clear();
        }

        playData = vodData;
        PlayingCache.Inst.setSource(vodData.getJumpParams());
        // Starts the load chain: history lookup, then video info, then auth.
        dealHistory();
    }

    protected void readVideoInfo() {
        if (videoInfo != null) {
            videoInfo.getClipId();
            videoInfo.getPlId();
            videoInfo.getFstlvlId();
            videoInfo.getVideoId();
        }
    }

    protected void applyQuality(QualityInfo qualityInfo, boolean isSetDefinition) {
        // A null quality is ignored.
        if (qualityInfo == null) {
            return;
        }
        if (player != null) {
            player.setQuality(qualityInfo);
        }
        if (playbackController != null) {
            playbackController.setQualityInfo(qualityInfo);
        }
        // With isSetDefinition true the quality is also saved as the preference, and only when it
        // differs from the stored one.
        if (isSetDefinition && !qualityInfo.equals(QualityHelper.getQualityInfo())) {
            QualityHelper.setQualityInfo(qualityInfo);
        }
    }

    /**
     * 重新鉴权限制：暂停超过该时长（毫秒）后恢复播放需要重新鉴权
     */
    private int getReauthLimit() {
        int duration;
        if (authModel != null) {
            duration = authModel.getDuration() * 1000;
        } else {
            duration = 0;
        }
        if (duration <= 0) {
            duration = 300000;
        }
        // Auth duration 0 gives a 300000 ms default doubled to 600000; with a 900 s server limit
        // the result is min(900000, 600000) = 600000 ms.
        return Math.min(ServerSideConfigs.getPlayStopLimitTime() * 1000, duration * 2);
    }

    private void resetAfterOpen() {
        // The ad flags reset only when an ad controller exists; the other fields reset on every
        // open.
        if (adController != null) {
            adController.setAdState(0);
            midAdShowing = false;
            originAdShowing = false;
        }
        vipVideoMark = -1;
        title = null;
        hasError = false;
        clearPlayingCache();
        savedErrorPosition = 0L;
    }

    /**
     * Applies the video info, reports the load, notifies subclasses, and starts auth unless this
     * is preload data, which arrives with its own auth.
     */
    private void handleVideoInfo(VideoInfoDataModel videoInfoData, boolean isPreload) {
        PlayingCache.Inst.setVideoInfo(videoInfoData);
        initVideoInfoData(videoInfoData);
        reportPlayInfo(true, videoInfo);
        reportController.setVideoInfo(videoInfoData);
        onVideoInfoLoaded(videoInfoData, isPreload);
        onVideoInfoUpdated();
        if (!isPreload) {
            startAuth();
        }
    }

    /**
     * Called with 7 on first frame, 8 on a final error and 9 on a stop before any frame.
     */
    private void reportPlayStep(int curCode) {
        playReporter.reportStep(
                PlayingCache.Inst.getSessionId(),
                isOnlinePlay(),
                PlayerUtils.getCategoryCode(curCode, retryCount),
                buildVideoText(),
                isAdShowing(),
                PlayerUtils.getVipState(authModel, videoInfo),
                isVipMark, getPageName());
    }

    private String buildVideoText() {
        boolean dolbyState = player != null && player.isDolby();
        return PlayerUtils.buildFeatureTags(authModel, dolbyState);
    }

    private void initVideoInfoData(VideoInfoDataModel videoInfoData) {
        // Null data and late results after destroy are ignored, leaving the previous videoInfo in
        // place.
        if (videoInfoData == null) {
            Logger.d(TAG, "onGetVideoInfo data is null -----");
            return;
        }

        if (isDestroyed) {
            Logger.w(TAG, "initVideoInfoData but mDestroyed.");
            return;
        }

        videoInfo = videoInfoData;
        // The jump params' part id is updated from the received info.
        playData.getJumpParams().setPartId(PlayerUtils.parseIntOrDefault(videoInfoData.getVideoId()));
        initHeadTail();

        if (videoInfoData.getAttach() != null) {
            List<DefBean> defBeans = videoInfoData.getAttach().getDefs();
            // Info with an attach block but no definitions returns here, before the history resume
            // point and title are set.
            if (defBeans == null || defBeans.size() <= 0) {
                return;
            }
            List<Integer> vipDefList = null;
            if (videoInfoData.getVipInfoOtt() != null) {
                vipDefList = videoInfoData.getVipInfoOtt().getVip_defs();
            }
            qualityInfos = new ArrayList<>();
            for (DefBean defBean : defBeans) {
                QualityInfo info =
                        new QualityInfo(defBean.getType(), defBean.getName());
                // Definitions listed in the VIP definition list are marked as VIP qualities.
                if (vipDefList != null && vipDefList.contains(defBean.getType())) {
                    info.setVip(true);
                }
                qualityInfos.add(info);
            }
        }

        // The resume helper may set historyPosition through the callback.
        PlayerUtils.resumePlayback(historyController, playData, videoInfo, tailPosition, new IndexCallback() {
            @Override
            public void onSeek(int historyPosition) {
                BaseVodPlayer.this.historyPosition = historyPosition;
            }
        });
        // The show title is preferred; the video name is used when it is null.
        title = videoInfoData.getShowTitle() == null ? videoInfoData.getVideoName()
                : videoInfoData.getShowTitle();
    }

    public void onVideoInfoCleared() {
        reportPlayInfo(false, null);
    }

    private void dealHistory() {
        Logger.d(TAG, "dealHistory mPlayerData : " + playData.toString());

        // A known part id skips the history lookup and goes straight to fetching video info.
        if (playData.getJumpParams().getPartId() > 0) {
            queryHistoryResult(null);
            return;
        }
        int historyType = PlayerUtils.getSourceType(
                playData.getJumpParams().getPartId(), playData.getPllid(), playData.getJumpParams().getClipId());
        // Source type 3 looks up history by clip id, type 2 by playlist id; other types skip the
        // lookup. queryHistoryResult(null) still runs on every path.
        boolean requestHistory =
                historyType == 3
                        || (historyType == 2
                        && historyController != null);
        if (!requestHistory) {
            queryHistoryResult(null);
            return;
        }
        int clipId = playData.getJumpParams().getClipId();
        int pllid = playData.getJumpParams().getPllid();
        int queryId = historyType == 2 ? pllid : clipId;
        historyController.queryHistory(queryId, new ModelCallback() {
            @Override
            protected void onModelResult(PlayHistoryModel data) {
                queryHistoryResult(data);
            }
        });
    }

    private void queryHistoryResult(PlayHistoryModel data) {
        // A found history entry replaces the jump params before the fetch below uses them.
        if (data != null) {
            Logger.d(TAG, "queryClipHistory pId = " + data.getPid()
                    + ", videoId = " + data.getVid());
            applyHistory(historyController.toVideoInfoModel(data));
        }
        // Per-title resume state resets before fetching, so stale head/tail or retries do not
        // carry over.
        headPosition = -1;
        tailPosition = -1;
        retryCount = 0;
        firstLoad = true;
        videoInfoController.fetchVideoInfo(playData);
        playReporter.onStartLoad();
    }

    /**
     * Copies the ids from history and the flags from the current params; setType is called twice,
     * so the final type comes from the current jump params.
     */
    private void applyHistory(VideoInfoModel videoInfoModel) {
        if (videoInfoModel != null && videoInfoModel.getData() != null) {
            Logger.d(TAG, "queryClipHistory VideoInfoModel :" + videoInfoModel.toString());
            VideoInfoDataModel data = videoInfoModel.getData();
            VodJumpParams params = new VodJumpParams();
            params.setPartId(PlayerUtils.parseIntOrDefault(data.getVideoId()));
            params.setType(PlayerUtils.parseIntOrDefault(data.getIsIntact()));
            params.setClipId(PlayerUtils.parseIntOrDefault(data.getClipId()));
            params.setPllid(PlayerUtils.parseIntOrDefault(data.getPlId()));
            params.setDataType(playData.getJumpParams().getDataType());
            params.setType(playData.getJumpParams().getType());
            params.setChange(playData.getJumpParams().getChange());
            params.setCloseEpg(playData.getJumpParams().isCloseEpg());
            params.setFullPlay(playData.getJumpParams().isFullPlay());
            params.setFromOut(playData.getJumpParams().isFromOut());
            playData.setJumpParams(params);
        }
    }

    /**
     * Each controller is null-checked, so this is safe to call before prepare or more than once.
     */
    protected void releaseControllers() {
        if (videoInfoController != null) {
            videoInfoController.cancel();
        }
        if (playCheckController != null) {
            playCheckController.release();
        }
        if (reportController != null) {
            reportController.release();
        }
        if (historyController != null) {
            historyController.release();
        }
        if (adController != null) {
            adController.release();
        }
        if (authController != null) {
            authController.hideTip();
        }
        if (qualityController != null) {
            qualityController.release();
        }
        if (adJobController != null) {
            adJobController.release();
        }
    }

    /**
     * Returns true when a preview-end dialog was shown; during a preview the controller is hidden
     * and playback paused as well.
     */
    protected boolean checkAuth(AAAAuthDataModel authData) {
        if (authData != null && authData.getAuthInfo() != null) {
            AuthInfo authInfo = authData.getAuthInfo();
            boolean isPreView = authModel != null && authModel.isPreview();
            if (authController.showPreviewEndDialog(authInfo, playerView, getPlayerRect(), isOnlinePlay(),
                    isPreView)) {
                if (isPreView) {
                    player.hideController();
                    pause();
                }
                return true;
            }
        }
        return false;
    }

    /**
     * The live auth model's data wins; the kept failure data is the fallback.
     */
    protected AAAAuthDataModel getAuthData() {
        if (authModel != null && authModel.getAaaAuth() != null) {
            return authModel.getAaaAuth();
        }
        return authData;
    }

    /**
     * 播放错误处理
     */
    private boolean onVodError(String nameOfFile, int what, String extra, int position,
                               boolean isFtest) {
        // Returning false means the error was handled by a restart; true means it was final.
        // ErrorListener passes this back to the player.
        Logger.e(TAG,
                "onVodError what : " + what + ", extra : " + extra + ", position = " + position);

        if (adController != null) {
            adController.hideAd();
        }
        long errorPosition = position;
        // Saved so reportStop can use it if the player later reports a negative position.
        savedErrorPosition = errorPosition;
        String curUrl = authModel != null ? authModel.getUrl() : "";
        // 首帧前出错，重试
        if (!isFtest && !hasFirstFrame && retryCount < 3
                && null != videoInfo) {
            Logger.i("VodModule", "before fristFrame player error: "
                    + "====> cdn retry : " + retryCount);
            reportCdnError(what, extra, curUrl, false);
            player.stopPlayback();
            // The restart toggles the player when the error code is 7002003 or on the third try;
            // for example with retryCount 0 or 1 and another code it retries without toggling.
            boolean needToggle = 7002003 == what || retryCount >= 2;
            playCheckController.startPlay(videoInfo, qualityController.getCurrentBitStream(), needToggle);
            retryCount++;
            return false;
        }

        // After the first frame only code 7002005 retries, resuming from the error position if it
        // is positive.
        if (7002005 == what && retryCount < 3) {
            if (hasFirstFrame && position > 0) {
                historyPosition = errorPosition;
            }
            Logger.i(TAG,
                    "after firstFrame player error skip: ====> cdn retry: " + retryCount + ",hasFirstFrame: "
                            + hasFirstFrame + ",mHistoryPosition:" + historyPosition);
            player.stopPlayback();
            boolean needToggle = retryCount >= 2;
            playCheckController.startPlay(videoInfo, qualityController.getCurrentBitStream(), needToggle);
            retryCount++;
            return false;
        }

        // Final failure: the error is reported with the session id and feature tags, then play
        // step 8 is reported and playback stops.
        String extraOfRep = String.format("what:%s&extra:%s&suuid:%s&vtxt:%s", what, extra,
                PlayingCache.Inst.getSessionId(), buildVideoText());
        ServerErrorObject serverError =
                ErrorObjectFactory.createServerError("" + what, extraOfRep, null, curUrl, null,
                        nameOfFile);
        serverError.setErrExtra(extra);
        ErrorReporter.getInstance().reportVodError(getPageName(), null, serverError,
                ErrorObjectFactory.createVodErrorObject(videoInfo, errorPosition));
        reportCdnError(what, extra, curUrl, true);
        hasError = true;
        playReporter.onPlayResult(false);
        reportPlayStep(8);
        player.stopPlayback();
        // Errors flagged isFtest skip the blocking dialog.
        if (!isFtest) {
            PlayerUtils.showFinishableDialog(activity, nameOfFile,
                    ErrorDialogUtils2.getErrorMessage(nameOfFile), null,
                    false);
        }
        return true;
    }

    /**
     * 创建Vod CDN上报（CDN-F1,CDN-F2）
     */
    private void reportCdnError(int what, String extra, String curUrl, boolean isF2) {
        // After the first frame the error goes into the F2 report with buffering count and
        // position; before it, it is sent as F1 penetration data.
        if (hasFirstFrame) {
            String resultCode = CDNErrorCode.getPlayerErrorIF2("" + what, extra);
            reportController.reportCdnF2(bufferingCount, getCurrentPositionMs(),
                    ReportType.ERROR_REPORT, resultCode, getCoreType());
        } else {
            String resultCode = CDNErrorCode.getPlayerErrorIF1("" + what, extra);
            onPenetrateData(CdnPenetrateUtils
                    .buildPenetrateData(false, isF2, curUrl, getCoreName(), 0L,
                            PlayStep.ACCESS_CACHE, resultCode, getCoreType()));
        }
    }

    /**
     * 上报cdn穿透上报信息
     **/
    private void onPenetrateData(CDNF1PenetrateData cData) {
        // Dropped when data is null or reporting is not yet set up.
        if (cData != null && reportController != null) {
            reportController.reportCdnF1(cData);
        }
    }

    protected void reportPlayInfo(boolean isSuccess, VideoInfoDataModel data) {
        // firstLoad tells the report whether this is the first load of the title.
        reportController.reportLoadPv(playData, firstLoad, isSuccess, data, getPageName());
    }

    /**
     * @param curPostion 当前播放的位置(毫秒)
     */
    protected void reportPosition(long curPostion) {
        reportController.reportPlayVv(curPostion);
    }

    protected void reportEvent(String event) {
        EventCollector.Event.Builder builder = new EventCollector.Event.Builder();
        builder.setEvent(event);
        PageInfo pageInfo = ReporterHolder.INSTANCE.getReporter().getPageInfo();
        if (pageInfo != null) {
            // Page info comes from the shared reporter, which is cleared after each event so it
            // does not carry into the next one.
            builder.setExtra("");
            builder.setPageName(pageInfo.getName());
            builder.setPageId(pageInfo.getId());
        }
        if (videoInfo != null) {
            builder.setPlayType(PlayerUtils.getPlayTypeCode(videoInfo));
            builder.setVideoId(videoInfo.getVideoId());
        }
        EventCollector.getInstance().report(builder.build());
        ReporterHolder.INSTANCE.getReporter().clear();
    }

    protected boolean isVipVideo() {
        return PlayerUtils.isSupportedType(vipVideoMark);
    }

    protected boolean isPreview() {
        return authModel != null && authModel.isPreview();
    }

    protected void onPlayerEvent(PlayerEventType eventType, Object... args) {
        switch (eventType) {
            // Only the target-time event with message code 10001 is handled: it shows the
            // next-video countdown and starts fetching the next video's info.
            case EVENT_TYPE_ON_PLAY_TO_TARGET_TIME:
                if (args[0] instanceof MediaSource
                        && ((MediaSource) args[0]).getMsgCode() == 10001) {
                    showNextVideoCountdown();
                    adJobController.requestVideoInfo(activity, playData,
                            com.cyvenor.tv.lib.coreplayer.playerutil.PlayerUtils.shouldSwitchPlayer(playerInfo));
                }
                break;
            default:
                break;
        }
    }

    protected void setAuthData(AAAAuthDataModel authData) {
        this.authData = authData;
    }

    /**
     * 试看结束时的处理
     */
    protected final void handlePreviewEnd() {
        // Does nothing while the pay dialog or any VIP dialog is already showing.
        if (previewPayShowing
                || (authController != null && authController.isAnyDialogShowing())) {
            Logger.log("onSeekToPreview, but mIsShowingPreviewPay:" + previewPayShowing
                    + " isShowingPayDialog:" + (authController != null && authController
                    .isAnyDialogShowing()));
            return;
        }

        // Playback pauses first; then, in order, the trailer coupon dialog, the preview-end
        // dialog, the youth-mode block or the pay dialog is chosen.
        pause();
        Logger.i(TAG, "onSeekBarToPreview,mVipVideoMark:" + vipVideoMark);
        if (PlayerUtils.isTrailerType(vipVideoMark)) {
            showCouponDialog(true, getCoupon());
            return;
        }

        if (checkAuth(getAuthData())) {
            // The seek to 0 waits for the dialog's dismissal in payDialogListener.
            pendingSeekPreview = true;
            return;
        }
        if (YouthModeManager.getInstance().isYouthMode()) {
            YouthModeManager.getInstance().showForbidDialog(context);
        } else {
            previewPayShowing = true;
            VipMsgHolder.INSTANCE.getReporter().reportVimp("vod_1", UUID.randomUUID().toString());
            onPayDialogAction("10305", "3", 1);
        }
        // Completion tracking is reported only for the youth-mode and pay-dialog paths; the
        // earlier returns skip it.
        if (playStatsListener != null) {
            playStatsListener.reportComplete();
        }
    }

    protected void updateAdState(int state) {
        // Maps the incoming state to the ad state: 2 gives 4, 1 or 3 gives 3, 8 gives 5, anything
        // else 6.
        int adState = 3;
        if (2 == state) {
            adState = 4;
        } else if (1 != state && 3 != state) {
            adState = 8 == state ? 5 : 6;
        }
        adController.setAdState(adState);
        midAdShowing = false;
        originAdShowing = false;
    }

    protected long[] getPlayerStatistics() {
        return player != null ? player.getStatistics() : null;
    }

    protected int getCoreType() {
        // -1 stands for no player; otherwise the player type's ordinal.
        return player != null ? player.getPlayerType().ordinal() : -1;
    }

    protected String getCoreName() {
        return player != null ? player.getCoreName() : null;
    }

    protected int getChannelId() {
        if (videoInfo == null) {
            return 0;
        }
        // 0 when there is no video info.
        return ParseUtils.parseInt(videoInfo.getFstlvlId());
    }

    protected void showCouponDialog(boolean isTrySeeEnd, int discount) {
        Logger.d(TAG,
                "showCouponDialog,isTrySeeEnd:" + isTrySeeEnd + ",mIsCouponShow:"
                        + couponShowing);
        // The guard needs an auth controller; couponShowing is set only when a discount above 0 is
        // offered.
        if (authController != null && couponShowing) {
            return;
        }

        if (discount > 0) {
            couponShowing = true;
        }

        pause();
        if (authController != null) {
            // The clip id is sent as "-1" when there is no video info.
            authController
                    .showVipOrTicketDialog(isTrySeeEnd, videoInfo == null ? "-1" : "" + videoInfo.getClipId(),
                            new CouponDialogListener(), playerView, getPlayerRect(), isOnlinePlay(),
                            discount, getPageName());
        }
    }

    protected void onCouponConfirm() {
        // Confirming restarts the current title through setVideoModel.
        couponShowing = false;
        setVideoModel(playData);
    }

    protected int getCoupon() {
        // Coupon value from the live auth model, then from the kept auth data, otherwise 0.
        return authModel != null && authModel.getAaaAuth() != null ? authModel.getAaaAuth().getCoupon()
                : authData != null ? authData.getCoupon() : 0;
    }

    /**
     * 播放完毕后的处理
     */
    protected void onPlayComplete() {
        // playbackController is used without a null check here.
        playbackController.hideRemainTimeTip();

        onPrepareNext();
        // If the next video was pre-played, it is swapped in directly; otherwise the reporter
        // resets and the subclass requests the next video.
        if (adJobController.isPrePlayed()) {
            Logger.i(TAG, "jumpNextVideo with PreLoad done.");
            if (player != null) {
                player.setTrackInfo(PlayEndReason.COMPLETION);
            }
            jumpNextVideo();
        } else {
            playReporter.reset();
            requestNextVideo(playData, context);
        }
    }

    public void onQualityClick(QualityInfo clickQuality) {
        // Ignores unknown streams and a click on the current stream.
        if (clickQuality == null || qualityController == null || playCheckController == null) {
            return;
        }
        Logger.i(TAG,
                "onClickQuality before : " + qualityController.getCurrentBitStream()
                        + ", clickQuality = " + clickQuality.getStream());
        if (!qualityController.hasStream(clickQuality.getStream())) {
            return;
        }
        if (clickQuality.equals(qualityController.getCurrentBitStream())) {
            return;
        }

        if (reportController != null) {
            reportController.reportActionEvent(ActionEventModelProvider
                    .provideQualityClickEventModel(String.valueOf(qualityController.getCurrentStream()),
                            String.valueOf(clickQuality.getStream()), "0"));
            if (playStatsListener != null) {
                playStatsListener.reportQualityChange(clickQuality, qualityController);
            }
        }
        // Marks the change so the coming stop report and auth treat it as a definition change,
        // then retries reset and the new stream is authorised.
        playState = PlayEndReason.CHANGE_DEFINITION;
        if (player != null) {
            player.hideOverlay();
        }
        playReporter.onQualityChange();
        retryCount = 0;
        qualityController.showChangingTip(clickQuality);
        playCheckController.prepare(videoInfo, clickQuality,
                com.cyvenor.tv.lib.coreplayer.playerutil.PlayerUtils
                        .shouldSwitchPlayer(playerInfo));
    }

    /**
     * 登录重新鉴权流程
     */
    public void login() {
        // The pay observer is dropped so only the login result drives the next refresh.
        removePayObserver();
        addUserObserver();
        TvAppJumper.gotoUserLogin((UserLoginJumpParams) null);
    }

    /**
     * 添加登陆观察者
     */
    protected void addUserObserver() {
        // The observer removes itself on its first update, so it fires once per login.
        if (userInfoObserver == null) {
            userInfoObserver = new BaseObserver<UserInfo>() {
                @Override
                public void onUpdate(Observable observable, UserInfo userInfo) {
                    removeUserObserver();
                    paySucceeded = true;
                    if (isPaused) {
                        needRefresh = true;
                    } else {
                        needRefresh = false;
                        onUserChanged();
                    }
                }
            };
            UserPayManager.getInstance().addUserObserver(userInfoObserver);
        }
    }

    /**
     * 移除登陆观察者
     */
    protected void removeUserObserver() {
        if (userInfoObserver != null) {
            UserPayManager.getInstance().removeUserObserver(userInfoObserver);
            userInfoObserver = null;
        }
    }

    protected void addPayObserver() {
        // Unlike the user observer, this one stays registered after an update until
        // removePayObserver is called.
        if (payResultObserver == null) {
            payResultObserver = new BaseObserver<PayResultInfo>() {

                @Override
                public void onUpdate(Observable observable, PayResultInfo payResultInfo) {
                    previewPayShowing = false;
                    paySucceeded = payResultInfo != null
                            && 1 == payResultInfo.getPaySucResult();

                    // A quality preview settles at most once. Payment re-authorises; otherwise the
                    // best quality is restored, resuming from stopTime only for non-preview
                    // auth.
                    if (qualityController.isFromQualityPay()) {
                        // setAuthPending(true) stops a repeated pay result from triggering a
                        // second re-auth or quality switch.
                        if (!qualityController.isAuthPending()) {
                            qualityController.setAuthPending(true);
                            if (paySucceeded) {
                                requestAuth();
                            } else {
                                if (authModel != null && !authModel.isPreview() && restOnStop) {
                                    historyPosition = stopTime;
                                }
                                autoSwitchQuality();
                            }
                        }
                        return;
                    }
                    if (isPaused) {
                        needRefresh = true;
                    } else {
                        needRefresh = false;
                        onUserChanged();
                    }
                }
            };
            UserPayManager.getInstance().addPayObserver(payResultObserver);
        }
    }

    protected void startAuth() {
        // In blocked small-window mode the auth listener is reattached before requesting.
        if (SmallWindowChecker.isSmallWindowBlocked()) {
            playCheckController.setListener(authListener);
        }
        // The quality controller gets the new video info before auth reads its current stream.
        qualityController.bindModel(videoInfo);
        requestAuth();
    }

    protected void requestAuth() {
        playCheckController.preload(videoInfo, qualityController.getCurrentBitStream(),
                com.cyvenor.tv.lib.coreplayer.playerutil.PlayerUtils.shouldSwitchPlayer(playerInfo));
    }

    protected void applyPreloadData(boolean resetReporter) {
        // With resetReporter set, the preload's reporter replaces the current one; the preloaded
        // data and auth then go through the normal handlers flagged as preload, so no new auth is
        // requested.
        if (resetReporter && adJobController.getReporter() != null) {
            playReporter = (DefaultVideoProcessReporter) adJobController.getReporter();
            playReporter.reset();
        }
        playData = adJobController.getVideoData();
        VideoInfoDataModel model = adJobController.getVideoInfo();
        handleVideoInfo(model, true);
        adJobController.refreshVideoInfo();
        onAuthDone(playCheckController.getAuth(model), true);
    }

    protected void usePreload() {
        applyPreloadData(true);
    }

    private void jumpNextVideo() {
        // The listener is reset only when the next video differs from the current one;
        // playerStateListener is not null-checked.
        if (!PlayerUtils.isSameVideo(videoInfo, adJobController.getVideoInfo(), true)) {
            playerStateListener.onReset();
        }
        // Pre-played or authorised preloads start playing, an ad-played preload only updates the
        // display mode, and anything else drops the preload and asks the subclass for the next
        // item.
        if (adJobController.isPrePlayed()) {
            usePreload();
            startVideoByPreload();
        } else if (adJobController.isAdPlayed()) {
            usePreload();
            adJobController.onPlayerRectChanged(isOnlinePlay(), playerFacade.getDisplayMode());
        } else if (adJobController.isAuthorized()) {
            usePreload();
            startVideoByPreload();
        } else {
            adJobController.resetData();
            playReporter.reset();
            onPlayNext();
        }
    }

    protected void startVideoByPreload() {
        // Unless an ad is pending, pre-play of the current item is marked not playing and started.
        if (!adJobController.isAdPending()) {
            adJobController.setPlaying(false);
            adJobController.prePlayCurrent();
        }
        if (adJobController.getPlayer() == null) {
            Logger.e(TAG, "startVideoByPreload err,player null.");
            return;
        }
        // The preloaded player replaces the current one, so the ad controller and listeners are
        // rebound to it before play starts.
        player = adJobController.getPlayer();
        if (!player.isPlaying()) {
            initPlayer();
        }
        adController.setPlayer(player);
        bindPlayerListeners();
        preparePlay();
        player.onAttached();
        onAuthModelReady(authModel);
        // Online playback uses the saved scaling mode; otherwise an AdjustType of 4 with the
        // player rect is used.
        AdjustType adjustType = isOnlinePlay() ? QualityHelper.getScalingMode()
                : new AdjustType(4, getPlayerRect());
        adJobController.startPreloadedPlay(adjustType, isOnlinePlay());
    }

    protected void removePayObserver() {
        if (payResultObserver != null) {
            UserPayManager.getInstance().removePayObserver(payResultObserver);
            payResultObserver = null;
        }
    }

    protected void onGestureEvent(GestureEvent event) {
        // Gestures are ignored when the subclass disables them.
        if (!isGestureEnabled()) {
            return;
        }
        switch (event) {
            case EVENT_CLICK:
                // A tap first closes an open overlay; otherwise it hides the menu and toggles the
                // controller.
                if (player.isOverlayShowing()) {
                    player.hideOverlay();
                    return;
                }
                if (isMenuShowing()) {
                    hideMenu();
                }
                if (!player.isControllerShowing()) {
                    player.showController();
                    break;
                }
                player.hideController();
                break;
            case EVENT_DOUBLE_CLICK:
                // A double tap sends a key-down then key-up of KEYCODE_DPAD_CENTER (23) through
                // the key handler.
                interceptKeyEvent(new KeyEvent(0, 23));
                interceptKeyEvent(new KeyEvent(1, 23));
                break;
            case EVENT_LEFT_SCROLL_UP:
                if (DeviceUtils.isTouchEnabled()) {
                    gestureController.onLeftScrollUp(activity);
                }
                break;
            case EVENT_LEFT_SCROLL_DOWN:
                if (DeviceUtils.isTouchEnabled()) {
                    gestureController.onLeftScrollDown(activity);
                }
                break;
            case EVENT_RIGHT_SCROLL_UP:
                if (DeviceUtils.isTouchEnabled()) {
                    gestureController.onRightScrollUp(activity);
                }
                break;
            case EVENT_RIGHT_SCROLL_DOWN:
                if (DeviceUtils.isTouchEnabled()) {
                    gestureController.onRightScrollDown(activity);
                }
                break;
            case EVENT_CENTER_SCROLL_DOWN:
                if (isMenuShowing()) {
                    hideMenu();
                }
                break;
            case EVENT_CENTER_SCROLL_UP:
                // Swiping up in the centre hides the controller and opens the key action when no
                // menu is showing.
                player.hideController();
                if (!isMenuShowing()) {
                    onKeyAction(false, true, vipVideoMark);
                }
                break;
            case EVENT_SCROLL_LEFT:
                gestureController.onScrollLeft(activity);
                break;
            case EVENT_SCROLL_RIGHT:
                gestureController.onScrollRight(activity);
                break;
            case EVENT_ACTION_UP:
                // On touch devices, lifting the finger makes the key-frame view visible.
                if (DeviceUtils.isTouchEnabled()) {
                    if (keyFrameController != null) {
                        keyFrameController.onVisibilityChanged(true);
                    }
                }
                break;
            default:
                break;
        }
    }

    protected boolean isFromAdJump() {
        // True only when the jump params carry the ad-jump from-type.
        return playData != null && playData.getJumpParams() != null
                && playData.getJumpParams().getFromType() == VodJumpParams.FROM_TYPE_AD_JUMP;
    }

    protected void onDragStart(long currentPlayPos) {
        // The start position and time are stored for the report sent by onDragEnd.
        dragStartPosition = currentPlayPos;
        dragStartTimeStamp = TimeUtils2.getCurrentTime2();
        Logger.d(TAG, "onDragStart currentPlayPos : " + currentPlayPos
                + ", mDragStartTimeStamp =" + dragStartTimeStamp);
        if (playStatsListener != null) {
            playStatsListener.reportStop();
        }
    }

    protected void onDragEnd(long currentPlayPos, long targetPlayPos) {
        Logger.d(TAG, "onDragEnd currentPlayPos: " + currentPlayPos
                + ", targetPlayPos: " + targetPlayPos);
        // The drag duration is end time minus the onDragStart stamp, e.g. 1500 ms after a start
        // stamp of 1000 gives 500.
        if (dragStartPosition >= 0L) {
            hasDragged = true;
            long draggedEndTime = TimeUtils2.getCurrentTime2();
            Logger.d(TAG, "onDragEnd draggedEndTime = " + draggedEndTime
                    + ", mDragCount = " + dragCount + ", draggedTime = " + (
                    draggedEndTime - dragStartTimeStamp));
            reportController
                    .reportPlayEnd(draggedEndTime - dragStartTimeStamp,
                            dragCount,
                            dragStartPosition, targetPlayPos, playData.isFullPlay(),
                            isVipMark, getPageName());
            dragStartPosition = -1L;
            dragCount++;
        }

        // The history manager learns the seek target whether or not the drag was reported.
        HistoryManager.getInstance().onSeek(targetPlayPos);

        if (playStatsListener != null) {
            playStatsListener.reportProgress(currentPlayPos, targetPlayPos, getCurrentPositionSeconds());
        }
    }

    /**
     * 实际开始播放
     */
    protected void onRealPlay() {
        // First-frame reporting: prepare time, CDN success, then the heartbeats are restarted.
        playStartTime = TimeUtils2.getCurrentTime2();
        long prePareTimeStamp =
                playStartTime - prepareTime;
        reportController
                .reportPlayInfo(isAdShowing(), playData.isFullPlay(), isVipMark,
                        prePareTimeStamp, getPageName());

        if (FlavorUtil.isCHFlavor()) {
            VodReportUtils.reportPlayEnd(videoInfo);
        }

        String url = authModel != null ? authModel.getUrl() : "";
        onPenetrateData(CdnPenetrateUtils
                .buildPenetrateData(true, true, url, getCoreName(), 0L,
                        PlayStep.ACCESS_CACHE, "200", getCoreType()));
        heartBeatHandler.removeCallbacksAndMessages(null);
        // Stats heartbeat every 300000 ms (five minutes); the local history save runs only when
        // the controller gives a positive interval.
        heartBeatHandler.sendEmptyMessageDelayed(1001, 300000L);
        long intervalTime = historyController.getReportInterval();
        if (intervalTime > 0L) {
            heartBeatHandler.sendEmptyMessageDelayed(1002, intervalTime);
        }

        if (!hasFirstFrame) {
            hasFirstFrame = true;
        }
        // Play success and step 7 are reported on each first frame, including after a resume.
        playReporter.onPlayResult(true);
        reportPlayStep(7);

        if (playStatsListener != null) {
            playStatsListener.reportPlayStart(getCurrentPositionSeconds(), getDurationSeconds(), playData,
                    qualityController);
        }
    }

    protected void showNextVideoCountdown() {
        // VIP-marked videos show no countdown.
        if (!isVipMark) {
            int antherCount = adJobController
                    .getRemainingSeconds(getCurrentPositionSeconds());
            playbackController.onNextVideoCountdown(antherCount,
                    playerFacade.getDisplayMode());
        }
    }

    protected void restorePosition() {
        // Reapplies the opening and ending points to the player.
        player.setHeadPosition(headPosition);
        player.setTailPosition(tailPosition);
    }

    /**
     * 自动切换清晰度
     */
    private void autoSwitchQuality() {
        // Switches to the default quality for the video, resetting retries like a manual quality
        // change.
        QualityInfo maxQualityInfo = PlayerUtils.getDefaultQualityInfo(videoInfo);
        if (player != null) {
            player.hideOverlay();
        }
        retryCount = 0;
        qualityController.showChangingTip(maxQualityInfo);
        playCheckController.prepare(videoInfo, maxQualityInfo,
                com.cyvenor.tv.lib.coreplayer.playerutil.PlayerUtils
                        .shouldSwitchPlayer(playerInfo));
    }

    /**
     * 判断是否显示广告浮层
     */
    private boolean isAdShowing() {
        // While a quality change is in progress the ad overlay is not counted as showing.
        if ((qualityController == null) || !qualityController.hasStatus()) {
            if (null != adController && adController.isAdOverlayShowing()) {
                return true;
            }
        }
        return false;
    }

    private void initHeadTail() {
        Pair<Integer, Integer> pair = PlayerUtils.getOpeningEndingPoints(videoInfo);
        headPosition = pair.first;
        tailPosition = pair.second;
    }

    public boolean isReportLoadNeeded() {
        return needReportLoad;
    }

    public VodPlayerData getPlayData() {
        return playData;
    }

    public boolean canSwitchQuality(QualityInfo qualityInfo) {
        return qualityInfo != null && qualityController != null
                && qualityController.hasStream(qualityInfo.getStream());
    }

    public int getCurrentStream() {
        // qualityController is not null-checked, so this needs prepare to have run.
        return qualityController.getCurrentStream();
    }

    protected void onVoiceResult(MgtvVoiceInfo info) {
        // The voice listener gets the status first; results are sent back to the voice service
        // only when playing online.
        if (info != null && voiceDataListener != null) {
            voiceDataListener.voiceRecordStateChanged(info.getStatus());
        }
        if (isOnlinePlay()) {
            VoiceServiceManager.sendResult(info);
        }
    }

    /**
     * Called after every video-info update, preload included; does nothing by default.
     */
    protected void onVideoInfoUpdated() {
    }

    protected void onBeforeComplete() {
    }

    /**
     * 前贴广告首帧
     */
    protected abstract void onFrontAdFirstFrame();

    /**
     * 调起播放的准备工作
     */
    protected abstract void preparePlay();

    protected abstract void onPlayNext();

    /**
     * 准备切换下个视频
     */
    protected abstract void onPrepareNext();

    protected abstract void onUserChanged();

    protected abstract void requestAdData();

    protected void onPlayerError(int what, String extra) {
    }

    protected abstract void onAdStateChanged(VideoAdType videoAdType);

    protected abstract void onAuthModelReady(IAuthModel authModel);

    protected abstract void onAuthResult(IAuthModel authModel, boolean fullPlay);

    /**
     * 视频信息拉取完成后的回调
     */
    protected abstract void onVideoInfoLoaded(VideoInfoDataModel videoInfo, boolean isPreload);

    protected abstract void onVipEntry(VipDynamicEntryNewBeanWrapper wrapper);

    protected abstract void requestNextVideo(VodPlayerData playData, Context context);

    protected abstract void onEpgItem(IVodEpgBaseItem item);

    protected abstract void onEvent(String actionCode);

    protected abstract void onPayDialogAction(String currentPage, String destinationPage, int videoMark);

    protected abstract void onKeyAction(boolean hasCoupon, boolean isInUseList, int videoMark);

    /**
     * Runs after the main video has been paused and stopped for a mid-roll ad.
     */
    protected void onMidAdShow() {
    }

    protected void onOriginAdShow() {
    }

    protected abstract void hideMenu();

    protected abstract boolean isMenuShowing();

    protected abstract boolean isGestureEnabled();

    /**
     * 隐藏广告布局后，自定义对应的控制器执行动作
     */
    protected abstract void onAdHidden(VideoAdType videoAdType);

    protected abstract void onFrontAdFinish(boolean isSuccess);

    /**
     * Does nothing here; playback begins through the auth and preload paths.
     */
    @Override
    public void start() {
    }

    protected abstract String getPageName();

    /**
     * 初始化 mediaplayer
     */
    protected abstract void initPlayer();

    public boolean isOnlinePlay() {
        // Always true here; reporting, dialogs and stop reporting branch on it.
        return true;
    }

    protected Rect getPlayerRect() {
        // Null here; dialogs and preload sizing receive this rect.
        return null;
    }

    protected abstract void onFirstFrame();

    protected void reportSeekState() {
        // Reports the current position to play tracking when it exists.
        if (playStatsListener != null) {
            playStatsListener.reportSeek(getCurrentPositionSeconds());
        }
    }

    /**
     * A playing video keeps the app from being idle (no screen saver) until the player is released.
     */
    protected void onFirstFrameRendered() {
        AppStateManager.INSTANCE.setPlayerStarted(true);
    }

    protected abstract void onLoading();

    protected abstract void onPaused();

    /**
     * Two self-repeating timers: 1001 sends playback stats and a timer CDN report every five
     * minutes, and 1002 saves history locally at the history controller's interval. reportStop and
     * destroy cancel both.
     */
    protected class HeartBeatHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            if (what == 1001) {
                long currentPosition = getCurrentPositionMs();
                Logger.d(TAG, "VodHeartBeatHandler report mDragCount = "
                        + dragCount + ", currentPosition: " + currentPosition);
                reportController.reportPlayStats(heartBeatCount, currentPosition,
                        playData.isFullPlay(), isVipMark,
                        getPlayerStatistics(), getPageName());
                // Removing before re-sending keeps a single pending 1001 message.
                removeMessages(1001);
                sendEmptyMessageDelayed(1001, 300000L);

                reportController
                        .reportCdnF2(bufferingCount, 0L, ReportType.TIMER_REPORT,
                                "200", getCoreType());
                heartBeatCount++;
                // The buffering count restarts each window, so each timer report covers only its
                // own period.
                bufferingCount = 0;
            } else if (what == 1002) {
                long position = getCurrentPositionSeconds();
                // Negative positions are saved as 0.
                if (position < 0L) {
                    position = 0L;
                }
                historyController.saveHistoryLocally(videoInfo, position, false);
                int timerTimes = historyController.getReportInterval();
                // The 1002 timer stops rescheduling when the interval is not positive.
                if (timerTimes > 0) {
                    removeMessages(1002);
                    sendEmptyMessageDelayed(1002, timerTimes);
                }
            }
        }
    }

    protected class CompletionListener implements PlayerListeners.OnStartListener {
        @Override
        public void onPlaybackCompleted(PlayerControl playerControl) {
            Logger.d(TAG, "onCompletion");
            // Previews do not complete normally: they go to the preview-end flow and skip
            // completion reporting.
            onBeforeComplete();

            if (isPreview()) {
                handlePreviewEnd();
                return;
            }

            if (adController != null) {
                adController.hideAd();
            }
            // The completion reason is set before reportStop(true), which saves history at the
            // full duration, and then the next-video flow starts.
            playState = PlayEndReason.COMPLETION;
            reportStop(true);
            player.setTrackInfo(playState);
            onPlayComplete();
        }
    }

    protected class BufferingListener implements PlayerListeners.OnProgressListener {
        /**
         * Remembered so onBufferingEnd knows which kind of buffering ended.
         */
        private int bufferType;

        @Override
        public void onBufferingStart(int type) {
            bufferType = type;
            bufferStartTime = TimeUtils2.getCurrentTime2();
            Logger.d(TAG, "onBufferingStart : type = " + type
                    + ", mBufferStartTimeStamp = " + bufferStartTime);

            // Only type-2 buffering after the first frame is counted, and only the first one in a
            // heartbeat window sends a buffer CDN report.
            if (!hasFirstFrame) {
                return;
            }
            if (bufferType != 2) {
                return;
            }
            bufferingCount++;
            if (bufferingCount == 1) {
                long currentPosition = getCurrentPositionMs();
                reportController.reportCdnF2(bufferingCount, currentPosition,
                        ReportType.BUFFER_REPORT, "200", getCoreType());
            }
            if (playStatsListener != null) {
                playStatsListener.reportBufferStart(getCurrentPositionMs());
            }
        }

        @Override
        public void onBuffering(int buffering) {
            int currentPosition = getCurrentPositionMs();
            // Buffered percentage becomes a time, e.g. a 600000 ms duration at 50 percent gives
            // 300000 ms, which the preload controller uses to decide on pre-playing.
            int progress = (int) (getDurationMs() * buffering / 100.0);
            if (adJobController.shouldPrePlayWhenBuffered(currentPosition, progress)) {
                adJobController.prePlayCurrent();
            }
        }

        @Override
        public void onBufferingEnd() {
            long bufferEndTime = TimeUtils2.getCurrentTime2();
            int curPosition = getCurrentPositionMs();
            Logger.d(TAG,
                    "onBufferingEnd : endTime = " + bufferEndTime + ", curposition = "
                            + curPosition + ", bufferType = " + bufferType);
            // Type-0 buffering is not reported.
            if (bufferType == 0) {
                return;
            }

            // The buffering time is measured from the stamp taken in onBufferingStart().
            reportController.reportPlayProgress(bufferEndTime - bufferStartTime, bufferType,
                    bufferEndCount, curPosition, playData.isFullPlay(), isVipMark,
                    curPosition, getPageName());
            bufferEndCount++;
            if (playStatsListener != null) {
                playStatsListener.reportBufferEnd(curPosition);
            }
        }

        @Override
        public void onBufferingTimeout(PlayerControl playerControl, int specificInfo, int extra) {
            // A buffering timeout is handled like a player error with code "2010302".
            onVodError("2010302", specificInfo, "" + extra,
                    playerControl == null ? 0 : playerControl.getCurrentPosition(), false);
        }
    }

    protected class FirstFrameListener implements PlayerListeners.OnReadyListener {
        @Override
        public void onReady() {
            Logger.i(TAG, "KPI_TAG onFirstFrame !!!");
            // History is written at the first-frame position in seconds, clamped to 0.
            long historyPosition = getCurrentPositionSeconds();
            if (historyPosition < 0L) {
                historyPosition = 0L;
            }
            historyController.addHistory(videoInfo, historyPosition, false, true);
            // After a quality switch only the switch-success event fires, so onRealPlay, timings
            // and heartbeats are not restarted.
            if (qualityController.isChangingBitStream()) {
                eventListener.dispatchEvent(PlayerEventType.EVENT_TYPE_SWITCH_QUALITY_SUC,
                        qualityController.getCurrentStream());
            } else {
                if (authModel != null) {
                    applyQuality(authModel.getQualityInfo(), false);
                }
                onRealPlay();
            }
            onFirstFrameRendered();
            onFirstFrame();
            // The preload controller gets the player and ending point to plan the next item.
            adJobController.onPlayerProgress(player, tailPosition);
        }
    }

    protected class ReportDataListener implements PlayerListeners.OnDataListener {
        @Override
        public void onData(MediaData mediaData) {
            // Marks that media data was received for the play-process report.
            playReporter.onDataReceived(true);
        }
    }

    protected class ErrorListener extends PlayerListeners.AbstractSwitchFilter {
        @Override
        public boolean shouldSwitch(PlayerControl playerControl, int err, String extra,
                                    int position, boolean isFtest) {
            // The subclass hook runs before the retry decision.
            onPlayerError(err, extra);
            return onVodError(PlayerUtils.getErrorCode(err), err, extra, position,
                    isFtest);
        }
    }

    private class SeekListener implements PlayerEventListener.SeekBarListener {
        @Override
        public void onSeekToTail() {
            Logger.d(TAG, "onSeekBarToTail");
            // Seeking to the tail completes the video only when head/tail skipping is enabled.
            if (QualityHelper.isSkipHeadAndTail()) {
                onBeforeComplete();
                onPlayComplete();
            }
        }

        @Override
        public void onSeekToPreview() {
            handlePreviewEnd();
        }

        @Override
        public void onSeekDragStart(long playerPosition) {
            onDragStart(playerPosition);
        }

        @Override
        public void onSeekDragEnd(long startPosition, long endPosition) {
            onDragEnd(startPosition, endPosition);
        }
    }

    private class PauseListener implements PlayerListeners.OnCompletionListener2 {
        @Override
        public void onPause() {
            // Pausing also pauses the ad and notifies tracking and the subclass.
            if (adController != null) {
                adController.pauseAd();
            }
            if (playStatsListener != null) {
                playStatsListener.onQualityChanged(getCurrentPositionSeconds());
            }
            onPaused();
        }
    }

    private class LoadingListener implements PlayerListeners.OnPauseListener {
        @Override
        public void onStarted() {
            // Any ad is hidden and tracking gets the current position before the subclass's
            // onLoading hook.
            if (adController != null) {
                adController.hideAd();
            }
            Logger.i(TAG, "send loading event to voice");
            if (playStatsListener != null) {
                playStatsListener.reportSeek(getCurrentPositionSeconds());
            }
            onLoading();
        }
    }

    private class PlayerSwitchListener implements PlayerEventListener.SwitchListener {
        @Override
        public void onPlayerSwitchRequest(boolean isNeedPlay) {
            // Switching away saves the position if playing and stamps pauseTime; switching back
            // resumes, or re-authorises from the saved position after a pause longer than
            // getReauthLimit.
            if (!isNeedPlay) {
                if (player.isPlaying() && player.hasPlayer()) {
                    stopTime = getCurrentPositionMs();
                }
                player.pause();
                pauseTime = TimeUtils2.getCurrentTime2();
            } else {
                if (player.isPlaying() && !player.hasPlayer()) {
                    // 暂停过久后恢复播放需要重新鉴权
                    if (pauseTime > 0L && (TimeUtils2.getCurrentTime2() - pauseTime)
                            > getReauthLimit()) {
                        initPlayer();
                        historyPosition = stopTime;
                        Logger.i(TAG,
                                "onNeedPlayerSwitchPlay dealReAuth,mHistoryPosition:" + historyPosition);
                        player.stopPlayback();
                        requestAuth();
                    } else {
                        player.start();
                    }
                }
                // Cleared on every switch back so a later pause starts a fresh measurement.
                pauseTime = 0L;
            }
        }
    }

    /**
     * Confirm restarts the title through onCouponConfirm; the other button only clears the coupon
     * guard.
     */
    private class CouponDialogListener implements OverlayCallbacks.OverlayListener {

        @Override
        public void onPrimaryAction() {
            onCouponConfirm();
        }

        @Override
        public void onSecondaryAction() {
            couponShowing = false;
        }

    }
}
