/*
 * Drives playback for carousel channels and live TV-station channels on top of LivePlayerBase,
 * choosing what to do from the player data's type at each step. Work moves through event-bus
 * callbacks. Channel info arrives as an AuthNeedInfoEvent, which applies the channel and its
 * quality and starts authentication. The authentication result arrives as an AuthEvent: live
 * channels play the returned URL at once, while carousel channels first try a front ad and then
 * hand the play list to RollController. Resolved carousel stream URLs arrive as
 * CarouselCDNUrlEvent. prepare must run before setVideoModel, because it creates the controller
 * used there.
 */
package com.cyvenor.tv.live.player;

import com.cyvenor.tv.ad.api.impl.bean.CommonJumpData;
import com.cyvenor.tv.ad.api.impl.bean.LiveAdParams;
import com.cyvenor.tv.ad.api.impl.enumtype.VideoAdType;
import com.cyvenor.tv.ad.api.impl.error.AdError;
import com.cyvenor.tv.ad.parse.model.AdVipJumpData;
import com.cyvenor.tv.adapter.config.FlavorUtil;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.lib.coreplayer.event.PlayerControl;
import com.cyvenor.tv.lib.reporter.player.cdn.CDNErrorCode;
import com.cyvenor.tv.lib.reporter.player.cdn.PlayStep;
import com.cyvenor.tv.live.R;
import com.cyvenor.tv.live.controller.AuthController;
import com.cyvenor.tv.live.controller.CarouselController;
import com.cyvenor.tv.live.controller.RollController;
import com.cyvenor.tv.live.data.LiveDataProvider;
import com.cyvenor.tv.live.data.model.CarouselAuthModel;
import com.cyvenor.tv.live.data.model.CarouselPlayInfoModel;
import com.cyvenor.tv.live.data.model.ChannelInfoModel;
import com.cyvenor.tv.live.data.model.DrmInfoModel;
import com.cyvenor.tv.live.data.model.eventModel.AuthEvent;
import com.cyvenor.tv.live.data.model.eventModel.AuthNeedInfoEvent;
import com.cyvenor.tv.live.data.model.eventModel.CarouselCDNUrlEvent;
import com.cyvenor.tv.live.util.LiveEventHelper;
import com.cyvenor.tv.live.util.LiveProgramUtils;
import com.cyvenor.tv.live.util.LiveStreamHelper;
import com.cyvenor.tv.live.util.QualityUtils;
import com.cyvenor.tv.live.util.RepeatHandler;
import com.cyvenor.tv.loft.live.data.ChannelQualityModel;
import com.cyvenor.tv.loft.live.data.LiveAuthModel;
import com.cyvenor.tv.sdk.ad.engine.LiveAdListener;
import com.cyvenor.tv.sdk.ad.engine.SdkLiveAdEngine;
import com.cyvenor.tv.sdk.playerframework.player.data.IBasicVideoModel;
import com.cyvenor.tv.sdk.playerframework.ui.model.QualityInfo;
import com.cyvenor.tv.sdk.playerframework.util.QualityHelper;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 轮播
 */
public class CarouselLivePlayer extends LivePlayerBase {

    private static final String TAG = "CarouselLivePlayer";

    // 心跳上报序号
    private int playTick;

    /**
     * Created in prepare and released in release; setVideoModel calls it, so prepare has to come
     * first.
     */
    private CarouselController controller;
    /**
     * Created on the first carousel play list and afterwards reused through reset. It stays null
     * until then, which is what shouldHandle and onPlaybackCompleted check before touching it.
     */
    private RollController playlistPlayer;
    /**
     * Front-ad engine. It is released and set to null once an ad finishes or the player is
     * released, so a second authentication after an ad goes straight to the play list without
     * requesting another ad.
     */
    private SdkLiveAdEngine adManager;

    /**
     * Channel from the last AuthNeedInfoEvent; fillReportParams does nothing while this is null.
     */
    private ChannelInfoModel channelInfo;

    private boolean adRequesting;
    private final int retryIntervalMs = 5 * 60 * 1000;
    /**
     * True once the front ad reported it is ready to show. It decides in onAdFinished whether to
     * re-authenticate, is passed to reportVideoView, and is cleared when the next item or the
     * finish event arrives.
     */
    private boolean adReady = false;

    public CarouselLivePlayer() {
        super(TAG);
    }

    @Override
    public void resume() {
        super.resume();
        // The base resume always runs; the ad engine is only resumed while an ad is actually
        // playing.
        if (adManager != null && adManager.isAdPlaying()) {
            adManager.resume();
        }
    }

    @Override
    public void pause() {
        super.pause();
        if (adManager != null && adManager.isAdPlaying()) {
            adManager.pause();
        }
    }

    @Override
    public void prepare() {
        super.prepare();
        controller = new CarouselController(activity);
        adManager = new SdkLiveAdEngine(activity, corePlayer);
    }

    @Override
    public void setVideoModel(IBasicVideoModel videoModel) {
        super.setVideoModel(videoModel);
        Logger.i(TAG, ">>>>>>>> 轮播/电视台直播 开始起播流程");
        controller.start(playerData);
    }

    @Override
    public void release() {
        // For carousel playback, a stop report with the current position in seconds is sent before
        // the base release runs.
        if (playerData != null && LivePlayerData.isCarouselType(playerData.getType())) {
            applyQualityChange();
        }
        super.release();

        if (controller != null) {
            controller.release();
        }

        if (categoryListView != null) {
            categoryListView.cancel();
        }

        // Stopped and reset but kept, so a later play list reuses the same RollController.
        if (playlistPlayer != null) {
            playlistPlayer.stop();
            playlistPlayer.reset();
        }
        if (adManager != null) {
            adManager.release();
            adManager = null;
        }
        // Cleared so that report parameters cannot be filled from the previous channel.
        channelInfo = null;
    }

    @Override
    public void onReady() {
        Logger.i(TAG, ">>>>>>>> 播放第一帧");
        // The play bill is loaded and the title refreshed only once the first frame shows. The
        // video-view report carries whether a front ad was ready, and the heartbeat timer starts
        // from here.
        LiveDataProvider.getInstance().loadCarouselPlayBill(playerData);
        LiveEventHelper.sendRefreshMgtvTitle(playerData);
        super.onReady();
        reportVideoView(pageReportInfo, adReady);
        initPlayerTimer();
    }

    @Override
    public void onPlaybackCompleted(PlayerControl pc) {
        // The stop report goes out before the base completion handling, in the same order as in
        // release.
        if (LivePlayerData.isCarouselType(playerData.getType())) {
            applyQualityChange();
        }
        super.onPlaybackCompleted(pc);
        // A finished live stream moves on to the next channel with an end-of-live tip; the tip is
        // null when no activity is attached.
        if (LivePlayerData.isLiveType(playerData.getType())) {
            String tip = activity == null ? null : activity.getString(R.string.ottlive_tip_live_play_end);
            LiveEventHelper.playNextChannel(playerData, tip);
        } else if (LivePlayerData.isCarouselType(playerData.getType())) {
            // A finished carousel item restarts the player, reports a new page view, asks the play
            // list for the next item and shows loading while it waits.
            if (playlistPlayer != null) {
                restartPlayer();
                reportPageView(pageReportInfo, LiveDataProvider.getInstance().loadPageInfo(), false);
                playlistPlayer.playNext();
                showLoading();
            }
        }
    }

    @Override
    public void onBufferingStart(final int type) {
        super.onBufferingStart(type);
    }

    @Override
    public void onBufferingEnd() {
        super.onBufferingEnd();
    }

    /**
     * Decides whether a player error goes to the base error handling or is retried here. Returning
     * false means a retry here consumed the error; every other path returns the base result.
     */
    @Override
    public boolean shouldHandle(PlayerControl pc, int what, String detail) {
        if (playerData != null && null != playlistPlayer && LivePlayerData.isCarouselType(playerData.getType())) {
            // For carousel playback, the base class takes over once the timeout is active or the
            // play list reports that no retry is left.
            boolean handleError = isTimeoutActive();
            handleError = handleError || !playlistPlayer.canRetry(playerData);
            if (handleError) {
                return super.shouldHandle(pc, what, detail);
            }
            // Each carousel retry sends a CDN failure report and restarts the player. On the last
            // retry it re-authenticates; before that it lets the play list retry the current item.
            Logger.i(TAG, ">>>>>>>> 播放异常，轮播重试");
            LiveEventHelper.sendCdnApiResultDetailed(false,
                    false,
                    CDNErrorCode.getPlayerError(String.valueOf(what),
                            detail),
                    0, PlayStep.ACCESS_CACHE,
                    playerData.getPlayUrl(),
                    getStreamId(),
                    getCurrentUrl());
            restartPlayer();
            if (playlistPlayer.checkLastRetry(playerData)) {
                channelTipView.retryAuth(playerData);
            } else {
                playlistPlayer.onRetry(playerData);
            }
            return false;

        } else if (playerData != null && channelTipView != null && LivePlayerData.isLiveType(playerData.getType())) {
            // Live channels have no play list, so each allowed retry restarts the player and
            // re-authenticates through the tip controller.
            boolean isError = isTimeoutActive();
            isError = isError || !channelTipView.canRetryPlay();
            if (isError) {
                return super.shouldHandle(pc, what, detail);
            }
            Logger.i(TAG, ">>>>>>>> 播放异常，电视台直播重试");
            LiveEventHelper.sendCdnApiResultDetailed(false,
                    false,
                    CDNErrorCode.getPlayerError(String.valueOf(what),
                            detail),
                    0, PlayStep.ACCESS_CACHE,
                    playerData.getPlayUrl(),
                    getStreamId(),
                    getCurrentUrl());
            restartPlayer();
            channelTipView.retryAuth(playerData);
            return false;
        } else {
            return super.shouldHandle(pc, what, detail);
        }
    }

    /**
     * A null event or a missing activity is ignored silently, while a null payload or channel goes
     * to the shared error handler. Otherwise the channel, its quality and its play info are
     * applied, report ids are set, and authentication starts with isError false.
     */
    @Subscribe
    public void onAuthNeedInfoDone(AuthNeedInfoEvent event) {
        Logger.i(TAG, ">>>>>>>> onAuthNeedInfoDone_begin");
        if (null == event || activity == null) {
            return;
        }
        AuthNeedInfoEvent.AuthNeedInfoEventModel data = event.getData();
        if (null == data) {
            LiveErrorHandler.getInstance().handleError(playerData);
            return;
        }
        ChannelInfoModel channelInfoModel = data.getChannelInfoModel();
        ChannelQualityModel channelQualityModel = data.getChannelQualityModel();
        if (null == channelInfoModel) {
            Logger.e("LiveModule", "channel info fetch finished but channelInfoModel is null!runErrorLogic!");
            LiveErrorHandler.getInstance().handleError(playerData);
            return;
        }

        // Stored before the channel is applied, so report filling from here on sees this channel.
        this.channelInfo = channelInfoModel;
        applyChannelQuality(channelQualityModel);
        updatePlayInfo();
        applyChannelInfo(channelInfoModel, channelQualityModel);

        // The type tested here was just set by applyChannelInfo from the channel flag.
        if (LivePlayerData.isCarouselType(playerData.getType())) {
            pageReportInfo.setLiveId(playerData.getChannelId());
        } else {
            // Live channels use the channel id as the camera id, and take the activity id from the
            // channel only when none was supplied.
            playerData.setCameraId(playerData.getChannelId());
            pageReportInfo.setLiveId(playerData.getCameraId());
            if (StringUtils2.isEmpty(playerData.getActivityId())) {
                playerData.setActivityId(channelInfoModel.getActivity_id());
            }

            // The flag is cleared after restoring, so the retained state is restored only once;
            // carousel channels do the same in handleFirstUrl.
            if (FlavorUtil.isCHFlavor() && playerData.isRetained()) {
                LiveStreamHelper.restoreRetainedState(playerData);
                playerData.setRetained(false);
            }
        }

        Logger.i(TAG, ">>>>>>>> onAuthNeedInfoDone_end");
        onPlayerStateChanged(false);
        initPageReport();
    }

    /**
     * Resizes the ad view to the new layout bounds. For carousel playback it tags the page and the
     * request with IAX, the tag fillReportParams uses for full screen.
     */
    @Override
    public void refreshPageInfo() {
        super.refreshPageInfo();
        if (adManager != null) {
            adManager.updateViewSize(layoutController.getBounds());
        }
        if (LivePlayerData.isCarouselType(playerData.getType())) {
            if (null != pageReportInfo) {
                pageReportInfo.setPageType("IAX");
            }
            if (null != playRequestInfo) {
                playRequestInfo.setVideoId("IAX");
            }
        }
    }

    /**
     * Same as refreshPageInfo but with IA, the tag fillReportParams uses for the little window.
     */
    @Override
    public void syncPageInfo() {
        super.syncPageInfo();
        if (adManager != null) {
            adManager.updateViewSize(layoutController.getBounds());
        }
        if (LivePlayerData.isCarouselType(playerData.getType())) {
            if (null != pageReportInfo) {
                pageReportInfo.setPageType("IA");
            }
            if (null != playRequestInfo) {
                playRequestInfo.setVideoId("IA");
            }
        }
    }

    @Override
    public void onMenuShow() {
    }

    @Override
    public void onMenuHide() {
    }

    /**
     * Copies the name and the type from the channel, and picks the play quality from the channel's
     * qualities and the recommended quality. It fills the category only while that is still empty;
     * a null channel leaves the player data untouched.
     */
    private void applyChannelInfo(ChannelInfoModel channel, ChannelQualityModel channelQualityModel) {
        if (channel == null) {
            return;
        }
        playerData.setChannelName(channel.getChannel_name());
        playerData.setType(LivePlayerData.parseLiveType(channel.getChannel_flag()));

        QualityInfo recommendQuality = QualityHelper.getQualityInfo();
        QualityInfo info = QualityUtils.selectQuality(channelQualityModel, recommendQuality);
        playerData.setPlayQuality(info);

        if (StringUtils2.isEmpty(playerData.getCategoryId())) {
            playerData.setCategoryId(LiveProgramUtils.getCategoryIdByAsset(channel, null));
        }
    }

    /**
     * Copies one carousel item's stream fields into the player data. A new DrmInfoModel is built
     * on each call, so DRM fields from the previous item are replaced even when the new values are
     * empty.
     */
    private void applyPlayInfo(CarouselPlayInfoModel carouselPlayInfoModel) {
        if (playerData == null || carouselPlayInfoModel == null) {
            return;
        }
        playerData.setPartId(carouselPlayInfoModel.getPartId());
        playerData.setSourceId(carouselPlayInfoModel.getSourceId());
        playerData.setPlayUrl(carouselPlayInfoModel.getPlayUrl());
        playerData.setVideoDuration(carouselPlayInfoModel.getDuration());
        playerData.setExtraText(carouselPlayInfoModel.getVideoFormat());
        playerData.setExtraInfo(carouselPlayInfoModel.getFileFormat());

        DrmInfoModel drmInfoModel = new DrmInfoModel();
        drmInfoModel.setDrmCid(carouselPlayInfoModel.getDrmCid());
        drmInfoModel.setDrmFlag(carouselPlayInfoModel.getDrmFlag());
        drmInfoModel.setDrmToken(carouselPlayInfoModel.getDrmToken());
        drmInfoModel.setDrmFirm(carouselPlayInfoModel.getDrmFirm());
        playerData.setDrmInfo(drmInfoModel);
    }

    /**
     * Carousel results need a non-empty play list and go through the front-ad step. Live results
     * set the stream URL and formats and start at position 0. A missing model in either case goes
     * to the shared error handler.
     */
    @Subscribe
    public void onAuthDone(AuthEvent event) {
        Logger.i(TAG, ">>>>>>>> onAuthDone_begin");
        if (event == null) {
            return;
        }
        if (LivePlayerData.isCarouselType(playerData.getType())) {
            CarouselAuthModel carouselAuthModel = event.getCarouselAuthModel();
            if (null == carouselAuthModel) {
                LiveErrorHandler.getInstance().handleError(playerData);
                return;
            }
            // Only the exact string "true" marks the item as free; null or any other value means
            // not free.
            playerData.setFree("true".equals(carouselAuthModel.getIsfree()));
            // The quality-change flag of the event is passed through to the play list as the
            // tip-refresh flag.
            boolean needRefreshTip = event.isChangeQuality();
            List<CarouselAuthModel.PlayListBean> playListBeans = carouselAuthModel.getPlay_list();
            if (playListBeans == null || playListBeans.size() <= 0) {
                Logger.e(TAG, "轮播鉴权返回的轮播单数据有误");
                LiveErrorHandler.getInstance().handleError(playerData);
                return;
            }
            requestAdThenPlay(playListBeans, needRefreshTip);
        } else {
            LiveAuthModel authModel = event.getLiveAuthModel();
            if (authModel == null) {
                LiveErrorHandler.getInstance().handleError(playerData);
                return;
            }
            playerData.setPlayUrl(authModel.getUrl());
            playerData.setExtraText(authModel.getVideoFormat());
            playerData.setExtraInfo(authModel.getFileFormat());

            startPlayback(0);
        }
        Logger.i(TAG, ">>>>>>>> onAuthDone_end");
    }

    /**
     * Heartbeat timer started after each first frame: carousel reports every 300000 ms (five
     * minutes) with buffer points, live reports every 60000 ms (one minute). The timer is built
     * only while timeoutTimer is null, and later calls just restart it, so its interval and report
     * kind follow the type at the time it was built.
     */
    private void initPlayerTimer() {
        if (LivePlayerData.isCarouselType(playerData.getType())) {
            if (timeoutTimer == null) {
                timeoutTimer = new RepeatHandler() {
                    @Override
                    protected void onTick() {
                        reportRefresh(true);
                    }

                    @Override
                    protected int getIntervalMillis() {
                        return 300000;
                    }
                };
            }
            timeoutTimer.startWithDelay();
        } else {
            if (timeoutTimer == null) {
                timeoutTimer = new RepeatHandler() {
                    @Override
                    protected void onTick() {
                        reportRefresh(false);
                    }

                    @Override
                    protected int getIntervalMillis() {
                        return 60000;
                    }
                };
            }
            timeoutTimer.startWithDelay();
        }
    }

    private boolean isAdEngineMissing() {
        return adManager == null;
    }

    /**
     * With no ad engine the play list starts at once. Otherwise a front ad is requested on the
     * surface container, and the play list waits for onAdFinish.
     */
    private void requestAdThenPlay(final List<CarouselAuthModel.PlayListBean> list, final boolean needRefreshTip) {
        if (isAdEngineMissing()) {
            playPlaylist(list, needRefreshTip);
        } else {
            adRequesting = true;
            Logger.i(TAG, ">>>>>>>> 开始请求广告接口");
            adManager.startFrontAd(surfaceContainer, buildAdParams(list), buildQualityInfo(), new LiveAdListener() {

                @Override
                public void onAdStart() {

                }

                @Override
                public void onClickOkButton(VideoAdType type, AdVipJumpData data) {
                }

                @Override
                public void onClickJumpToPage(CommonJumpData data) {
                }

                @Override
                public void reportVipSkip(CommonJumpData data) {
                }

                @Override
                public void onAdFirstVideoFrame(VideoAdType type) {
                    // The engine may already have been released and cleared before this callback;
                    // in that case the callback does nothing.
                    if (adManager == null) {
                        return;
                    }
                    Logger.d(TAG, "roll onFrontAdFirstVideoFrame");
                    hideLoading();
                }

                @Override
                public void onAdReadyToShow(VideoAdType type) {
                    // The main player's resources are freed here while the ad shows, and
                    // onAdFinished then rebuilds playback through a new authentication and
                    // initPlayer.
                    adReady = true;
                    Logger.i(TAG, ">>>>>>>> 广告接口请求成功");
                    if (adReady) {
                        releasePlayerResources();
                    }
                }

                @Override
                public void onAdFinish(VideoAdType type, boolean fromUser, AdError error) {
                    if (adManager == null) {
                        return;
                    }
                    onAdFinished(list, needRefreshTip);
                }
            });
        }
    }

    /**
     * Example: an ad was shown, so adReady is true. The engine is released and set to null,
     * authentication restarts, and the next onAuthDone finds no engine and plays the list
     * directly. With no ad, the saved list plays right away.
     */
    private void onAdFinished(List<CarouselAuthModel.PlayListBean> list, boolean needRefreshTip) {
        Logger.i(TAG, ">>>>>>>> 广告播放结束,是否有广告:" + adReady);
        showLoading();
        if (adManager != null) {
            adManager.release();
            adManager = null;
        }
        adRequesting = false;
        if (adReady) {
            onPlayerStateChanged(false);
            initPlayer();
        } else {
            playPlaylist(list, needRefreshTip);
        }
    }

    /**
     * Reuses the existing RollController after a reset, or creates one on first use.
     */
    private void playPlaylist(List<CarouselAuthModel.PlayListBean> list, boolean needRefreshTip) {
        if (playlistPlayer != null) {
            playlistPlayer.reset();
        } else {
            playlistPlayer = new RollController(activity);
        }
        playlistPlayer.play(list, needRefreshTip);
    }

    /**
     * Copies the play list's retry count into the player data before the base start, then refills
     * the request parameters and restarts tick numbering at 0.
     */
    @Override
    protected void startPlayback(int startPos) {
        if (null != playlistPlayer) {
            playerData.setRetryTimes(playlistPlayer.getRetryCount());
        }
        super.startPlayback(startPos);
        fillReportParams(playerData, channelInfo);
        playTick = 0;
    }

    /**
     * Each tick sends a buffer report with a running number; for example, at 65432 ms the duration
     * string is "65", and the first tick after a start is number 0.
     */
    @Override
    protected void onPlayTick(long position) {
        super.onPlayTick(position);
        reportPlayTick(playTick, String.valueOf(position / 1000));
        playTick++;
    }

    /**
     * Sorts resolved carousel events into three cases: the first item, the next item, or the end
     * of the list, which goes to showChannelInfo.
     */
    @Subscribe
    public void onCarouselRealUrlDone(CarouselCDNUrlEvent event) {
        if (null == event) {
            return;
        }
        CarouselCDNUrlEvent.CarouselEventType carouselEventType = event.getCarouselEventType();
        if (CarouselCDNUrlEvent.CarouselEventType.TYPE_PLAY_FIRST == carouselEventType) {
            handleFirstUrl(event);
        } else if (CarouselCDNUrlEvent.CarouselEventType.TYPE_PLAY_NEXT == carouselEventType) {
            handleNextUrl(event);
        } else if (CarouselCDNUrlEvent.CarouselEventType.TYPE_FININSH == event.getCarouselEventType()) {
            showChannelInfo();
        }
    }

    /**
     * Starts the first item at the offset the event carries. An item without a play URL is logged
     * and dropped without reaching the error handler.
     */
    private void handleFirstUrl(CarouselCDNUrlEvent event) {
        CarouselPlayInfoModel carouselPlayInfoModel = event.getData();
        int startPosition = event.getCurrentDuration();
        if (carouselPlayInfoModel == null || StringUtils2.isEmpty(carouselPlayInfoModel.getPlayUrl())) {
            Logger.e("LiveModule", "轮播获取到的真实播放地址有误");
            return;
        }
        applyPlayInfo(carouselPlayInfoModel);
        startPlayback(startPosition);
        if (FlavorUtil.isCHFlavor() && playerData.isRetained()) {
            LiveStreamHelper.restoreRetainedState(playerData);
            playerData.setRetained(false);
        }
    }

    /**
     * Unlike the first item, this path marks playback as automatic, clears the ad flag, cancels
     * the timers after starting and records a fresh page view.
     */
    private void handleNextUrl(CarouselCDNUrlEvent event) {
        CarouselPlayInfoModel carouselPlayInfoModel = event.getData();
        int startPosition = event.getCurrentDuration();
        if (carouselPlayInfoModel == null || StringUtils2.isEmpty(carouselPlayInfoModel.getPlayUrl())) {
            Logger.e("LiveModule", "轮播获取到的真实播放地址有误");
            return;
        }
        applyPlayInfo(carouselPlayInfoModel);
        adReady = false;
        playerData.setAutoPlay(true);
        startPlayback(startPosition);
        cancelTimers();
        saveCurrentPageInfo(pageReportInfo);
        reportPageView(pageReportInfo,
                LiveDataProvider.getInstance().loadPageInfo(),
                true);
    }

    /**
     * Handles the end of the play list: authentication restarts with isError false, and the page
     * view is reported as it is for a new item.
     */
    private void showChannelInfo() {
        onPlayerStateChanged(false);
        cancelTimers();
        adReady = false;
        playerData.setAutoPlay(true);
        saveCurrentPageInfo(pageReportInfo);
        reportPageView(pageReportInfo,
                LiveDataProvider.getInstance().loadPageInfo(),
                true);
    }

    /**
     * Creates the AuthController on first use, refreshes the request parameters and starts
     * authentication, passing isError through.
     */
    @Override
    protected void onPlayerStateChanged(boolean isError) {
        if (null == channelTipView) {
            channelTipView = new AuthController(activity);
        }
        fillReportParams(playerData, channelInfo);
        channelTipView.startAuth(playerData, isError);
    }

    /**
     * Sends the carousel stop report with the position in whole seconds (for example, 90500 ms
     * gives "90"); it does nothing without a reporter.
     */
    private void applyQualityChange() {
        if (liveReporter != null) {
            boolean autoPlay = playerData != null && playerData.isAutoPlay();
            liveReporter.reportCarouselStop(String.valueOf(getPosition() / 1000),
                    autoPlay);
        }
    }

    /**
     * Only carousel playback sends tick reports; nothing is sent without a reporter.
     */
    private void reportPlayTick(int num, String videoDuration) {
        if (!LivePlayerData.isCarouselType(playerData.getType())) {
            return;
        }
        if (null == liveReporter) {
            return;
        }
        liveReporter.reportCarouselBuffer(String.valueOf(getPosition() / 1000),
                videoDuration,
                false,
                num,
                playerData.isAutoPlay());
    }

    /**
     * Heartbeat body: carousel sends the position in seconds, the auto-play flag and the buffer
     * points, while live sends only the position in seconds.
     */
    private void reportRefresh(boolean isCarousel) {
        if (null == liveReporter) {
            return;
        }
        if (isCarousel) {
            boolean autoPlay = playerData != null && playerData.isAutoPlay();
            liveReporter.reportCarouselHeartBeat(getPosition() / 1000,
                    autoPlay,
                    getBufferPoints());
        } else {
            liveReporter.reportLiveHeartBeat(getPosition() / 1000);
        }
    }

    /**
     * Maps the player data into the play request info, and is skipped until the player data, the
     * channel info and the request info all exist. Values go to the setters exactly as written;
     * for example, the stream goes to setUserId and the free flag to setDeviceId as "0" for free
     * and "1" otherwise.
     */
    private void fillReportParams(LivePlayerData livePlayerData, ChannelInfoModel channelInfoModel) {
        if (livePlayerData == null || channelInfoModel == null) {
            return;
        }
        if (null == playRequestInfo) {
            return;
        }
        String type = livePlayerData.getType();
        playRequestInfo.setExtra(type);
        playRequestInfo.setAlbumId(livePlayerData.getCategoryId());
        playRequestInfo.setChannelId(livePlayerData.getChannelId());
        playRequestInfo.setSourceType(livePlayerData.getCameraId());
        playRequestInfo.setOnline(livePlayerData.isLocalLive());
        playRequestInfo.setPlayType(livePlayerData.getPlayUrl());
        playRequestInfo.setUserId("" + livePlayerData.getPlayQuality().getStream());
        playRequestInfo.setDeviceId(livePlayerData.isFree() ? "0" : "1");
        playRequestInfo.setPartId(livePlayerData.getPartId());
        playRequestInfo.setDuration(livePlayerData.getVideoDuration());
        playRequestInfo.setEpgId(livePlayerData.getSourceId());
        playRequestInfo.setChannelName(livePlayerData.getChannelName());
        // Video id is IB for live or when there is no layout controller, IA for a carousel little
        // window and IAX for carousel full screen. Any other carousel layout keeps the previous
        // value.
        if (LivePlayerData.isLiveType(type) || layoutController == null) {
            playRequestInfo.setVideoId("IB");
        } else if (LivePlayerData.isCarouselType(type) && layoutController.isLittleWindow()) {
            playRequestInfo.setVideoId("IA");
        } else if (LivePlayerData.isCarouselType(type) && layoutController.isFullScreen()) {
            playRequestInfo.setVideoId("IAX");
        }
        // Session seq and DRM info are set from the DRM flag and firm only when DRM info exists.
        DrmInfoModel drmInfoModel = playerData.getDrmInfo();
        if (drmInfoModel != null) {
            playRequestInfo.setSessionSeq(drmInfoModel.getDrmFlag());
            playRequestInfo.setDrmInfo(drmInfoModel.getDrmFirm());
        }
    }

    /**
     * Builds a front-ad request for the play list's part id, starting at time 0; the suuid is
     * added only when the request info exists.
     */
    private LiveAdParams buildAdParams(List<CarouselAuthModel.PlayListBean> list) {
        final LiveAdParams params = new LiveAdParams();
        params.setSubAssetId(LiveProgramUtils.parsePartId(list));
        if (null != playRequestInfo) {
            params.setSuuid(playRequestInfo.getUuid());
        }
        params.setPtype("front");
        params.setStartCarouselTime(0);
        return params;
    }

}
