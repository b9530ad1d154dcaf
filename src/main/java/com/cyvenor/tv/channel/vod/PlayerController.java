/*
 * Wraps a player from PlayerFactory, opens media items on it, and turns its callbacks into
 * playback reports and calls on a PlayerListener. openVideo stops the previous play, then
 * initialises the player with the given adjust type. It registers this object as the player's
 * ready, progress, start, decision and seek listener and then sets the media item. onReady marks
 * the first frame, starts a five-minute report timer and records the time from open to first
 * frame. Buffering and error callbacks then feed counters that the timer and reportStop also read.
 * On an error the listener decides whether a retry is under way, and then the player is stopped.
 */
package com.cyvenor.tv.channel.vod;

import android.content.Context;
import android.view.ViewGroup;

import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.NetworkUtils;
import com.cyvenor.tv.base.core.TimeUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.lib.coreplayer.event.PlayerControl;
import com.cyvenor.tv.lib.coreplayer.event.PlayerInfo;
import com.cyvenor.tv.lib.coreplayer.event.PlayerListeners;
import com.cyvenor.tv.lib.coreplayer.impl.model.MediaItem;
import com.cyvenor.tv.lib.coreplayer.playerutil.AdjustType;
import com.cyvenor.tv.lib.reporter.player.cdn.CDNErrorCode;
import com.cyvenor.tv.lib.reporter.player.cdn.PlayStep;
import com.cyvenor.tv.lib.reporter.player.cdn.ReportType;
import com.cyvenor.tv.live.util.RepeatHandler;
import com.cyvenor.tv.loft.vod.VodFeatureConfig;
import com.cyvenor.tv.sdk.playerframework.PlayerFactory;
import com.cyvenor.tv.vod.util.ErrorObjectFactory;
import com.cyvenor.tv.sdk.playerframework.control.PlayerEventListener;

/**
 * 控制播放器相关的逻辑
 */
public class PlayerController implements PlayerListeners.OnProgressListener,
        PlayerListeners.OnStartListener, PlayerListeners.OnDecisionListener,
        PlayerListeners.OnReadyListener, PlayerEventListener.SeekBarListener {

    private Context context;
    private com.cyvenor.tv.sdk.playerframework.control.PlayerController player;
    /**
     * Set by prepare. Every use checks it for null, so callbacks that arrive before prepare skip
     * the listener.
     */
    private PlayerListener listener;

    /**
     * Passed to the listener on the first frame; PlayerPresenter supplies its request token here.
     */
    private String playSource;
    /**
     * Set in onReady and cleared by reset. It decides whether errors go out as F1 or F2 reports,
     * whether stalls are counted and whether reportStop sends anything.
     */
    private boolean firstFrameShown;
    private long openTime;
    /**
     * Last type given to onBufferingStart, reused by onBufferingEnd and onPlaybackCompleted.
     */
    private int bufferType;
    /**
     * Set by handleError; while set, reportStop skips the COMPLETE_REPORT.
     */
    private boolean errorOccurred;
    private long bufferStartTime;
    private int bufferCount;
    /**
     * Buffering ends reported since the last reset, sent with each reportBuffer.
     */
    private int bufferEndCount;
    /**
     * First-frame time; reportStop sends now minus this as the play duration.
     */
    private long startTime;
    /**
     * Heartbeat index, starting at 0 after each reset.
     */
    private int timerCount;

    // 首帧后定时上报心跳和卡顿次数
    private RepeatHandler reportTimer = new RepeatHandler() {
        // Each tick sends a heartbeat and a TIMER_REPORT with the current position and the stall
        // count of the interval, then advances timerCount.
        @Override
        protected void onTick() {
            PlayerReportCenter.getInstance().reportHeartBeat(timerCount,
                    getCurrentPosition(), false, player.getAvailableBitrates());
            PlayerReportCenter.getInstance().reportCdnF2(
                    ReportType.TIMER_REPORT, getCurrentPosition(), bufferCount,
                    player.getSourceIndex(), "200");
            timerCount++;
            // bufferCount holds the stalls of one interval. Each tick sends it and then clears it,
            // so onBufferingStart sends BUFFER_REPORT again on the first stall of the next interval.
            bufferCount = 0;
        }

        @Override
        protected int getIntervalMillis() {
            // 300000 ms, so a tick every five minutes while the timer runs.
            return 300000;
        }
    };

    public PlayerController(Context context) {
        this.context = context;
        // One player per controller; openVideo reuses it for every video.
        player = PlayerFactory.getInstance().createController();
    }

    public void setView(ViewGroup videoView) {
        player.attachToContainer(videoView);
    }

    /**
     * Builds a fresh VodDefaultConfig that carries the adjust type, reinitialises the player with
     * it and registers the listeners again. openVideo calls this on every open, and
     * PlayerPresenter also calls it when video info arrives.
     */
    public void setAdjustType(AdjustType adjustType) {
        VodFeatureConfig videoFeature = new VodDefaultConfig();
        videoFeature.setAdjustType(adjustType);
        player.initPlayer(videoFeature, context);
        registerListeners();
    }

    public void prepare(PlayerListener listener) {
        this.listener = listener;
    }

    /**
     * A null item is only logged, and the current playback goes on. Otherwise the previous play is
     * stopped and its counters cleared before the new item is set. openTime is taken just before
     * setMediaItem so onReady can measure the time to the first frame.
     */
    public void openVideo(MediaItem mediaItem, AdjustType adjustType, String source) {
        if (mediaItem == null) {
            Logger.error("PlayerController", "playerInfo is null ,can't open video ！！");
            return;
        }
        reset();
        setAdjustType(adjustType);
        playSource = source;
        openTime = TimeUtils2.getCurrentTime2();
        player.setMediaItem(mediaItem);
        PlayerReportCenter.getInstance().reportCheckpoint();
    }

    private void registerListeners() {
        if (player == null) {
            return;
        }
        // Each cast picks the listener interface that this object is registered under for that
        // setter.
        player.setReadyListener((PlayerListeners.OnReadyListener) this);
        player.setProgressListener((PlayerListeners.OnProgressListener) this);
        player.setStartListener((PlayerListeners.OnStartListener) this);
        player.setDecisionListener((PlayerListeners.OnDecisionListener) this);
        player.setSeekListener((PlayerEventListener.SeekBarListener) this);
    }

    public PlayerInfo getPlayerInfo() {
        return player.getPlayerProfile();
    }

    public int getCurrentPosition() {
        // Negative positions from the player are clamped, e.g. -1 becomes 0.
        int pos = player.getCurrentPosition();
        return pos < 0 ? 0 : pos;
    }

    public void pause() {
        player.pause();
    }

    public void stopReportTimer() {
        reportTimer.stop();
    }

    /**
     * Stops the player and the timer and clears the per-play flags and counters. startTime,
     * openTime, bufferType and bufferStartTime are left as they are; the next play overwrites
     * them.
     */
    public void reset() {
        player.stop();
        reportTimer.stop();
        firstFrameShown = false;
        errorOccurred = false;
        timerCount = 0;
        bufferEndCount = 0;
        bufferCount = 0;
        playSource = null;
    }

    /**
     * Sends nothing unless a first frame was shown. Play time is now minus startTime. The
     * COMPLETE_REPORT with the current stall count follows only when no error was handled in this
     * play.
     */
    public void reportStop() {
        if (!firstFrameShown) {
            Logger.debug("PlayerController", "first frame not start ,don’t need report stop event !");
            return;
        }
        PlayerReportCenter.getInstance().reportStop(
                TimeUtils2.getCurrentTime2() - startTime, 0, getCurrentPosition(), false);
        if (!errorOccurred) {
            PlayerReportCenter.getInstance().reportCdnF2(
                    ReportType.COMPLETE_REPORT, getCurrentPosition(),
                    bufferCount, player.getSourceIndex(), "200");
        }
    }

    @Override
    public void onPlaybackCompleted(PlayerControl playerControl) {
        // Passes the last buffering type to the listener, then resets, which stops the player and
        // the report timer.
        if (listener != null) {
            listener.onBuffering(bufferType);
        }
        reset();
    }

    @Override
    public boolean shouldHandle(PlayerControl playerControl, int what, String extra) {
        handleError(getErrorCode(what), what, extra);
        return false;
    }

    // 根据网络状态和播放器错误类型转换成点播错误码
    private String getErrorCode(int errorCode) {
        // Network state is checked first, so with no network the result is 2010206 whatever the
        // player code is.
        if (!NetworkUtils.isNetworkAvailable(AppContext.getContext())) {
            return "2010206";
        }
        // Example: player code 7002002 with the network up gives 2010306; any other code gives
        // 2010304.
        switch (errorCode) {
        case 7002001:
        case 7002002:
            return "2010306";
        default:
            return "2010304";
        }
    }

    /**
     * Marks the play as failed, lets the listener decide on a retry, sends the reports and stops
     * the player. With no listener, retry is false and the error is reported.
     */
    private void handleError(String errorCode, int errType, String errMsg) {
        errorOccurred = true;
        // 监听者未上报错误时表示已重试
        boolean retry = listener != null && !listener.shouldReportError(errorCode, !firstFrameShown);
        reportError(errorCode, errType, errMsg, retry);
        player.stop();
    }

    /**
     * A player error report goes out only when no retry is under way. Before the first frame the
     * failure goes out as an F1 report with code 302000 and !retry as its second flag. After the
     * first frame an F2 ERROR_REPORT carries the code from CDNErrorCode.
     */
    private void reportError(String code, int type, String msg, boolean retry) {
        if (!retry) {
            PlayerReportCenter.getInstance().reportPlayerError(null,
                    ErrorObjectFactory.createServerError(String.valueOf(type), msg, null,
                            PlaySession.getInstance().getPath(), null, code),
                    getCurrentPosition());
        }
        if (firstFrameShown) {
            String errCode = CDNErrorCode.getPlayerError(String.valueOf(type),
                    msg);
            PlayerReportCenter.getInstance().reportCdnF2(
                    ReportType.ERROR_REPORT, getCurrentPosition(), bufferCount,
                    player.getSourceIndex(), errCode);
        } else {
            PlayerReportCenter.getInstance().reportCdnF1Detailed(false, !retry, "302000",
                    0L, PlaySession.getInstance().getPath(), PlayStep.ACCESS_CACHE, player.getSourceIndex(),
                    player.getLastIP());
        }
    }

    @Override
    public void onBufferingStart(int type) {
        // The start time is recorded for every type so that onBufferingEnd can measure it. Only
        // type 2 after the first frame counts as a stall. The first stall of each interval sends a
        // BUFFER_REPORT: counts 1, 2 and 3 in one interval send a single report, at 1.
        bufferType = type;
        bufferStartTime = TimeUtils2.getCurrentTime2();
        Logger.debug("PlayerController", "onBufferingStart : type = " + type + ", mBufferStartTimeStamp = " + bufferStartTime);
        if (!firstFrameShown) {
            return;
        }

        if (type != 2) {
            return;
        }

        bufferCount++;
        if (bufferCount == 1) {
            PlayerReportCenter.getInstance().reportCdnF2(ReportType.BUFFER_REPORT, getCurrentPosition(),
                    bufferCount, player.getSourceIndex(), "200");
        }
    }

    @Override
    public void onBufferingEnd() {
        // Reports the time since the last onBufferingStart. If it began at 10000 and this runs at 10750,
        // 750 ms is sent. bufferEndCount goes out before the increment, so the first value is 0.
        long bufferEndTimeStamp = TimeUtils2.getCurrentTime2();
        long curPosition = getCurrentPosition();
        Logger.debug("PlayerController", "onBufferingEnd : endTime = " + bufferEndTimeStamp + ", curPosition = " + curPosition);
        PlayerReportCenter.getInstance().reportBuffer(bufferEndTimeStamp - bufferStartTime,
                bufferType, bufferEndCount, curPosition, false);
        bufferEndCount++;
    }

    @Override
    public void onBufferingTimeout(PlayerControl playerControl, int what, int extra) {
        // Handled as an error with fixed code 2010302. what is passed as the type and extra as the
        // message.
        handleError("2010302", what, String.valueOf(extra));
    }

    @Override
    public void onReady() {
        if (listener != null) {
            listener.onFirstFrame(playSource);
        }

        startTime = TimeUtils2.getCurrentTime2();
        firstFrameShown = true;
        reportTimer.start();
        long elapsed = startTime - openTime;
        PlayerReportCenter.getInstance().reportVideoView(false, elapsed);
        PlayerReportCenter.getInstance().reportCdnF1Detailed(true, true, "200",
                elapsed, PlaySession.getInstance().getPath(), PlayStep.ACCESS_CACHE,
                player.getSourceIndex(), player.getLastIP());
    }

    /**
     * The seek and percent callbacks are required by the listener interfaces and do nothing here.
     */
    @Override
    public void onSeekDragStart(long seekPosition) {

    }

    @Override
    public void onSeekDragEnd(long dragStartPosition, long dragEndPosition) {

    }

    @Override
    public void onBuffering(int percent) {

    }

    @Override
    public void onSeekToPreview() {
    }

    @Override
    public void onSeekToTail() {
    }

    /**
     * PlayerPresenter implements this. shouldReportError returns false when a retry has started,
     * which suppresses the player error report. Its firstFrame argument is true when no frame has
     * been shown yet.
     */
    public interface PlayerListener {
        boolean shouldReportError(String errorCode, boolean firstFrame);
        void onFirstFrame(String source);
        void onBuffering(int type);
    }

}
