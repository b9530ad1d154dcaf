/*
 * Prefetches and quietly pre-plays the next video while the current one is still playing.
 * requestVideoInfo picks the next item from PlayingCache and fetches its info. Its callback
 * chooses a bitstream and calls requestAuth. A successful auth goes straight to prePlay for VIP
 * users; otherwise it goes to requestAd, whose result comes back through onAdInfo. prePlay works
 * out the resume point and loads the media into a background player, and startPreloadedPlay later
 * starts that player. The steps share the flags below, and most entry points return early while
 * the static enabled flag is off.
 */
package com.cyvenor.tv.vod.player.controllers;

import android.content.Context;
import android.graphics.Rect;
import android.util.Pair;

import com.cyvenor.tv.ad.api.impl.bean.PlayAdInfo;
import com.cyvenor.tv.adapter.config.api.ServerSideConfigs;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.lib.coreplayer.event.PlayerControl;
import com.cyvenor.tv.lib.coreplayer.event.PlayerListeners;
import com.cyvenor.tv.lib.coreplayer.impl.model.MediaData;
import com.cyvenor.tv.lib.coreplayer.impl.model.MediaItem;
import com.cyvenor.tv.lib.coreplayer.impl.model.MediaSource;
import com.cyvenor.tv.lib.coreplayer.playerutil.AdjustType;
import com.cyvenor.tv.lib.reporter.player.event.PlayerEvents;
import com.cyvenor.tv.lib.reporter.player.event.VideoProcessReporter;
import com.cyvenor.tv.loft.vod.data.model.auth.IAuthModel;
import com.cyvenor.tv.loft.vod.data.model.videoInfo.VideoInfoDataModel;
import com.cyvenor.tv.sdk.burrow.tvapp.params.VodJumpParams;
import com.cyvenor.tv.sdk.playerframework.control.PlayerController;
import com.cyvenor.tv.sdk.playerframework.control.PlayerManager;
import com.cyvenor.tv.sdk.playerframework.player.job.JobError;
import com.cyvenor.tv.sdk.playerframework.ui.model.QualityInfo;
import com.cyvenor.tv.sdk.playerframework.util.QualityHelper;
import com.cyvenor.tv.vod.ad.AdController;
import com.cyvenor.tv.vod.data.VodPlayerData;
import com.cyvenor.tv.vod.player.PlayingCache;
import com.cyvenor.tv.vod.player.controllers.epg.EpgPreJobController;
import com.cyvenor.tv.vod.player.controllers.job.AbstractPlayController;
import com.cyvenor.tv.vod.player.controllers.listener.IndexCallback;
import com.cyvenor.tv.vod.util.CdnPenetrateUtils;
import com.cyvenor.tv.vod.util.PlayerUtils;
import com.cyvenor.tv.vod.util.VodJumpHelper;

public class PreLoadController {
    /**
     * 启用预加载
     */
    private static boolean enabled = true;

    /**
     * 广告播放状态
     */
    private final int stateNone = 0;
    /**
     * In adState this means a pre-ad is playing. In playState it means prePlay has already started
     * loading media, which blocks a second prePlay.
     */
    private final int stateAdPlay = 1;
    /**
     * In adState this means no ad was returned. In playState it means prePlay was put off because
     * the current video was still playing, and shouldPrePlayWhenBuffered checks for this value.
     */
    private final int stateNoAd = 2;
    /**
     * Set by requestAd and held until onAdInfo replaces it with stateAdPlay or stateNoAd.
     */
    private final int stateAdRequest = 3;

    /**
     * 标记None
     */
    private final int flagNone = 0;
    /**
     * 标记1
     */
    private final int flagOne = 1;
    /**
     * 标记2
     */
    private final int flagTwo = 2;

    /**
     * 回调
     */
    public interface AuthCallback {
        /**
         * 回调 - 获取鉴权结果成功
         *
         * @param authInfo 鉴权信息
         */
        void onAuthSuccess(final IAuthModel authInfo);

        /**
         * 回调 - 获取鉴权结果失败
         *
         * @param error 错误信息
         */
        void onAuthFailed(final JobError error);
    }

    /**
     * Passed to videoInfoProvider.start by requestVideoInfo; its onVideoInfo continues the chain
     * into requestAuth.
     */
    public interface VideoInfoCallback {
        /**
         * 回调 - 获取点播视频信息结果
         *
         * @param info 点播内容信息
         */
        void onVideoInfo(final VideoInfoDataModel info);
    }

    /**
     * 数据
     */
    private VodPlayerData videoData;

    private AbstractPlayController authProvider;
    /**
     * Stays null unless the constructor's provider is an EpgPreJobController; while null,
     * requestVideoInfo stops early and getVideoInfo returns null.
     */
    private EpgPreJobController videoInfoProvider;
    private AdController adController;
    private PlayerManager playerController;
    /**
     * History controller passed to PlayerUtils.resumePlayback to work out where the preloaded
     * video should start.
     */
    private HistoryJobController controller;

    /**
     * Default reporter, replaced by the one passed to startPrePlay.
     */
    private PlayerEvents reporter = new VideoProcessReporter();

    /**
     * 广告播放状态
     */
    private int adState = stateNone;

    /**
     * 预播放状态
     */
    private int playState = stateNone;

    /**
     * 是否正在播放
     */
    private boolean playing = false;

    /**
     * 是否已经被缓冲
     */
    private boolean bufferedTriggered = false;

    /**
     * 补位监控位置
     */
    private int preloadPosition = 0;

    /**
     * 是否正在请求中
     */
    private boolean requesting = false;

    /**
     * 是否已处理广告阶段
     */
    private boolean adPending;

    /**
     * 是否已经预播放播放
     */
    private boolean prePlayed;

    /**
     * 构造
     *
     * @param authProvider      鉴权控制器
     * @param videoInfoProvider 信息控制器
     * @param playerController  播放器管理器
     * @param adController      广告控制器
     * @param controller        播放记录控制器
     */
    public PreLoadController(final AbstractPlayController authProvider, final EpgJobController videoInfoProvider,
                             final PlayerManager playerController, final AdController adController,
                             final HistoryJobController controller) {
        // enabled is static, so the server setting read here applies to every instance, not just
        // this one.
        setEnabled(ServerSideConfigs.isPreloadEnable());

        this.authProvider = authProvider;
        // Any other provider type is ignored, which leaves the prefetch path turned off for this
        // instance.
        if (videoInfoProvider instanceof EpgPreJobController) {
            this.videoInfoProvider = (EpgPreJobController) videoInfoProvider;
        }

        this.playerController = playerController;
        this.adController = adController;

        this.controller = controller;
    }

    /**
     * 设置是否正在播放
     */
    public void setPlaying(final boolean playing) {
        this.playing = playing;
    }

    /**
     * 启动预播放
     */
    public void startPrePlay(final IAuthModel authInfo, final VideoInfoDataModel info, final PlayerEvents reporter) {
        if (!enabled) {
            return;
        }

        // Clearing playing lets prePlay load at once instead of deferring; it still stops if a
        // preload already started (playState is stateAdPlay).
        this.playing = false;
        this.reporter = reporter;
        prePlay(authInfo, info);
    }

    /**
     * 回调 - 播放器进度发生变化
     *
     * @param player 播放器管理器
     * @param length 片尾点
     */
    public void onPlayerProgress(final PlayerController player, final int length) {
        if (!enabled) {
            return;
        }

        // bufferedTriggered is reset on every progress callback, so shouldPrePlayWhenBuffered can
        // fire again after the next update.
        playing = player.hasPlayer();
        bufferedTriggered = false;
        // The preload point is 10000 ms before the end. Example: duration 600000 gives 590000;
        // with head/tail skipping and length 580000 it is min(580000, 600000) - 10000 = 570000.
        preloadPosition = player.getDuration() - 10000;
        if (QualityHelper.isSkipHeadAndTail() && length > 0) {
            preloadPosition = Math.min(length, player.getDuration()) - 10000;
        }

        // Clips of 10000 ms or less give a non-positive point, so no preload window is set.
        if (preloadPosition > 0) {
            MediaSource preLoadSource = new MediaSource();
            preLoadSource.setSourceType(3);
            preLoadSource.setSourceStatus(10001);
            preLoadSource.setStartPosition(preloadPosition);
            // The window covers 7000 ms starting at the preload point.
            preLoadSource.setEndPosition(preloadPosition + 7000);
            player.setMediaSource(preLoadSource);
        }
    }

    /**
     * 设置是否使用预加载
     *
     * @param enabled true 开启预加载功能
     */
    public static void setEnabled(final boolean enabled) {
        PreLoadController.enabled = enabled;
    }

    /**
     * 请求视频信息和鉴权信息
     *
     * @param context    上下文
     * @param playerData 播放数据
     */
    public void requestVideoInfo(final Context context, final VodPlayerData playerData, final boolean autoStart) {
        if (!enabled) {
            return;
        }

        // Blocks a second request until startPreloadedPlay or resetData clears the flag.
        if (requesting) {
            return;
        }

        if (playerData != null && playerData.getJumpParams() != null) {
            Logger.i("PreLoadController", "TAG_PLAY_TIME_TO_PRE_LOAD,curVid:" + playerData.getJumpParams().getPartId());
            // Releases any earlier background player and clears all stage flags before a new next
            // video is chosen.
            resetData();

            if (videoInfoProvider == null) {
                return;
            }

            // The next item is found from the current jump params' data type, player order and
            // index; a null result means there is nothing to prefetch.
            VodJumpParams vodJumpParams =
                    VodJumpHelper.createParamsFromEpgItem(PlayingCache.Inst.getNextVideo(
                            playerData.getJumpParams().getDataType(),
                            playerData.getJumpParams().getPlayerOrder(),
                            playerData.getJumpParams().getIndex()));
            if (vodJumpParams == null) {
                return;
            }

            // videoData is the next video's data; the auth, ad and preload steps all refuse to run
            // while it is null.
            videoData = new VodPlayerData();
            videoData.setJumpParams(vodJumpParams);

            VideoInfoCallback callback = new VideoInfoCallback() {
                @Override
                public void onVideoInfo(final VideoInfoDataModel info) {
                    PlayerUtils.sortCategories(info.getCategoryList());
                    videoInfoProvider.preloadEpg(context, info);

                    // The initial bitstream picked here is passed to the auth step as its quality
                    // info.
                    QualityInfo qualityInfo = BitStreamController.chooseInitialBitStream(info);
                    CdnPenetrateUtils.reportCdnPenetrate(info, videoData, reporter);

                    // 开始请求鉴权
                    requestAuth(info, qualityInfo, autoStart);
                }
            };

            Logger.i("PreLoadController", "preReqVideoInfo,vid:"
                    + vodJumpParams.getPartId() + ",index:" + vodJumpParams.getIndex());
            reporter.reportFail();
            reporter.setTrial(true);
            videoInfoProvider.start(videoData, callback);
            // Set only after the request has been started, so the early returns above leave it
            // false.
            requesting = true;
        }
    }

    /**
     * 请求鉴权
     *
     * @param info 点播视频信息
     * @param qi   码流的简要信息
     */
    public void requestAuth(final VideoInfoDataModel info, final QualityInfo qi, final boolean autoStart) {
        if (!enabled) {
            return;
        }

        // videoData comes from requestVideoInfo; calling this without that step does nothing.
        if (isVideoDataNull()) {
            return;
        }

        if (authProvider != null && info != null) {
            Logger.i("PreLoadController", "preAuth,vid:" + info.getVideoId() + ",index:" + info.getIndex());

            AuthCallback callback = new AuthCallback() {
                @Override
                public void onAuthSuccess(final IAuthModel authInfo) {
                    reporter.setAdPlaying(true);
                    // Direct-URL auth results and playable DRM previews end the chain here, with
                    // no ad request and no preload.
                    if (PlayerUtils.isDirectUrlType(authInfo)) {
                        return;
                    }

                    if (PlayerUtils.canPlayDrmPreview(authInfo)) {
                        return;
                    }

                    // VIP users skip the ad stage: adPending is marked and preload starts at once.
                    // Everyone else waits for the ad result in onAdInfo.
                    if (isAuthorized()) {
                        adPending = true;
                        prePlay(authInfo, info);
                    } else {
                        requestAd(authInfo, info);
                    }
                }

                @Override
                public void onAuthFailed(final JobError error) {
                    reporter.setAdPlaying(false);
                }
            };

            reporter.reportExit();
            authProvider.prepareWithCallback(info, qi, autoStart, callback);
        }
    }

    /**
     * 请求广告
     *
     * @param authInfo 鉴权信息
     * @param info     视频信息
     */
    public void requestAd(final IAuthModel authInfo, final VideoInfoDataModel info) {
        if (!enabled) {
            return;
        }

        if (isVideoDataNull()) {
            return;
        }

        if (adController == null) {
            return;
        }

        adState = stateAdRequest;
        final boolean vipExcl;
        // vipExcl is false when the info has no OTT VIP data; otherwise it depends on whether that
        // mark is a supported type.
        if (info.getVipInfoOtt() != null) {
            vipExcl = PlayerUtils.isSupportedType(info.getVipInfoOtt().getMark());
        } else {
            vipExcl = false;
        }
        Logger.i("PreLoadController", "preReqAd,vid:" + videoData.getPartId()
                + ",index:" + videoData.getJumpParams().getIndex());
        adController.requestPreAd(videoData, vipExcl, authInfo.isPreview());
    }

    /**
     * 回调 - 广告信息
     *
     * @param fullScreen 是否为全屏
     * @param info       广告信息
     */
    public void onAdInfo(final boolean fullScreen, final PlayAdInfo info) {
        if (!enabled) {
            return;
        }

        if (isVideoDataNull()) {
            return;
        }

        if (adController == null) {
            return;
        }

        // adPending is set whether or not an ad came back, marking that the ad stage has been
        // handled.
        adPending = true;
        boolean authorized = info != null;
        reporter.setPaused(fullScreen);
        // A non-null ad is played as a pre-ad. A null ad records stateNoAd and goes on to preload
        // using the stored info and auth.
        if (authorized) {
            adState = stateAdPlay;
            adController.playPreAd(info, new PlayerListeners.OnSurfaceListener() {

                @Override
                public void onPrepared(final PlayerControl control) {
                    reporter.reportRetry();
                }
            });
        } else {
            adState = stateNoAd;
            prePlayCurrent();
        }
    }

    /**
     * 缓冲后判断是否需要预播放
     *
     * @param bufferedPosition 已缓冲位置
     * @param position         当前播放器播放位置
     */
    public boolean shouldPrePlayWhenBuffered(final int bufferedPosition, final int position) {
        if (!enabled) {
            return false;
        }

        // Fires at most once per progress update, and only once playback reaches preloadPosition +
        // 10000 (the end point computed in onPlayerProgress) while the main video is playing.
        if (preloadPosition >= 0 && position >= 0
                && !bufferedTriggered && playing && position >= preloadPosition + 10000) {
            bufferedTriggered = true;

            // Example: preloadPosition 590000 and bufferedPosition 585000 give 5000. This returns
            // true only if that is positive and an earlier prePlay was deferred (playState is
            // stateNoAd).
            int subPosition = preloadPosition - bufferedPosition;
            if (subPosition > 0 && playState == stateNoAd) {
                Logger.i("PreLoadController", "need do pre play when buffered ");
                return true;
            } else {
                Logger.i("PreLoadController", "no pre play when buffered,subPos:" + subPosition
                        + ",state:" + playState);
            }
        }

        return false;
    }

    /**
     * 获取剩余秒数
     */
    public int getRemainingSeconds(final int position) {
        // preloadPosition is in ms and position is in seconds. Example: preloadPosition 590000 and
        // position 595 give 590 + 10 - 595 = 5, and never less than 0.
        return Math.max(preloadPosition / 1000 + 10 - position, 0);
    }

    /**
     * 预播放当前信息
     */
    public void prePlayCurrent() {
        if (!enabled) {
            return;
        }

        // Reads the stored info and its auth again, so this can be called from the ad callback
        // without passing them along.
        VideoInfoDataModel info = getVideoInfo();
        IAuthModel authInfo = authProvider.getAuth(info);
        prePlay(authInfo, info);
    }

    /**
     * 预播放
     *
     * @param authInfo 鉴权信息
     * @param info     视频信息
     */
    public void prePlay(final IAuthModel authInfo, final VideoInfoDataModel info) {
        if (!enabled) {
            return;
        }

        // 日志打印
        String vid = info == null ? null : info.getVideoId();
        int index = info == null ? -1 : info.getIndex();
        Logger.i("PreLoadController", "prePlay,vid:" + vid + ",index:" + index + ",hasBuffered:" + bufferedTriggered);

        // 检查状态
        if (playState == stateAdPlay) {
            return;
        }

        // 检查空值
        if (authInfo == null) {
            return;
        }
        if (info == null) {
            return;
        }
        if (playerController == null) {
            return;
        }

        // 判断状态
        if (playing && !bufferedTriggered) {
            playState = stateNoAd;
            return;
        }

        playState = stateAdPlay;
        // The ending point is given to resumePlayback, and the opening point is used when building
        // the media item.
        Pair<Integer, Integer> points = PlayerUtils.getOpeningEndingPoints(info);
        final int opening = points.first;
        final int ending = points.second;

        // 计算起播位置后预加载
        PlayerUtils.resumePlayback(controller, videoData, info, ending, new IndexCallback() {
            @Override
            public void onSeek(final int position) {
                // release may have cleared playerController before this callback runs.
                if (playerController == null) {
                    return;
                }
                MediaItem source = PlayerUtils.buildPlayerInfo(vid, authInfo, info, position, opening);
                // The listeners are attached before preloadMedia, so the prepared and data events
                // of this preload reach the reporter.
                PlayerController player = playerController.ensurePlayer();
                player.setSurfaceListener(new PlayerListeners.OnSurfaceListener() {
                    @Override
                    public void onPrepared(PlayerControl control) {
                        reporter.reportBuffer();
                    }
                });
                player.setDataListener(new PlayerListeners.OnDataListener() {
                    @Override
                    public void onData(MediaData data) {
                        reporter.setFullscreen(true);
                    }
                });
                reporter.setTrial(true);

                Logger.i("PreLoadController", "prePlay,start:");
                playerController.preloadMedia(source);
                // prePlayed becomes true only once media has actually been handed to the
                // background player, not when prePlay is entered.
                prePlayed = true;
            }
        });
    }

    /**
     * 开始预播放
     *
     * @param adjustType adjustType 设置视频画面的大小
     * @param autoStart  自动启动标记
     */
    public void startPreloadedPlay(final AdjustType adjustType, final boolean autoStart) {
        if (!enabled) {
            return;
        }

        // The reference is taken before clearPlayer is called, so the player started below is the
        // one that was preloaded.
        PlayerController player = getPlayer();
        adPending = false;
        // Clearing requesting lets requestVideoInfo prefetch the video after this one.
        requesting = false;
        playerController.clearPlayer();
        videoInfoProvider.reset();

        if (player != null) {
            reporter.reportSeek();
            player.setAdjustType(adjustType);
            player.setAutoStart(autoStart);
            player.start();
        }
    }

    public boolean isAdPending() {
        return adPending;
    }

    public boolean isPrePlayed() {
        return prePlayed;
    }

    /**
     * Reports VIP status from PlayerUtils, not the result of the auth request; requestAuth uses it
     * to decide whether to skip the ad stage.
     */
    public boolean isAuthorized() {
        return PlayerUtils.isVipUser();
    }

    /**
     * 释放
     */
    public void release() {
        // Each collaborator is released and set to null, so the null checks in resetData below
        // skip them and later requests stop early.
        if (authProvider != null) {
            authProvider.release();
            authProvider = null;
        }

        if (videoInfoProvider != null) {
            videoInfoProvider.cancel();
            videoInfoProvider = null;
        }

        if (playerController != null) {
            playerController.releasePlayer();
            playerController = null;
        }

        resetData();
    }

    public PlayerEvents getReporter() {
        return reporter;
    }

    /**
     * 获取后台播放器
     */
    public PlayerController getPlayer() {
        if (playerController != null) {
            return playerController.getPlayer();
        }

        return null;
    }

    /**
     * 获取视频数据
     */
    public VodPlayerData getVideoData() {
        return videoData;
    }

    /**
     * 获取视频信息
     */
    public VideoInfoDataModel getVideoInfo() {
        if (videoInfoProvider == null) {
            return null;
        }

        // The info is read through cancelVideoInfoJob; it is null when no provider is set.
        return videoInfoProvider.cancelVideoInfoJob();
    }

    /**
     * 刷新视频信息
     */
    public void refreshVideoInfo() {
        if (!enabled) {
            return;
        }

        // Only acts once a next video has been chosen by requestVideoInfo.
        if (videoData != null) {
            videoInfoProvider.notifyVipEntry();
        }
    }

    /**
     * 回调 - 播放器view发生变化
     *
     * @param fullScreen 是否全屏播放
     * @param rect       播放器尺寸
     */
    public void onPlayerRectChanged(final boolean fullScreen, final Rect rect) {
        if (!enabled) {
            return;
        }

        if (adController == null) {
            return;
        }

        // 获取数据
        if (videoInfoProvider == null) {
            return;
        }
        // Both the info and its auth must exist before an ad is requested for the new layout.
        VideoInfoDataModel info = videoInfoProvider.cancelVideoInfoJob();
        IAuthModel authInfo = authProvider.getAuth(info);
        if (authInfo == null) {
            return;
        }
        if (info == null) {
            return;
        }

        // Clearing playing means a later prePlay loads at once instead of deferring.
        playing = false;
        final boolean vipExcl;
        if (info.getVipInfoOtt() != null) {
            vipExcl = PlayerUtils.isSupportedType(info.getVipInfoOtt().getMark());
        } else {
            vipExcl = false;
        }
        // Same VIP mark rule as requestAd, but the ad request also carries the fullscreen flag and
        // player rect.
        adController.requestPreAdWithLayout(videoData, vipExcl, authInfo.isPreview(), fullScreen, rect);

        // 上报暂停
        reporter.reportPause();
    }

    /**
     * 是否有广告正在播放
     */
    public boolean isAdPlayed() {
        return adState == stateAdPlay;
    }

    public boolean isNoAd() {
        return adState == stateNoAd;
    }

    /**
     * 重置数据
     */
    public void resetData() {
        // Clears the per-video stage state and releases the background player. preloadPosition,
        // bufferedTriggered and playing are left as they are for the current video.
        Logger.i("PreLoadController", "resetData");
        videoData = null;
        adPending = false;
        prePlayed = false;
        adState = stateNone;
        playState = stateNone;

        if (videoInfoProvider != null) {
            videoInfoProvider.reset();
        }

        if (authProvider != null) {
            authProvider.reset();
        }

        if (playerController != null) {
            playerController.releasePlayer();
        }

        requesting = false;
    }

    /**
     * Used as the guard in the auth, ad and ad-result steps.
     */
    private boolean isVideoDataNull() {
        return videoData == null;
    }
}
