/*
 * Wraps a player-framework controller for short-video playback and acts as its own listener for
 * readiness, progress, seek, buffering, decision and error events. It relays those events to an
 * optional PlayerCallback, sends playback statistics through ShortVideoReportCenter, and maps
 * voice commands onto player actions. The expected order is construct, attachView, openVideo, then
 * releasePlayer. releasePlayer sends the end-of-play reports and resets the counters so the next
 * openVideo starts a fresh session. hasFirstFrame, set in onReady, is state shared by most
 * methods: it decides whether stop, buffering and error reports take their after-first-frame form.
 */
package com.cyvenor.tv.shortvideo.controller;

import android.content.Context;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.Toast;

import com.cyvenor.tv.adapter.config.FlavorUtil;
import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.NetworkUtils;
import com.cyvenor.tv.base.core.TimeUtils2;
import com.cyvenor.tv.base.core.UriUtils;
import com.cyvenor.tv.base.core.activity.manager.BaseActivity;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.lib.coreplayer.event.PlayerControl;
import com.cyvenor.tv.lib.coreplayer.event.PlayerEventType;
import com.cyvenor.tv.lib.coreplayer.event.PlayerListeners;
import com.cyvenor.tv.lib.coreplayer.event.PlayerListeners.OnDecisionListener;
import com.cyvenor.tv.lib.coreplayer.event.PlayerListeners.OnProgressListener;
import com.cyvenor.tv.lib.coreplayer.event.PlayerListeners.OnReadyListener;
import com.cyvenor.tv.lib.coreplayer.event.PlayerListeners.OnStartListener;
import com.cyvenor.tv.lib.coreplayer.impl.ui.PlayerUiHelper;
import com.cyvenor.tv.lib.coreplayer.playerutil.AdjustType;
import com.cyvenor.tv.lib.function.view.GradientToast;
import com.cyvenor.tv.lib.reporter.player.cdn.CDNErrorCode;
import com.cyvenor.tv.lib.reporter.player.cdn.PlayStep;
import com.cyvenor.tv.lib.reporter.player.cdn.ReportType;
import com.cyvenor.tv.sdk.playerframework.PlayerFactory;
import com.cyvenor.tv.sdk.playerframework.control.PlayerEventListener.SeekBarListener;
import com.cyvenor.tv.sdk.playerframework.function.FunctionRegistry;
import com.cyvenor.tv.sdk.voice.base.VoiceServiceManager;
import com.cyvenor.tv.sdk.voice.base.listener.CommonPageVoiceListener;
import com.cyvenor.tv.sdk.voice.base.listener.IVodPlayPageVoiceListener;
import com.cyvenor.tv.shortvideo.R;
import com.cyvenor.tv.shortvideo.controller.config.ShortVideoFunctionProvider;
import com.cyvenor.tv.shortvideo.player.config.ShortVideoP2pConfig;
import com.cyvenor.tv.shortvideo.controller.config.ShortVideoPluginProvider;
import com.cyvenor.tv.shortvideo.data.constant.ShortVideoConfig;
import com.cyvenor.tv.shortvideo.data.model.PlayerModel;
import com.cyvenor.tv.shortvideo.report.PlaySession;
import com.cyvenor.tv.shortvideo.report.ShortVideoReportCenter;
import com.cyvenor.tv.live.util.RepeatHandler;
import com.cyvenor.tv.shortvideo.util.PlayReportUtil;
import com.cyvenor.tv.shortvideo.util.ShortVideoUtils;

/**
 * One instance serves as the listener for every player role, and the constructor registers it as
 * the voice listener under key "1003". That registration lasts until unregisterVoice is called;
 * releasePlayer does not remove it.
 */
public class PlayerController extends CommonPageVoiceListener implements PlayerListeners,
        OnProgressListener, OnStartListener,
        OnDecisionListener, OnReadyListener, SeekBarListener, IVodPlayPageVoiceListener {

    private static final String TAG_PLAYER = "PlayerController";
    private static final String TAG_MODULE = "ShortVodModule";

    private Context context;
    /**
     * Created once in the constructor and never reassigned, so every openVideo re-initializes this
     * same controller.
     */
    private com.cyvenor.tv.sdk.playerframework.control.PlayerController playerManager;
    private PlayerUiHelper playerUiHelper;
    /**
     * Set in onReady and cleared in releasePlayer. It gates the stop report, buffering counting,
     * the retry flag passed to onPlayerError and which CDN error report is sent.
     */
    private boolean hasFirstFrame;
    /**
     * Set by handleError and cleared on release. While it is true, reportPlayEnd skips the
     * COMPLETE_REPORT, since an ERROR_REPORT or failed CDNF1 report was already sent.
     */
    private boolean hasError;
    private long playStartTime;

    private PlayerCallback playerCallback;
    /**
     * -1 means unset. It is assigned only when preview is enabled in config, and the completion (onPlaybackCompleted)
     * treats only values above 0 as a preview.
     */
    private int previewTime = -1;
    /**
     * Start of the open-to-first-frame interval: opened at 1000 ms and ready at 2500 ms gives a
     * firstPlayDuration of 1500.
     */
    private long openTime;

    /**
     * Counts type-2 bufferings after the first frame within the current heartbeat window. Each
     * timer tick and each release reset it to 0.
     */
    private int bufferCount;

    /**
     * Index passed to reportBuffer. It grows on every buffering end, whatever the type and even
     * before the first frame, and resets only on release.
     */
    private int bufferEndCount;
    private long bufferStartTime;
    private int bufferType;

    /**
     * Sequence number of heartbeat reports, incremented after each tick.
     */
    private int reportCount;

    /**
     * Set to -1 once a drag is reported, so a second onSeekDragEnd without a new onSeekDragStart is not
     * reported again.
     */
    private long dragStartPosition;
    private int dragCount;
    private long dragStartTimeStamp;
    /**
     * True only while a voice recording paused playback, so the end of recording resumes only
     * playback that this class paused.
     */
    private boolean isRecordPaused;

    private boolean isFullScreen;
    /**
     * Heartbeat every 300000 ms (five minutes). onReady starts it and releasePlayer stops it.
     */
    private RepeatHandler reportTimer = new RepeatHandler() {

        @Override
        protected int getIntervalMillis() {
            return 300000;
        }

        @Override
        protected void onTick() {
            // Both reports read the current window's values, so reportCount and bufferCount are
            // advanced and cleared only after they are sent.
            ShortVideoReportCenter.getInstance().reportHeartBeat(reportCount, getCurrentPosition(), isPreviewFlag, playerManager.getAvailableBitrates());
            ShortVideoReportCenter.getInstance().reportCDNF2(ReportType.TIMER_REPORT, getCurrentPosition(), bufferCount, playerManager.getSourceIndex(), "200");
            reportCount++;
            bufferCount = 0;
        }
    };

    /**
     * Passed to nearly every report. Set through setPreviewFlag, cleared on release.
     */
    private boolean isPreviewFlag;

    public PlayerController(Context context) {
        this.context = context;
        playerManager = PlayerFactory.getInstance().createController();

        playerUiHelper = new PlayerUiHelper();
        // unregisterVoice removes the listener by this same key.
        VoiceServiceManager.registerVoiceListener("1003", this);
    }

    public void setFullScreen(boolean isFullScreen) {
        this.isFullScreen = isFullScreen;
    }

    public void attachView(ViewGroup mPlayerView) {
        playerManager.attachToContainer(mPlayerView);
    }

    /**
     * Runs on every openVideo, so both providers are registered and the player is initialized
     * again each time. Recommended videos (isRecVideo true) get P2P disabled; a null model leaves
     * the config's default.
     */
    private void setupPlayer(PlayerModel mPlayerModel, Rect adjustAreaRect) {
        registerPlayerFactories();
        ShortVideoP2pConfig p2pConfig = new ShortVideoP2pConfig();
        p2pConfig.setRenderView(new AdjustType(4, adjustAreaRect));
        if (mPlayerModel != null) {
            p2pConfig.setP2pEnabled(!mPlayerModel.isRecVideo());
        }
        playerManager.initPlayer(p2pConfig, context);
        // Listeners are bound only after initPlayer, so the callbacks attach to the freshly
        // initialized player.
        bindPlayerListeners();
    }

    public void updateLoadingTitle(String title) {
        Logger.i(TAG_PLAYER, "updateLoadingTitle : " + title);
        playerManager.setTitle(title);
    }

    /**
     * setupPlayer runs before the null check, so a null model still initializes the player but
     * sets no media.
     */
    public void openVideo(PlayerModel mPlayerModel, Rect adjustAreaRect) {
        setupPlayer(mPlayerModel, adjustAreaRect);
        if (mPlayerModel == null) {
            Logger.e(TAG_PLAYER, "playerModel is null ,can't open video ！！");
            return;
        }

        // Recorded before setMediaItem, so firstPlayDuration in onReady covers loading the media.
        openTime = TimeUtils2.getCurrentTime2();
        // When preview is off in config, previewTime keeps its earlier value and no tail position
        // is set.
        if (ShortVideoConfig.isShortVideoNeedPreview()) {
            previewTime = mPlayerModel.getPreviewTime();
            playerManager.setTailPosition(previewTime);
        }
        playerManager.setMediaItem(mPlayerModel.getPlayerInfo());
    }

    private void registerPlayerFactories() {
        FunctionRegistry.register(new ShortVideoFunctionProvider());
        FunctionRegistry.register(new ShortVideoPluginProvider());
    }

    /**
     * Each setter receives this same object, so one instance handles every event kind.
     */
    private void bindPlayerListeners() {
        if (playerManager == null) {
            return;
        }

        playerManager.setReadyListener((OnReadyListener) this);
        playerManager.setProgressListener((OnProgressListener) this);
        playerManager.setStartListener((OnStartListener) this);
        playerManager.setDecisionListener((OnDecisionListener) this);
        playerManager.setSeekListener((SeekBarListener) this);
        playerManager.setPlayerListeners(this);
    }

    public int getDuration() {
        return playerManager.getDuration();
    }

    /**
     * Negative framework positions are clamped to 0 (for example -1 becomes 0), so reports and
     * voice-seek arithmetic never see a negative position.
     */
    public int getCurrentPosition() {
        int currentTime = playerManager.getCurrentPosition();
        if (currentTime < 0) {
            return 0;
        }
        return currentTime;
    }

    /**
     * Clamped the same way as getCurrentPosition.
     */
    public int getBufferedPosition() {
        int bufferedPosition = playerManager.getBufferedPosition();
        if (bufferedPosition < 0) {
            return 0;
        }
        return bufferedPosition;
    }

    /**
     * Returns the framework's hasPlayer(), not its isPlaying(); isPlayerReady is the one that
     * returns the framework's isPlaying().
     */
    public boolean isPlaying() {
        return playerManager.hasPlayer();
    }

    public void pauseIfPlaying() {
        // Guarded by isPlaying, so pause and start are never issued to a player that is not
        // playing.
        if (playerManager.isPlaying() && playerManager.hasPlayer()) {
            playerManager.pause();
        }
    }

    /**
     * Calls start only when the framework's isPlaying() is true and hasPlayer() is false.
     */
    public void resumeIfPaused() {
        if (playerManager.isPlaying() && !playerManager.hasPlayer()) {
            playerManager.start();
        }
    }

    /**
     * pausePlayback/resumePlayback go through the framework's control-aware path, while
     * pausePlayer/resumePlayer call pause/start directly. playOrResume and pauseForRecord choose
     * between the two pairs by screen mode.
     */
    public void pausePlayback() {
        playerManager.pausePlayback();
    }

    public void resumePlayback() {
        playerManager.resumePlayback();
    }

    /**
     * The UI helpers act on whatever BaseActivity.currentActivity() returns at call time, not on
     * the constructor's context.
     */
    public void hideControls() {
        playerUiHelper.hideControls(BaseActivity.currentActivity());
    }

    public void showControls() {
        playerUiHelper.showControls(BaseActivity.currentActivity());
    }

    public void hideLoadingView() {
        playerUiHelper.hideLoadingView(BaseActivity.currentActivity());
    }

    public void showLoadingView() {
        playerUiHelper.showLoadingView(BaseActivity.currentActivity());
    }

    public void setScreenBrightness(float brightness, boolean goUp) {
        playerUiHelper.setScreenBrightness(brightness, BaseActivity.currentActivity(), goUp);
    }

    public void showSettings() {
        playerUiHelper.showSettings(BaseActivity.currentActivity());
    }

    public void hideSettings() {
        playerUiHelper.hideSettings(BaseActivity.currentActivity());
    }

    /**
     * Mirrors the flag into the shared PlaySession as its finished state. releasePlayer sets both
     * back to false.
     */
    public void setPreviewFlag(boolean previewFlag) {
        isPreviewFlag = previewFlag;
        PlaySession.getInstance().setFinished(isPreviewFlag);
    }

    public void pausePlayer() {
        playerManager.pause();
    }

    public void resumePlayer() {
        playerManager.start();
    }

    public boolean isPlayerReady() {
        return playerManager.isPlaying();
    }

    public void unregisterVoice() {
        VoiceServiceManager.unregisterVoiceListener("1003");
    }

    /**
     * reportPlayEnd runs first because it reads the position, duration and source index from the
     * player before stop. previewTime, openTime and the drag position are not reset here.
     */
    public void releasePlayer() {
        Logger.i(TAG_PLAYER, "release");
        reportPlayEnd();

        playerManager.removeListeners(this);
        playerManager.stop();
        reportTimer.stop();

        hasFirstFrame = false;
        hasError = false;
        isPreviewFlag = false;
        PlaySession.getInstance().setFinished(false);
        reportCount = 0;
        dragCount = 0;
        bufferEndCount = 0;
        bufferCount = 0;
        if (playerUiHelper != null) {
            playerUiHelper.release();
        }
    }

    public void stopPlayer() {
        playerManager.stop();
    }

    /**
     * Watched time is measured from first frame: ready at 10000 ms and released at 70000 ms
     * reports 60000.
     */
    private void reportPlayEnd() {
        if (!hasFirstFrame) {
            Logger.d(TAG_PLAYER, "first frame not start ,don’t need report stop event !");
            return;
        }

        ShortVideoReportCenter.getInstance().reportStop(TimeUtils2.getCurrentTime2() - playStartTime, 0, getCurrentPosition(), isPreviewFlag);

        if (FlavorUtil.isCHFlavor()) {
            PlayReportUtil.reportProgress(TimeUtils2.getCurrentTime2() - playStartTime, getCurrentPosition(), getDuration());
        }

        if (!hasError) {
            ShortVideoReportCenter.getInstance().reportCDNF2(ReportType.COMPLETE_REPORT, getCurrentPosition(), bufferCount,
                    playerManager.getSourceIndex(), "200");
        }

        // Uses the raw framework position, not the clamped getCurrentPosition.
        ShortVideoReportCenter.getInstance().reportShortVideoProgress(playerManager.getCurrentPosition());
    }

    public boolean dispatchKeyEvent(KeyEvent event) {
        return playerManager.dispatchKeyEvent(event);
    }

    public void setPlayerCallback(PlayerCallback playerCallback) {
        this.playerCallback = playerCallback;
    }

    public void setAdjustType(AdjustType adjustType) {
        playerManager.setAdjustType(adjustType);
    }

    public interface PlayerCallback {

        void onDurationChanged(int duration);

        boolean onPlayerError(String errCode, boolean cannotPlay, int what, String extra);

        void onPlayerEvent(PlayerEventType eventType, Object... arg);

        void onPlayStarted();

        void onPreviewFinished();

        boolean onVoiceLastVideo();

        boolean onVoiceNextVideo();

        boolean onVoicePageStop();

        boolean onVoiceStop();

        boolean onScreenModeChanged(boolean fullscreen);
    }


    /**
     * With preview configured, the callback hears onPreviewFinished before releasePlayer sends the
     * end reports and stops the player. Without preview configured, nothing happens.
     */
    @Override
    public void onSeekToTail() {
        if (ShortVideoConfig.isShortVideoNeedPreview()) {
            if (playerCallback != null) {
                playerCallback.onPreviewFinished();
            }

            releasePlayer();
        }
    }

    @Override
    public void onSeekDragStart(long pos) {
        dragStartPosition = pos;
        dragStartTimeStamp = TimeUtils2.getCurrentTime2();
        Logger.d(TAG_PLAYER, "onDragStart currentPlayPos : " + pos + ", mDragStartTimeStamp =" + dragStartTimeStamp);
    }

    @Override
    public void onSeekDragEnd(long currentPos, long targetPos) {
        Logger.d(TAG_PLAYER, "onDragEnd currentPlayPos: " + currentPos + ", targetPlayPos: " + targetPos);
        // Drag duration is wall-clock time from onSeekDragStart. dragCount is the zero-based index of
        // this drag in the session.
        if (dragStartPosition >= 0) {
            long draggedEndTime = TimeUtils2.getCurrentTime2();
            Logger.d(TAG_PLAYER, "onDragEnd draggedEndTime = " + draggedEndTime + ", mDragCount = " + dragCount + ", draggedTime = " + (draggedEndTime - dragStartTimeStamp));
            ShortVideoReportCenter.getInstance().reportDrag(draggedEndTime - dragStartTimeStamp, dragCount, dragStartPosition, targetPos, isPreviewFlag);
            dragStartPosition = -1;
            dragCount++;
        }
    }

    @Override
    public void onPlaybackCompleted(PlayerControl playerControl) {
        if (playerCallback != null) {
            if (previewTime > 0 && ShortVideoConfig.isShortVideoNeedPreview()) {
                onSeekToTail();
            } else {
                playerCallback.onDurationChanged(playerManager.getDuration());
            }
        }
    }

    @Override
    public boolean shouldHandle(PlayerControl playerControl, int what, String extra) {
        String errCode = getErrorCode(what);
        handleError(errCode, what, extra);
        return false;
    }

    public int getPreviewTime() {
        return previewTime;
    }

    /**
     * Network availability is checked first, so an offline device gets "2010206" even for what
     * 7002001. When online, 7002001 or 7002002 gives "2010306" and any other value gives
     * "2010304".
     */
    private String getErrorCode(int what) {
        if (!NetworkUtils.isNetworkAvailable(AppContext.getContext())) {
            return "2010206";
        }

        if (what == 7002001 || what == 7002002) {
            return "2010306";
        }

        return "2010304";
    }

    /**
     * The callback decides whether to retry; cannotPlay is true when no first frame was shown. The
     * error is reported while the player still holds its position and URL, and the player is
     * stopped whether or not a retry follows.
     */
    private void handleError(String errCode, int what, String extra) {
        hasError = true;
        boolean retry = playerCallback != null && playerCallback.onPlayerError(errCode, !hasFirstFrame, what, extra);
        reportError(errCode, what, extra, retry);
        playerManager.stop();

        if (!retry) {
            Logger.e(TAG_MODULE, "retry end !onPlayerError,errCode:" + errCode + ",what:" + what + ",extra:" + extra);
        }
    }

    /**
     * Before the first frame, a failed CDNF1 report is sent whose final flag is !isRetry. After
     * it, a CDNF2 ERROR_REPORT is sent carrying the module error derived from what and extra.
     */
    private void reportError(String errCode, int what, String extra, boolean isRetry) {
        ShortVideoReportCenter.getInstance().reportPlayerError(null, ShortVideoUtils.buildServerErrorFromRequest(PlaySession.getInstance(), errCode, what, extra), getCurrentPosition());
        if (hasFirstFrame) {
            // 业务异常，CDN异常也填入
            String moduleError = CDNErrorCode.getPlayerError("" + what, extra);
            ShortVideoReportCenter.getInstance().reportCDNF2(ReportType.ERROR_REPORT, getCurrentPosition(), bufferCount, playerManager.getSourceIndex(), moduleError);
        } else {
            ShortVideoReportCenter.getInstance().reportCDNF1WithProxy(false, !isRetry, "302000", 0L, PlaySession.getInstance().getAlbumId(),
                    PlayStep.ACCESS_CACHE, playerManager.getSourceIndex(), UriUtils.getHostFromUrl(playerManager.getUrl()));
        }
    }

    @Override
    public void onBufferingStart(int type) {
        // Type and start time are stored for every buffering, so the buffering end (onBufferingEnd) can measure it.
        // Only type 2 after the first frame is counted.
        bufferType = type;
        bufferStartTime = TimeUtils2.getCurrentTime2();
        Logger.d(TAG_PLAYER, "onBufferingStart : type = " + type + ", mBufferStartTimeStamp = " + bufferStartTime);

        if (!hasFirstFrame) {
            return;
        }
        if (bufferType != 2) {
            return;
        }

        bufferCount++;
        // Three stalls in one window send a single BUFFER_REPORT, and the next tick's TIMER_REPORT
        // carries the count 3.
        if (bufferCount == 1) {
            // count的功能是为了去重，故只有在第一次缓冲的时候才报
            ShortVideoReportCenter.getInstance().reportCDNF2(ReportType.BUFFER_REPORT, getCurrentPosition(), bufferCount, playerManager.getSourceIndex(), "200");
        }
    }

    @Override
    public void onSeekToPreview() {
        // no need to implement
    }

    @Override
    public void onBufferingEnd() {
        long currentTime = TimeUtils2.getCurrentTime2();
        long curPosition = getCurrentPosition();

        Logger.d(TAG_PLAYER, "onBufferingEnd : endTime = " + currentTime + ", curPosition = " + curPosition);
        ShortVideoReportCenter.getInstance().reportBuffer(currentTime - bufferStartTime, bufferType, bufferEndCount, curPosition, isPreviewFlag);
        bufferEndCount++;
    }

    @Override
    public void onBuffering(int percent) {
    }

    @Override
    public void onBufferingTimeout(PlayerControl playerControl, int what, int extra) {
        handleError("2010302", what, String.valueOf(extra));
    }

    @Override
    public boolean voiceSwitchDefinition(String resolutionName) {
        return false;
    }

    @Override
    public boolean voicePlay() {
        Logger.i(TAG_PLAYER, "voicePlay");
        return playOrResume(false);
    }


    @Override
    public void onReady() {
        if (playerCallback != null) {
            playerCallback.onPlayStarted();
        }
        playStartTime = TimeUtils2.getCurrentTime2();
        hasFirstFrame = true;
        reportTimer.start();
        long firstPlayDuration = (playStartTime - openTime);
        ShortVideoReportCenter.getInstance().reportVV(isPreviewFlag, firstPlayDuration);

        if (FlavorUtil.isCHFlavor()) {
            PlayReportUtil.reportCurrentPlay();
        }

        // Success form of the CDNF1 report; reportError sends the failure form when an error comes
        // before this point.
        ShortVideoReportCenter.getInstance().reportCDNF1WithProxy(true, true, "200", firstPlayDuration, PlaySession.getInstance().getAlbumId(),
                PlayStep.ACCESS_CACHE, playerManager.getSourceIndex(), UriUtils.getHostFromUrl(playerManager.getUrl()));
        ShortVideoReportCenter.getInstance().reportShortVideoPlay(isPreviewFlag);
    }

    @Override
    public void dispatchEvent(PlayerEventType playerEventType, Object... arg) {
        if (playerCallback != null) {
            this.playerCallback.onPlayerEvent(playerEventType, arg);
        }

    }

    @Override
    public boolean voicePause() {
        Logger.i(TAG_PLAYER, "voicePause");
        return pauseForRecord(false);
    }

    @Override
    public boolean onPageVoiceStop() {
        Logger.i(TAG_PLAYER, "onPageVoiceStop");
        if (this.playerCallback != null) {
            return playerCallback.onVoicePageStop();
        }
        return false;
    }

    @Override
    public boolean voiceForwardTo(String seconds) {
        Logger.i(TAG_PLAYER, "voiceForwardTo seconds = " + seconds);
        return voiceSeekTo(seconds, true);
    }

    @Override
    public boolean voiceBackwardTo(String seconds) {
        Logger.i(TAG_PLAYER, "voiceBackwardTo seconds = " + seconds);
        return voiceSeekTo(seconds, false);
    }

    @Override
    public boolean voiceForwardBy(String seconds) {
        Logger.i(TAG_PLAYER, "voiceForwardBy seconds = " + seconds);
        return voiceSeekBy(seconds, true);
    }

    @Override
    public boolean voiceBackwardBy(String seconds) {
        Logger.i(TAG_PLAYER, "voiceBackwardBy seconds = " + seconds);
        return voiceSeekBy(seconds, false);
    }

    @Override
    public boolean voiceStop() {
        Logger.i(TAG_PLAYER, "voiceStop");
        if (this.playerCallback != null) {
            return playerCallback.onVoiceStop();
        }
        return false;
    }

    @Override
    public boolean voiceLastVideo() {
        Logger.i(TAG_PLAYER, "voiceLastVideo");
        if (this.playerCallback != null) {
            return playerCallback.onVoiceLastVideo();
        }
        return false;
    }

    @Override
    public boolean voiceNextVideo() {
        Logger.i(TAG_PLAYER, "voiceNextVideo");
        if (this.playerCallback != null) {
            return playerCallback.onVoiceNextVideo();
        }
        return false;
    }

    @Override
    public boolean voicePickVideo(String episode) {
        Logger.i(TAG_PLAYER, "voicePickVideo  episode = " + episode);
        return false;
    }

    @Override
    public boolean voiceChangeScreenMode(boolean fullscreen) {
        if (playerCallback != null && isFullScreen != fullscreen) {
            return playerCallback.onScreenModeChanged(fullscreen);
        }
        return false;
    }

    @Override
    public boolean voiceRecordStateChanged(String state) {
        Logger.i(TAG_PLAYER, "voiceRecordStateChanged state=" + state + "--mIsRecordPause=" + isRecordPaused);
        if ("status_record_start".equals(state)) {
            if (playerManager != null && playerManager.hasPlayer()) {
                isRecordPaused = true;
                // Passing true forces a direct pause, even in full screen.
                pauseForRecord(true);
            }
        } else if ("status_record_end".equals(state)) {
            if (isRecordPaused) {
                isRecordPaused = false;
                // Forces start rather than resumePlayback, matching the direct pause taken at
                // record start.
                playOrResume(true);
            }
        }

        return true;
    }

    /**
     * Seeks to an absolute time in seconds. Returns true while the player plays, even when
     * the seek is refused with a toast.
     */
    private boolean voiceSeekTo(String seconds, boolean isSeekForward) {

        // Negative values are rejected and zero is allowed, so "0" seeks to the start.
        int intSeconds = ShortVideoUtils.parseIntSafe(seconds);
        if (intSeconds < 0) {
            Logger.i(TAG_PLAYER, "voiceBackwardTo seconds = " + seconds + " is invalid");
            return false;
        }
        if (playerManager != null && playerManager.isPlaying()) {
            boolean isSeekValid = true;
            // Only forward seeks are bounded. With "90" and a 60000 ms duration, 90000 exceeds it
            // and a toast is shown; backward seeks are sent unchecked.
            if (isSeekForward && (intSeconds * 1000 > getDuration())) {
                isSeekValid = false;
            }

            if (isSeekValid) {
                playerManager.seekTo(intSeconds * 1000);
            } else {
                GradientToast.makeToast(context,
                        context.getString(R.string.short_video_cannot_execute_voice_seek_command),
                        Toast.LENGTH_LONG).show();
            }
            return true;
        }
        Logger.e(TAG_PLAYER, "voiceBackwardTo Player has not init!!!");

        return false;
    }

    /**
     * Zero or negative amounts are rejected. The bounds are checked in whole seconds.
     */
    private boolean voiceSeekBy(String seconds, boolean isSeekForward) {
        int intSeconds = ShortVideoUtils.parseIntSafe(seconds);
        if (intSeconds <= 0) {
            Logger.i(TAG_PLAYER, "voiceBackwardBy seconds = " + seconds + " is invalid");
            return false;
        }
        if (playerManager != null && playerManager.isPlaying()) {
            // Truncates to whole seconds: a position of 45500 ms becomes 45.
            int curSeconds = getCurrentPosition() / 1000;
            boolean isSeekValid = true;
            if (isSeekForward) {
                // With a duration of 60000 ms (60 s) at 45 s, forward 20 gives 65 > 60 and is
                // refused; backward 50 gives -5 and is refused.
                if (curSeconds + intSeconds > getDuration() / 1000) {
                    isSeekValid = false;
                }
            } else {
                if (curSeconds - intSeconds < 0) {
                    isSeekValid = false;
                }
            }
            if (isSeekValid) {
                // Full screen uses the framework's relative seekBy. The windowed case computes an
                // absolute target, e.g. 45500 + 10 × 1000 = 55500.
                if (isFullScreen) {
                    playerManager.seekBy(isSeekForward, intSeconds * 1000);
                } else {
                    playerManager.seekTo(getCurrentPosition() + (isSeekForward ? intSeconds : -intSeconds) * 1000);
                }
            } else {
                GradientToast.makeToast(context,
                        context.getString(R.string.short_video_cannot_execute_voice_seek_command),
                        Toast.LENGTH_LONG).show();
            }
            return true;
        }
        Logger.e(TAG_PLAYER, "voiceBackwardBy Player has not init!!!");

        return false;
    }

    /**
     * 继续播放
     *
     * @param forceResume true：直接继续播放；false：全屏时通过带控件的方式继续播放
     */
    private boolean playOrResume(boolean forceResume) {
        if (playerManager == null) {
            return false;
        }
        // Returns false only when there is no playerManager; otherwise true even if start has no
        // effect.
        if (forceResume || !isFullScreen) {
            playerManager.start();
        } else {
            playerManager.resumePlayback();
        }
        return true;
    }

    /**
     * Hides the overlay first and stores the argument in isRecordPaused. Pausing happens only when
     * hasPlayer() is true, yet true is returned either way. A recording always pauses directly; a
     * voice pause in full screen uses pausePlayback.
     */
    private boolean pauseForRecord(boolean resume) {
        if (playerManager == null) {
            return false;
        }
        playerManager.hideOverlay();
        isRecordPaused = resume;
        if (playerManager != null && playerManager.hasPlayer()) {
            boolean forcePause = false;
            if (resume) {
                forcePause = true;
            } else if (!isFullScreen) {
                forcePause = true;
            }
            if (forcePause) {
                playerManager.pause();
            } else {
                playerManager.pausePlayback();
            }
        }
        return true;
    }

}
