/*
 * Drives one player controller on behalf of an H5 page. openVideo requests video info and passes
 * the result to the view, and openPlayerInfo initializes the player and starts a media item. The
 * player callbacks for ready, buffering, seek drag, error and completion then update timing and
 * counter fields that feed WebPlayerReportCenter. A heartbeat timer starts at the first frame and
 * reports on a fixed interval, clearing the per-interval buffer count each tick. The view is held
 * weakly, so each view callback is guarded by isAlive(). reset() stops playback and clears
 * per-play state, and completion calls it.
 */
package com.cyvenor.tv.h5.video.player;

import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.NetworkUtils;
import com.cyvenor.tv.base.core.TimeUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.base.network.ServerErrorObject;
import com.cyvenor.tv.channel.vod.VideoInfoCallback;
import com.cyvenor.tv.h5.ref.WeakRefHolder;
import com.cyvenor.tv.h5.video.model.WebPlayVideoBean;
import com.cyvenor.tv.h5.video.report.WebPlayerReportCenter;
import com.cyvenor.tv.lib.coreplayer.impl.model.MediaItem;
import com.cyvenor.tv.lib.coreplayer.event.PlayerControl;
import com.cyvenor.tv.lib.coreplayer.event.PlayerListeners;
import com.cyvenor.tv.lib.coreplayer.playerutil.AdjustType;
import com.cyvenor.tv.lib.coreplayer.playerutil.PlayerUtils;
import com.cyvenor.tv.lib.reporter.player.cdn.CDNErrorCode;
import com.cyvenor.tv.lib.reporter.player.cdn.PlayStep;
import com.cyvenor.tv.lib.reporter.player.cdn.ReportType;
import com.cyvenor.tv.live.util.RepeatHandler;
import com.cyvenor.tv.loft.channel.report.ServerErrorFactory;
import com.cyvenor.tv.loft.vod.data.task.VideoInfoTask;
import com.cyvenor.tv.loft.vod.utils.VodParamUtils;
import com.cyvenor.tv.loft.vod.data.model.videoInfo.VideoInfoDataModel;
import com.cyvenor.tv.vod.data.params.VideoInfoParameter;
import com.cyvenor.tv.lib.coreplayer.config.DefaultPlayerConfig;
import com.cyvenor.tv.sdk.playerframework.PlayerFactory;
import com.cyvenor.tv.sdk.playerframework.control.PlayerController;
import com.cyvenor.tv.sdk.playerframework.control.PlayerEventListener;

import java.lang.ref.WeakReference;

public class WebPlayerPresenter extends WeakRefHolder<WebPlayContract.View2> implements PlayerListeners.OnProgressListener, PlayerListeners.OnStartListener, PlayerListeners.OnDecisionListener, PlayerListeners.OnReadyListener, PlayerListeners.OnErrorListener2,
        PlayerEventListener.SeekBarListener {
    /**
     * Five minutes in milliseconds, returned as the heartbeat timer's interval.
     */
    private static final int HEART_BEAT_INTERVAL = 300000;
    /**
     * Only buffering events of this type are counted into bufferCount; other types are only timed.
     */
    private static final int PLAYER_BUFFER_TYPE_SHOW = 2;
    /** 播控页 **/
    private static final int PLAYER_PLAY_TYPE_CONTROL = 0;
    /** 直播页 **/
    private static final int PLAYER_PLAY_TYPE_LIVE = 1;
    /** 轮播页 **/
    private static final int PLAYER_PLAY_TYPE_CAROUSEL = 2;
    /** 广告 **/
    private static final int PLAYER_PLAY_TYPE_AD = 4;
    /**
     * Created once in the constructor and reused for every open, so listeners and config are
     * applied again on each openPlayerInfo.
     */
    private PlayerController player;
    private long dragStartTime;
    private long bufferStartTime;
    private long openTime;
    private long playStartTime;
    /**
     * Set in onReady and cleared in reset(). It gates the stop report and buffer counting, and it
     * selects the CDN F1 or F2 error report.
     */
    private boolean firstFrameReady;
    private PlayerUtils.ContentType playerType = PlayerUtils.ContentType.VOD;
    /**
     * Sequence number passed to reportBuffer, incremented after each buffering end and zeroed by
     * reset().
     */
    private int bufferEventCount;
    /**
     * Not cleared by reset(), so it keeps counting drags over the presenter's whole lifetime.
     */
    private int dragCount;
    private int heartBeatCount;
    /**
     * Show-type buffering events since the last heartbeat tick; the tick and reset() both zero it.
     */
    private int bufferCount;
    /**
     * -1 means no drag is in progress, which lets onSeekDragEnd ignore an end that had no start.
     */
    private long dragStartPosition = -1;
    private HeartBeatTimer heartBeatTimer;
    private int bufferType;
    /**
     * Once set by an error, it suppresses the CDN complete report in reportStopEvent until
     * reset().
     */
    private boolean errorReported = false;

    public WebPlayerPresenter(WebPlayContract.View2 view) {
        super(view);
        player = PlayerFactory.getInstance().createController();
    }
    public void attachContainer(ViewGroup container) {
        player.attachToContainer(container);
    }

    public void setRenderView(AdjustType type) {
        player.setAdjustType(type);
    }

    /**
     * The play type is pushed to the report provider before the request, so reports made from the
     * callbacks carry it. The suuid is refreshed both before and after the task starts.
     */
    public void openVideo(final WebPlayVideoBean webPlayVideoBean,final String bootAdTrackAuthMsg) {

        applyVideoType(webPlayVideoBean.getVideoType());

        if (WebPlayerReportCenter.getInstance().getReportDataProvider() != null) {
            WebPlayerReportCenter.getInstance().getReportDataProvider().updateSuuid();
        }

        // Each id goes through VodParamUtils.parseId before the parameter object is built.
        VideoInfoParameter videoInfoRequestParams = new VideoInfoParameter(VodParamUtils.parseId(webPlayVideoBean.getPartId()),
                VodParamUtils.parseId(webPlayVideoBean.getClipId()), VodParamUtils.parseId(webPlayVideoBean.getPlId()), -1);

        VideoInfoTask videoInfoDataGetter = new VideoInfoTask(new VideoInfoCallback() {


            @Override
            public void onVideoInfo(VideoInfoDataModel videoInfo) {
                if (WebPlayerReportCenter.getInstance().getReportDataProvider() != null) {
                    WebPlayerReportCenter.getInstance().getReportDataProvider().setPlayTitle(videoInfo.getTitle());
                    WebPlayerReportCenter.getInstance().getReportDataProvider().setPartId(videoInfo.getVideoId());
                    WebPlayerReportCenter.getInstance().getReportDataProvider().setClipId(videoInfo.getClipId());
                    WebPlayerReportCenter.getInstance().getReportDataProvider().setPlId(videoInfo.getPlId());
                    WebPlayerReportCenter.getInstance().getReportDataProvider().setSeriesId(videoInfo.getSeriesId());
                    WebPlayerReportCenter.getInstance().getReportDataProvider().setDuration(videoInfo.getDuration());
                    WebPlayerReportCenter.getInstance().getReportDataProvider().setIsIntact(videoInfo.getIsIntact());
                    WebPlayerReportCenter.getInstance().getReportDataProvider().setCid(videoInfo.getFstlvlId());
                }

                if (isAlive()){
                    getTarget().onVideoInfoReady(videoInfo,bootAdTrackAuthMsg);
                }

                Logger.debug("WebPlayerPresenter", JSON.toJSONString(videoInfo));
            }

            @Override
            public void onErrorCode(String errorCode, String errorMsg) {
                super.onErrorCode(errorCode, errorMsg);

                if (isAlive()){
                    getTarget().onPlayError(errorCode,errorMsg,bootAdTrackAuthMsg);
                }
            }

            @Override
            public void onError(ErrorObject errorObject, ServerErrorObject serverErrorObject) {
                WebPlayerReportCenter.getInstance().reportCommonError(errorObject, serverErrorObject);
            }
        }, videoInfoRequestParams);
        videoInfoDataGetter.execute();


        if (WebPlayerReportCenter.getInstance().getReportDataProvider() != null) {
            WebPlayerReportCenter.getInstance().getReportDataProvider().updateSuuid();
        }
    }



    /**
     * A null item is logged and ignored. The view must be alive, because initPlayer reads the
     * view's Context. openTime is taken before setMediaItem, so the delay computed in onReady
     * covers loading the item.
     */
    public void openPlayerInfo(MediaItem mediaItem,AdjustType type) {
        if (mediaItem == null) {
            Logger.warn("WebPlayerPresenter", "playerInfo is null ,can't open video \uff01\uff01");
            return;
        }

        if (isAlive()) {

            Logger.debug("VideoWebActivity", "webController init");
            initPlayer(type);
            openTime = TimeUtils2.getCurrentTime2();
            Logger.debug("VideoWebActivity", "webController open");
            player.setMediaItem(mediaItem);
            WebPlayerReportCenter.getInstance().reportCP();
        }
    }

    /**
     * ms == 0 does nothing. A negative ms keeps the current position (getCurrentPosition2) while
     * switching audio mode, so seekTo(-1, true) enters audio mode where playback already is. A
     * positive ms is used as the target.
     */
    public void seekTo(int ms, boolean isAudioMode) {
        if (ms == 0) {
            return;
        }
        int seek = ms < 0 ? player.getCurrentPosition2() : ms;
        player.setAudioMode(isAudioMode, seek);
    }

    public void stop() {
        player.stop();
    }

    /**
     * A zero or negative speed is ignored.
     */
    public void setPlaybackRate(int speed) {
        if (speed > 0) {
            player.setSpeed(speed);
        }
    }

    /**
     * Runs on every openPlayerInfo. It builds a fresh config with the given render view and binds
     * this presenter to all listeners. Playback starts muted.
     */
    private void initPlayer(AdjustType type) {
        DefaultPlayerConfig playerConfig = new DefaultPlayerConfig();
        playerConfig.setRenderView(type);
        player.initPlayer(
                playerConfig,getTarget().getViewContext());
        player.setClickListener(false, null);
        bindPlayerListeners();

        player.setMute2(true);


    }

    private void bindPlayerListeners() {
        player.setReadyListener(this);
        player.setProgressListener(this);
        player.setStartListener(this);
        player.setDecisionListener(this);
        player.setSeekListener(this);
        player.setErrorListener(this);
    }





    /**
     * Negative positions are clamped to 0, so every report made through this method sees a value
     * of 0 or more.
     */
    public int getCurrentPosition() {
        int position = player.getCurrentPosition();
        if (position < 0) {
            position = 0;
        }
        return position;
    }

    public boolean isPrepared() {
        return player.isPlaying();
    }

    public boolean isPlaying() {
        return player.hasPlayer();
    }

    public void pause() {
        player.pausePlayback();
    }

    public void resume() {
        player.resumePlayback();
    }

    /**
     * Clears only per-play state. dragCount, dragStartPosition and the timestamps survive, and the
     * heartbeat timer object is kept for reuse by onReady.
     */
    public void reset() {
        player.stop();

        stopHeartBeat();
        firstFrameReady = false;
        errorReported = false;
        heartBeatCount = 0;
        bufferEventCount = 0;
        bufferCount = 0;
    }

    private void stopHeartBeat() {
        if (heartBeatTimer != null) {
            heartBeatTimer.stop();
        }
    }

    /**
     * Nothing is reported before the first frame. Elapsed time runs from playStartTime: a ready at
     * 10000 and a stop at 70000 report 60000. The CDN complete report is skipped when an error was
     * already handled.
     */
    public void reportStopEvent() {
        if (!firstFrameReady) {
            Logger.debug("WebPlayerPresenter", "first frame not start ,don\u2019t need report stop event !");
            return;
        }

        WebPlayerReportCenter.getInstance().reportStop(TimeUtils2.getCurrentTime2() - playStartTime, 0, getCurrentPosition(), false);
        if (!errorReported) {
            WebPlayerReportCenter.getInstance().reportCDNF2(ReportType.COMPLETE_REPORT, getCurrentPosition(), bufferCount, player.getSourceIndex(), "200");
        }

    }

    @Override
    public void onPlaybackCompleted(PlayerControl player) {
        if (isAlive()) {
            getTarget().onPlayCompleted();
        }
        reset();
    }

    @Override
    public boolean shouldHandle(PlayerControl player, int what, String message) {
        String errorCode = getErrorCode(what);
        handlePlayerError(errorCode, what, message);
        return false;
    }

    @Override
    public boolean onInfo(PlayerControl player, int info, int extra) {

        // 3：开始渲染
        if (info == 3 && isAlive()){
            getTarget().onRenderStart();
        }
        return false;
    }

    // 开始视频缓冲，要做的动作。
    @Override
    public void onBufferingStart(int bufferType) {
        // Type and start time are stored for every event, even before the first frame, so
        // onBufferingEnd can always compute a duration. The CDN buffer report fires only on the
        // first counted event per heartbeat interval. For example, three show-type stalls in one
        // interval give one report at count 1, and the next tick carries count 3.
        this.bufferType = bufferType;
        bufferStartTime = TimeUtils2.getCurrentTime2();
        Logger.debug("WebPlayerPresenter", "onBufferingStart : type = " + bufferType + ", mBufferStartTimeStamp = " + bufferStartTime);
        if (!firstFrameReady) {
            return;
        }
        if (bufferType != PLAYER_BUFFER_TYPE_SHOW) {
            return;
        }

        bufferCount++;
        if (bufferCount == 1) {
            WebPlayerReportCenter.getInstance().reportCDNF2(ReportType.BUFFER_REPORT, getCurrentPosition(), bufferCount, player.getSourceIndex(), "200");
        }
    }

    @Override
    public void onBuffering(int value) {

    }

    @Override
    public void onBufferingEnd() {
        long bufferedTime = TimeUtils2.getCurrentTime2();
        long position = getCurrentPosition();
        Logger.debug("WebPlayerPresenter", "onBufferingEnd : endTime = " + bufferedTime + ", curPosition = " + position);
        // Duration runs from the last onBufferingStart. With a start at 5000 and this call at 5800, 800
        // is reported.
        WebPlayerReportCenter.getInstance().reportBuffer(bufferedTime - bufferStartTime, bufferType, bufferEventCount, position, false);
        // Incremented after the report, so the first buffering report carries index 0.
        bufferEventCount++;
    }

    @Override
    public void onBufferingTimeout(PlayerControl player, int what, int extra) {
        String errorCode = "2010302";
        String errorMsg = String.valueOf(extra);
        handlePlayerError(errorCode, what, errorMsg);
    }

    @Override
    public void onReady() {

        if (isAlive()) {
            getTarget().onPlayStart();
        }


        playStartTime = TimeUtils2.getCurrentTime2();
        firstFrameReady = true;
        if (heartBeatTimer == null) {
            heartBeatTimer = new HeartBeatTimer(this);
        }
        heartBeatTimer.startWithDelay();
        long openDelayedTime = (playStartTime - openTime);
        WebPlayerReportCenter.getInstance().reportVV(false, openDelayedTime);
        if (WebPlayerReportCenter.getInstance().getReportDataProvider() != null) {
            WebPlayerReportCenter.getInstance().reportCDNF1(true, true, "200", openDelayedTime, WebPlayerReportCenter.getInstance().getReportDataProvider().getPlayUrl(), PlayStep.ACCESS_CACHE, player.getSourceIndex(), player.getLastIP());
        }
    }

    @Override
    public void onSeekDragStart(long currentPlayPos) {
        dragStartPosition = currentPlayPos;
        dragStartTime = TimeUtils2.getCurrentTime2();
        Logger.info("WebPlayerPresenter", "onDragStart currentPlayPos : " + currentPlayPos + ", mDragStartTimeStamp =" + dragStartTime);
    }

    @Override
    public void onSeekToPreview() {

    }

    @Override
    public void onSeekToTail() {

    }

    @Override
    public void onSeekDragEnd(long currentPlayPos, long targetPlayPos) {
        Logger.info("WebPlayerPresenter", "onDragEnd currentPlayPos: " + currentPlayPos + ", targetPlayPos: " + targetPlayPos);
        if (dragStartPosition < 0) {
            return;
        }
        long dragEndTime = TimeUtils2.getCurrentTime2();
        dragCount++;
        Logger.info("WebPlayerPresenter", "onDragEnd draggedEndTime = " + dragEndTime + ", mDragCount = " + dragCount + ", draggedTime = " + (dragEndTime - dragStartTime));
        WebPlayerReportCenter.getInstance().reportDrag(dragEndTime - dragStartTime, dragCount, dragStartPosition, targetPlayPos);
        dragStartPosition = -1;
    }

    /**
     * Network state is checked first, so when offline 2010206 wins over any what value. With the
     * network up, what 7002001 gives 2010306, and any other value gives 2010304.
     */
    private String getErrorCode(int what) {
        String errorCode;
        if (!NetworkUtils.isNetworkAvailable(AppContext.getContext())) {
            errorCode = "2010206";
        } else if (what == 7002001 || what == 7002002) {
            errorCode = "2010306";
        } else {
            errorCode = "2010304";
        }
        return errorCode;
    }

    /**
     * The flag is set before the view is asked, so a later reportStopEvent skips the complete
     * report. If the view is gone, nextStep is false. The player is stopped whatever the view
     * answers.
     */
    private void handlePlayerError(String errorCode, int what, String message) {
        errorReported = true;
        boolean nextStep = isAlive() ? !getTarget().checkErrorHandled(errorCode, !firstFrameReady) : false;
        reportPlayerErrorDetail(errorCode, what, message, nextStep);
        player.stop();

    }

    /**
     * The player-error report is sent only when nextStep is false, which happens when the view
     * claimed the error or is gone. After the first frame, an F2 error report uses a code derived
     * from errorType and the detail. Before it, an F1 failure report is sent with !nextStep as its
     * second flag.
     */
    private void reportPlayerErrorDetail(String errorCode, int errorType, String detailErrorCode, boolean nextStep) {
        if (!nextStep) {
            if (WebPlayerReportCenter.getInstance().getReportDataProvider() != null) {
                WebPlayerReportCenter.getInstance().reportPlayerError(null, ServerErrorFactory.create(WebPlayerReportCenter.getInstance().getReportDataProvider().getPlayUrl(), errorCode, errorType, detailErrorCode),getCurrentPosition());
            }
        }

        if (this.firstFrameReady) {
            String cdnErrorCode = CDNErrorCode.getPlayerError(errorType + "", detailErrorCode);
            WebPlayerReportCenter.getInstance().reportCDNF2(ReportType.ERROR_REPORT, getCurrentPosition(), bufferCount, player.getSourceIndex(), cdnErrorCode);
        } else {
            if (WebPlayerReportCenter.getInstance().getReportDataProvider() != null) {
                WebPlayerReportCenter.getInstance().reportCDNF1(false, !nextStep, "302000", 0, WebPlayerReportCenter.getInstance().getReportDataProvider().getPlayUrl(), PlayStep.ACCESS_CACHE, player.getSourceIndex(), player.getLastIP());
            }
        }
    }

    /**
     * For example, 5 gives live play type 1 with ContentType LIVE. 1, 2 and 3 all give ad play
     * type 4 with different ad content types. 4 and any unlisted value give play type 0. An
     * unlisted value leaves playerType as the previous call set it.
     */
    private void applyVideoType(int videoType) {
        int playType = PLAYER_PLAY_TYPE_CONTROL;
        switch (videoType) {
            case 6:
                playType = PLAYER_PLAY_TYPE_CAROUSEL;
                this.playerType = PlayerUtils.ContentType.CAROUSEL;
                break;
            case 5:
                playType = PLAYER_PLAY_TYPE_LIVE;
                this.playerType = PlayerUtils.ContentType.LIVE;
                break;
            case 4:
                this.playerType = PlayerUtils.ContentType.VOD;
                break;
            case 3:
                playType = PLAYER_PLAY_TYPE_AD;
                this.playerType = PlayerUtils.ContentType.AD_MID;
                break;
            case 1:
                playType = PLAYER_PLAY_TYPE_AD;
                this.playerType = PlayerUtils.ContentType.AD_BOOT;
                break;
            case 2:
                playType = PLAYER_PLAY_TYPE_AD;
                this.playerType = PlayerUtils.ContentType.AD_PRE;
                break;
            default:
        }
        if (WebPlayerReportCenter.getInstance().getReportDataProvider() != null) {
            WebPlayerReportCenter.getInstance().getReportDataProvider().setPlayType(playType);
        }
    }

    /**
     * Static and holding the presenter only through a WeakReference, so a pending tick does not
     * keep the presenter reachable. A tick after collection does nothing.
     */
    private static class HeartBeatTimer extends RepeatHandler {
        WeakReference<WebPlayerPresenter> presenterRef;

        public HeartBeatTimer(WebPlayerPresenter presenter) {
            presenterRef = new WeakReference<>(presenter);
        }

        @Override
        protected void onTick() {
            if (presenterRef == null || presenterRef.get() == null) {
                return;
            }
            WebPlayerPresenter presenter = presenterRef.get();
            WebPlayerReportCenter.getInstance().reportHeartBeat(presenter.heartBeatCount, presenter.getCurrentPosition(), false, presenter.player.getAvailableBitrates());
            WebPlayerReportCenter.getInstance().reportCDNF2(ReportType.TIMER_REPORT, presenter.getCurrentPosition(), presenter.bufferCount, presenter.player.getSourceIndex(), "200");
            presenter.heartBeatCount = presenter.heartBeatCount + 1;
            presenter.bufferCount = 0;
        }

        @Override
        protected int getIntervalMillis() {
            return HEART_BEAT_INTERVAL;
        }
    }
}
