/*
 * Wraps a library video view behind PlayerOperations. It builds the view inside a scaling
 * container under a caller's parent and opens a source described by PlayParams. It turns the
 * view's callbacks into PlayerEventType events for the registered PlayerListeners, and sizes the
 * surface from the display settings and the video's pixel size or aspect ratio. Three int fields
 * carry state: playState is what the view is doing, targetState is what callers last asked for,
 * and pendingState is what audio focus should restore. A main-looper Handler runs the delayed
 * timeout, stop and buffering-start messages. attachContext and setPlayerConfig must come before
 * attachToContainer, which reads config without a null check, and setDataSource comes after.
 */
package com.cyvenor.tv.lib.coreplayer.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.rallerel.media.alpha.MgtvAlphaVideoView;
import com.rallerel.media.player.MgtvMediaPlayer;
import com.rallerel.media.player.MgtvPlayerListener;
import com.rallerel.media.player.smooth.SmoothMediaSource;
import com.rallerel.media.report.ReportParams;
import com.rallerel.media.widget.IVideoView;
import com.rallerel.media.widget.MgtvVideoView;
import com.cyvenor.tv.base.core.ChannelUtils;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.lib.baseview.ScaleFrameLayout;
import com.cyvenor.tv.lib.baseview.ScaleManager;
import com.cyvenor.tv.lib.coreplayer.config.FlaggedPlayerConfig;
import com.cyvenor.tv.lib.coreplayer.config.PlayerConfigHolder;
import com.cyvenor.tv.lib.coreplayer.config.bean.QualitySourceExtra;
import com.cyvenor.tv.lib.coreplayer.config.bean.QualitySourceInfo;
import com.cyvenor.tv.lib.coreplayer.event.PlayerEventType;
import com.cyvenor.tv.lib.coreplayer.event.PlayerListeners;
import com.cyvenor.tv.lib.coreplayer.event.PlayerOperations;
import com.cyvenor.tv.lib.coreplayer.impl.model.PlayParams;
import com.cyvenor.tv.lib.coreplayer.p2p.P2pManager;
import com.cyvenor.tv.lib.coreplayer.playerutil.AdjustType;
import com.cyvenor.tv.lib.coreplayer.playerutil.DeviceChecker;
import com.cyvenor.tv.lib.coreplayer.playerutil.DisplayUtils;
import com.cyvenor.tv.lib.coreplayer.playerutil.NetworkWatcher;
import com.cyvenor.tv.lib.coreplayer.playerutil.PlayerUtils;

import java.io.IOException;
import java.security.InvalidParameterException;

/**
 * Stateful adapter: one instance drives a single view at a time, and setTrackInfo tears it down so
 * the view is detached and listeners are dropped.
 */
public class BaseInVideoView implements PlayerOperations {

    /**
     * Handler message codes; the timeout and buffering-start messages carry their value in arg1.
     */
    private static final int TIMEOUT_MESSAGE = 1;
    private static final int STOP_MESSAGE = 2;
    private static final int BUFFER_START_MESSAGE = 3;

    /**
     * isInPlaybackState treats PREPARED, PLAYING, PAUSED and COMPLETED as playback states, and
     * ERROR, IDLE and PREPARING as not.
     */
    private static final int ERROR_STATE = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_COMPLETED = 5;

    /**
     * The identity hash in the tag lets log lines from several instances be told apart.
     */
    private final String TAG = "BaseInVideoView@" + Integer.toHexString(hashCode());
    protected IVideoView videoView;

    protected Context context;

    protected FlaggedPlayerConfig config;

    private PlayParams playParams;

    private ViewGroup parentView;

    private PlayerStrategy player;

    /**
     * Start offset in ms, handed to the view once in setVideoSource and then zeroed;
     * seekToPosition also stores a failed seek target here.
     */
    private int startPosMs;

    private boolean startWhenPrepared;

    /**
     * One-shot latch set by stop(). isAdPlaying returns it and onPlayerError reports it as the
     * isAd flag; resetState and openVideo clear it.
     */
    private boolean timedOut;

    private boolean isPrepared;

    /**
     * Gates both start() and updateSurfaceSize; it becomes true on prepare or on the first
     * non-zero size report.
     */
    private boolean videoSizeMeasured;

    private PlayerListeners eventListener;

    /**
     * Sizing rule for the surface, taken from config.getRenderer() unless customRatioEnabled is
     * set, or given directly through setAdjustType.
     */
    private AdjustType displayParams;

    private int videoWidth;

    private int videoHeight;

    /**
     * Aspect ratio from the player strategy, refreshed on each size change; getAutoSize prefers it
     * over the pixel size unless it is null, 1:1 or has a zero part.
     */
    private MgtvMediaPlayer.Ratio ratio;

    private ScaleFrameLayout playViewContainer;

    protected MgtvMediaPlayer.DataSourceInfo dataSourceInfo;

    /**
     * Set through setMute; while true, setPlayerConfig keeps the current displayParams. resetState
     * clears it, so it lasts only until the next setDataSource.
     */
    private boolean customRatioEnabled;

    private NetworkWatcher networkWatcher;

    /**
     * In preload mode, buffering events, audio focus requests and the start on size change are
     * skipped, and setDataSource schedules no timeout.
     */
    private boolean preLoadMode;

    private int playState = STATE_IDLE;

    protected int targetState = STATE_IDLE;

    /**
     * Written by the audio focus listener on loss and by setDataSource with a raw int; on focus
     * gain only the value STATE_PLAYING restarts playback.
     */
    private int pendingState = STATE_IDLE;

    /**
     * Bound to the main looper, so timeout, stop and buffering-start work, and the errors posted
     * by handleError, run on the UI thread after the current call returns.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TIMEOUT_MESSAGE:
                    onPlayerTimeout(msg.arg1);
                    break;

                case STOP_MESSAGE:
                    stop();
                    break;

                case BUFFER_START_MESSAGE:
                    onPlayerBufferStart2(msg.arg1);
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * On transient or full loss the current playState is saved and playback paused, which also
     * sets targetState to PAUSED and dispatches a pause event. On gain it restarts only if the
     * saved state was PLAYING. Other focus changes fall into the default branch and are ignored.
     */
    private AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {

        @Override
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                case AudioManager.AUDIOFOCUS_LOSS:
                    pendingState = playState;
                    pause();
                    break;
                case AudioManager.AUDIOFOCUS_GAIN:
                    if (pendingState == STATE_PLAYING) {
                        start();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Package-private, so instances can be created only from inside this package.
     */
    BaseInVideoView() {
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {

    }

    /**
     * Returns the strategy's flow byte count, or 0 when no strategy exists; resetState zeroes the
     * counter and drops the strategy.
     */
    @Override
    public long getStartTime() {
        if (player == null) {
            return 0;
        }
        return player.getFlowBytes();
    }

    @Override
    public void setMute(boolean isMute) {
        // The mute flag is stored as customRatioEnabled, which only setPlayerConfig reads.
        customRatioEnabled = isMute;
    }

    @Override
    public void setPlayerConfig(FlaggedPlayerConfig config) {
        // A null config is stored as is; addPlayView and createPlayView later dereference it.
        this.config = config;
        if (config != null && !customRatioEnabled) {
            this.displayParams = config.getRenderer();
        }
    }

    /**
     * Routes hardware volume keys to the music stream when the context is an Activity, resets all
     * three states, and starts a network watcher whose timeout reports an error through
     * handleErrorCode.
     */
    @Override
    public void attachContext(Context context) {
        Logger.info(TAG, "----->init  player.");
        this.context = context;

        if (context instanceof Activity) {
            ((Activity) this.context).setVolumeControlStream(AudioManager.STREAM_MUSIC);
        }

        playState = STATE_IDLE;
        targetState = STATE_IDLE;
        pendingState = STATE_IDLE;

        initNetworkWatcher();
    }

    @Override
    public void attachToContainer(ViewGroup parentView) {

        // The old player is reset and released and its view detached first, so addPlayView()
        // always builds a new view on this path.
        resetVideoView();
        releaseVideoView();
        clearPlayView();

        // Assigned after clearPlayView because clearPlayView sets parentView to null.
        this.parentView = parentView;

        addPlayView();
    }

    @Override
    public void setDataSource(PlayParams playParams) {
        // resetState drops the previous strategy, playParams and start offset before the new
        // source is read.
        resetState();
        playState = STATE_IDLE;
        pendingState = STATE_IDLE;
        targetState = STATE_IDLE;

        if (playParams == null) {
            // With null params the instance is left idle with no view source and no timeout.
            return;
        }
        // 是否准备好立即播放
        this.startWhenPrepared = playParams.isStartWhenPrepared();
        // Only a positive offset is taken; otherwise startPosMs stays at the 0 that resetState
        // just set.
        if (playParams.getStartPosMs() > 0) {
            this.startPosMs = playParams.getStartPosMs();
        }
        if (!playParams.isPreload()) { //预加载模式不启动超时
            // Scheduled before openVideo, so an empty URL that makes openVideo return early still
            // ends in a timeout error once the delay passes.
            scheduleTimeout(playParams.getTimeout());
        }
        // Kept even if openVideo bails out, because setQualitySource copies its video and file
        // formats.
        dataSourceInfo = playParams.getDataSourceInfo();
        openVideo(playParams);

    }

    /**
     * Sends STOP_MESSAGE so stop() runs on the main thread, not on the caller's thread.
     */
    void postTimeoutMessage() {
        handler.sendEmptyMessage(STOP_MESSAGE);
    }

    /**
     * A timeout of zero or less schedules nothing. Each call adds a new message without removing
     * earlier ones, and removeMessages(TIMEOUT_MESSAGE) cancels all of them together.
     */
    private void scheduleTimeout(int timeout) {
        if (timeout > 0) {
            final Message message = Message.obtain();
            message.what = TIMEOUT_MESSAGE;
            message.arg1 = timeout;
            handler.sendMessageDelayed(message, timeout);
        }
    }

    /**
     * Only for a definition change, it marks the report's end target. It needs playParams, so
     * releaseInternal must call it before resetState clears them.
     */
    private void reportChangeDefinition(PlayerUtils.PlayEndReason reason) {
        if (reason != PlayerUtils.PlayEndReason.CHANGE_DEFINITION) {
            return;
        }
        if (videoView == null || playParams == null) {
            return;
        }
        ReportParams params = playParams.getReportParams();
        if (params == null) {
            return;
        }
        if (params.getEnd() != null) {
            params.getEnd().setTarget(ReportParams.End.Target.CHANGE_DEFINITION);
        }
    }

    /**
     * Starts only when the view is in a playback state, not already playing, and its size is
     * known. In every case targetState becomes PLAYING, so a call made while PREPARING is replayed
     * by onPrepared2 or onVideoSizeChanged2; for example start() during preparation followed by a
     * size report whose target is not PAUSED calls start() again, which then succeeds.
     */
    @Override
    public void start() {
        boolean inPlayback = isInPlaybackState();
        Logger.info(TAG, "----->start, isInPlaybackState: " + inPlayback + " ,mCurrentState: "
                + playState + " ,mIsVideoSizeMeasured: " + videoSizeMeasured);

        if (inPlayback && playState != STATE_PLAYING && videoSizeMeasured) {
            requestAudioFocus();

            startPlayer();

            Logger.info(TAG, "----->start, success.");
            // Set to PLAYING even if startPlayer swallowed an exception from the view.
            playState = STATE_PLAYING;

            dispatchEvent(PlayerEventType.EVENT_TYPE_START);
        }
        targetState = STATE_PLAYING;
    }

    /**
     * Pauses only when the view reports it is playing, and playState changes only if pause() does
     * not throw. targetState is set to PAUSED and the pause event is dispatched even when nothing
     * was paused.
     */
    @Override
    public void pause() {
        boolean inPlayback = isInPlaybackState();
        Logger.info(TAG, "----->pause, isInPlaybackState:" + inPlayback);
        if (inPlayback && videoView != null && videoView.isPlaying()) {
            try {
                videoView.pause();
                playState = STATE_PAUSED;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        targetState = STATE_PAUSED;
        dispatchEvent(PlayerEventType.EVENT_TYPE_PAUSE);
    }

    /**
     * Resets the view and clears data but keeps the view attached, the handler messages other than
     * the timeout, and the event listener; setTrackInfo does the full teardown.
     */
    @Override
    public void release() {
        resetPlayer();
    }

    /**
     * Full teardown through releaseInternal. Afterwards the view is detached and the listener
     * cleared, so attachToContainer and setDataSource are needed again before playback.
     */
    @Override
    public void setTrackInfo(PlayerUtils.PlayEndReason reason) {
        releaseInternal(reason);
    }

    /**
     * Applies at once only if the video size is already known; otherwise updateSurfaceSize returns
     * and the value is used on the next resize.
     */
    @Override
    public void setAdjustType(AdjustType displayParams) {
        this.displayParams = displayParams;
        updateSurfaceSize();
    }

    @Override
    public void seekTo(int position) {
        // Passes false as the second doSeek flag, which reaches the view as its
        // seek-when-playback-end argument.
        seekToPosition(position, false);
    }

    @Override
    public boolean hasPlayer() {
        return videoView != null;
    }

    @Override
    public boolean isPlaying() {
        if (videoView == null) {
            return false;
        }
        return isInPlaybackState() && videoView.isPlaying();
    }

    @Override
    public boolean isPrepared() {
        return isPrepared;
    }

    @Override
    public int getCurrentPosition() {
        // Returns -1 outside a playback state.
        return isInPlaybackState() ? videoView.getCurrentPosition() : -1;
    }

    @Override
    public int getDuration() {
        // A positive duration override wins in any state; with an override of 60000 this returns
        // 60000 even while preparing. Without one it returns the view's duration in a playback
        // state, else -1.
        return playParams != null && playParams.getDurationOverride() > 0 ?
                playParams.getDurationOverride() : (isInPlaybackState() ? videoView.getDuration() : -1);
    }

    @Override
    public int getBufferedPosition() {
        // Returns the view's current playback position, not a buffered amount, and 0 when idle or
        // preparing; onPlayerError reads it before releasing.
        return videoView == null || playState == STATE_IDLE || playState == STATE_PREPARING ?
                0 : videoView.getCurrentPosition();
    }

    @Override
    public int getCurrentPositionUnsafe() {
        return videoView == null || playState == STATE_IDLE || playState == STATE_PREPARING ?
                0 : videoView.getCurrentPositionUnsafe();
    }

    @Override
    public void setPlayerListeners(PlayerListeners listeners) {
        this.eventListener = listeners;
    }

    public boolean isInPlaybackState() {
        return videoView != null &&
                playState != ERROR_STATE &&
                playState != STATE_IDLE &&
                playState != STATE_PREPARING;
    }

    @Override
    public String getLastIP() {
        if (videoView == null) {
            return null;
        }
        return videoView.getLastIP();
    }

    @Override
    public void stop() {
        if (timedOut) {
            return;
        }
        timedOut = true;
        handler.removeMessages(STOP_MESSAGE);
        onFirstFrame();
    }

    @Override
    public boolean isAdPlaying() {
        return timedOut;
    }

    @Override
    public void setSpeed(float speed) {
        if (videoView != null) {
            videoView.setPlaybackSpeed(speed);
        }
    }

    @Override
    public void setDisplayMode(int displayMode) {
        pendingState = displayMode;
    }

    /**
     * Ignores a missing view and null or empty data. The quality is passed on as a decimal string,
     * and isSwitchQuality picks the smooth key-frame setter over the plain key-info setter.
     */
    @Override
    public void setDrmInfo(boolean isSwitchQuality, byte[] drmData, String vid, int def) {
        if (videoView == null || drmData == null || drmData.length <= 0) {
            return;
        }
        String defStr = "" + def;
        Logger.debug(TAG, "----->setSeekKeyFrame ,len:" + drmData.length
                + ",vid:" + vid
                + ",quality:" + def
                + ",isSwitchQuality:" + isSwitchQuality);
        if (isSwitchQuality) {
            videoView.setSmoothKeyFrameInfo(drmData, vid, defStr);
        } else {
            videoView.setKeyInfoData(drmData, vid, defStr);
        }
    }

    @Override
    public void setQualitySource(QualitySourceInfo qualitySourceInfo) {
        if (videoView == null) {
            return;
        }

        Logger.info(TAG, "----->switchQuality:" + qualitySourceInfo);

        // isPlaying() here means in playback and playing, so a paused player is started before
        // switching.
        if (!isPlaying()) {
            start();
        }

        // The data set below is cast to QualitySourceExtra by the smooth-switch listener
        // callbacks.
        SmoothMediaSource smoothMediaSource = new SmoothMediaSource(
                0, qualitySourceInfo.getUrl());

        // Formats are copied from the source given to setDataSource, so a switch keeps the same
        // video and file format.
        if (dataSourceInfo != null) {
            smoothMediaSource.setVideoFormat(dataSourceInfo.getVideoFormat());
            smoothMediaSource.setFileFormat(dataSourceInfo.getFileFormat());
        }
        smoothMediaSource.setLastRetry(qualitySourceInfo.isLastRetry());
        smoothMediaSource.setData(qualitySourceInfo.getExtra());
        smoothMediaSource.setDef("" + qualitySourceInfo.getQuality());
        if (playParams != null) {
            smoothMediaSource.setVid(playParams.getVid());
        }
        videoView.switchSmoothSource(smoothMediaSource);
    }

    @Override
    public void setLooping(boolean isPreLoadMode) {
        // Stores the flag as preLoadMode. Turning it off starts the view's decoder, schedules
        // another timeout from playParams, and resizes the surface.
        Logger.info(TAG, "----->setPreLoadMode , enable: " + isPreLoadMode);
        this.preLoadMode = isPreLoadMode;

        if (!isPreLoadMode && videoView != null) {
            videoView.startAVDecoder();
        }

        if (playParams != null) {
            scheduleTimeout(playParams.getTimeout());
        }

        updateSurfaceSize();
    }

    /**
     * Events are dropped while no listener is set, including every event after releaseInternal.
     */
    void dispatchEvent(PlayerEventType type, Object... objects) {
        if (eventListener != null) {
            eventListener.dispatchEvent(type, objects);
        }
    }

    // 暂停、播放完成或特定错误码时不弹错误窗口
    protected boolean handleErrorCode(int what, String erStr) {
        // The dialog flag and the report flag always get the same value; for example any error
        // while PAUSED or COMPLETED passes false for both.
        boolean canShowError = playState != STATE_PAUSED && playState != STATE_COMPLETED;
        // These two codes suppress the dialog and report in every state.
        if (what == 7000109 || what == 7000009) {
            canShowError = false;
        }
        return onPlayerError(what, erStr, canShowError, canShowError);
    }

    protected boolean onPlayerError(int what, String extra, boolean isCanShowErrorDialog,
                                    boolean isReportError) {

        Logger.info(TAG, "----->onPlayerError , what: " + what + " , extra: " + extra);

        // The latch and position are read before release(), because resetState clears timedOut and
        // the view reset changes what position would be read.
        boolean isAd = timedOut;

        int position = getBufferedPosition();

        release();

        // Set after release(), which leaves the state fields untouched, so the instance ends in
        // ERROR until the next setDataSource.
        playState = ERROR_STATE;
        targetState = ERROR_STATE;

        dispatchEvent(PlayerEventType.EVENT_TYPE_ERROR, what, extra, position, isAd,
                isCanShowErrorDialog, isReportError);
        // Always returns true to the view's error listener.
        return true;
    }

    /**
     * Buffering start is reported 500 ms late so short stalls stay silent; skipped in preload
     * mode.
     */
    protected void scheduleBufferStart(int type) {
        if (preLoadMode) {
            return;
        }
        final Message message = Message.obtain();
        message.what = BUFFER_START_MESSAGE;
        message.arg1 = type;
        handler.sendMessageDelayed(message, 500L);
    }

    private void onPlayerBufferStart2(int type) {
        Logger.info(TAG, "----->onPlayerBufferStart , type: " + type);
        dispatchEvent(PlayerEventType.EVENT_TYPE_BUFFERING_START, type);
    }

    protected void onPlayerBufferEnd() {
        if (preLoadMode) {
            return;
        }
        Logger.info(TAG, "----->onPlayerBufferEnd ");
        // A pending start means the stall lasted under 500 ms, so the start is cancelled and no
        // end is sent. For example a stall from 0 to 300 ms dispatches nothing, while one from 0
        // to 800 ms dispatches START at 500 and END at 800.
        if (handler.hasMessages(BUFFER_START_MESSAGE)) {
            handler.removeMessages(BUFFER_START_MESSAGE);
        } else {
            dispatchEvent(PlayerEventType.EVENT_TYPE_BUFFERING_END);
        }
    }

    protected void onPlayerBufferUpdate(int percent) {
        if (preLoadMode) {
            return;
        }
        dispatchEvent(PlayerEventType.EVENT_TYPE_BUFFERING_UPDATE, percent);
    }

    /**
     * The strategy may claim the completion first through handleErrorEvent; only when it does not
     * is the state set to COMPLETED and the event dispatched. doSeek calls this with -1, -1 for a
     * seek past the end.
     */
    private void onCompletion2(int ret, int extra) {
        Logger.info(TAG, "----->onPlayerCompletion ");
        if (player != null && player.handleErrorEvent(ret, extra)) {
            return;
        }
        playState = STATE_COMPLETED;
        targetState = STATE_COMPLETED;
        dispatchEvent(PlayerEventType.EVENT_TYPE_COMPLETED);
    }

    /**
     * Always returns true to the view's listener.
     */
    private boolean onBufferTimeout(int what, int extra) {
        Logger.info(TAG, "----->onPlayerBufferTimeout , what: " + what + " , extra: " + extra);
        dispatchEvent(PlayerEventType.EVENT_TYPE_BUFFERING_TIMEOUT, what, extra);
        return true;
    }

    private void onSeekComplete2() {
        Logger.info(TAG, "----->onPlayerSeekComplete ");
        dispatchEvent(PlayerEventType.EVENT_TYPE_SEEK_COMPLETED);
    }

    /**
     * Source-change start, success and failure are forwarded as events with the URL and the view's
     * what and extra codes.
     */
    private void onSwitchSourceStart(String url, int what, int extra) {
        Logger.debug(TAG, "----->onPlayerSwitchSourceStart , url: " + url + ", what: " + what + " , extra: " + extra);
        dispatchEvent(PlayerEventType.EVENT_TYPE_SWITCH_SOURCE_START, url, what, extra);
    }

    private void onSwitchSourceComplete(String url, int what, int extra) {
        Logger.debug(TAG, "----->onPlayerSwitchSourceComplete , url: " + url + ", what: " + what + " , extra: " + extra);
        dispatchEvent(PlayerEventType.EVENT_TYPE_SWITCH_SOURCE_COMPLETED, url, what, extra);
    }

    private void onSwitchSourceFailed(String url, int what, int extra) {
        Logger.debug(TAG, "----->onPlayerSwitchSourceFailed , url: " + url + ", what: " + what + " , extra: " + extra);
        dispatchEvent(PlayerEventType.EVENT_TYPE_SWITCH_SOURCE_FAILED, url, what, extra);
    }

    private void onTsSkip2() {
        Logger.info(TAG, "----->onPlayerSkipTs ");
        dispatchEvent(PlayerEventType.EVENT_TYPE_SKIP_TS);
    }

    /**
     * A successful seek clears startPosMs; a rejected or failed one keeps the requested position
     * there.
     */
    private void seekToPosition(int msec, boolean accurate) {
        if (doSeek(msec, accurate)) {
            this.startPosMs = 0;
        } else {
            this.startPosMs = msec;
        }
    }

    private void onPrepared2() {
        if (videoView == null) {
            Logger.info(TAG, "----->onPlayerPrepared, mVideoView == null");
            return;
        }
        // videoSizeMeasured is set here too, so start() can succeed before any size report
        // arrives.
        playState = STATE_PREPARED;
        isPrepared = true;
        videoSizeMeasured = true;
        boolean isResumeWhenPrepared = false;
        Logger.info(TAG, "----->onPlayerPrepared,mIsNeedStartWhenPrepared:" + this.startWhenPrepared
                + ",mTargetState:" + targetState);
        // With start-when-prepared and a PAUSED target, playback is not started, the timeout is
        // cancelled and the event reports the resume flag. Without start-when-prepared the timeout
        // is also cancelled. When start() is called here the timeout stays scheduled.
        if (startWhenPrepared) {
            if (targetState == STATE_PAUSED) {
                isResumeWhenPrepared = true;
                handler.removeMessages(TIMEOUT_MESSAGE);
            } else {
                start();
            }
        } else {
            handler.removeMessages(TIMEOUT_MESSAGE);
        }

        // player is set in openVideo before setVideoSource, and resetState clears the view's
        // listeners first, so this normally sees a live strategy.
        player.onPrepared();
        dispatchEvent(PlayerEventType.EVENT_TYPE_PREPARED, 0, 0, isResumeWhenPrepared);
    }

    private void onVideoSizeChanged2() {
        Logger.info(TAG, "----->onPlayerVideoSizeChanged, mVideoView:" + getVideoViewTag());
        // The size is read from the view, not the callback arguments, and the event is dispatched
        // even with zeros; a zero side stops before any state changes.
        int width = 0, height = 0;
        if (videoView != null) {
            width = videoView.getVideoWidth();
            height = videoView.getVideoHeight();
        }
        dispatchEvent(PlayerEventType.EVENT_TYPE_VIDEO_SIZE_CHANGED, width, height);
        if (width == 0 || height == 0) {
            return;
        }

        this.videoWidth = width;
        this.videoHeight = height;

        this.ratio = getPlayerRatio();

        videoSizeMeasured = true;

        // In preload mode the size and ratio are stored, but the surface is not resized and
        // playback not started.
        if (preLoadMode) {
            return;
        }

        updateSurfaceSize();
        // Starts unless the caller's last request was pause.
        if (targetState != STATE_PAUSED) {
            start();
        }
    }

    /**
     * Forwards the info code to the strategy, then to the listeners; always returns true.
     */
    private boolean handleInfo2(int what, int extra) {
        Logger.debug(TAG, "----->onPlayerInfo , what: " + what + " , extra: " + extra);
        if (player != null) {
            player.handleEvent(what, extra);
        }
        dispatchEvent(PlayerEventType.EVENT_TYPE_ONINFO, what, extra);
        return true;
    }

    /**
     * 重置数据与状态
     */
    private void resetState() {
        startPosMs = 0;
        startWhenPrepared = false;
        isPrepared = false;
        videoSizeMeasured = false;
        dataSourceInfo = null;
        customRatioEnabled = false;
        timedOut = false;
        preLoadMode = false;

        videoHeight = 0;
        videoWidth = 0;
        ratio = null;
        playParams = null;

        handler.removeMessages(TIMEOUT_MESSAGE);

        if (player != null) {
            player.resetFlowStatistic();
            player = null;
        }
    }

    /**
     * Reached only through stop() here; it resizes the surface, cancels the timeout and dispatches
     * the first-frame event.
     */
    private void onFirstFrame() {
        Logger.info(TAG, "----->onPlayerFirstFrame ");
        updateSurfaceSize();
        handler.removeMessages(TIMEOUT_MESSAGE);
        dispatchEvent(PlayerEventType.EVENT_TYPE_FIRST_FRAME);
    }

    /**
     * resetVideoView detaches the listeners before resetting the view, then per-source data is
     * cleared; the view stays attached.
     */
    private void resetPlayer() {
        Logger.info(TAG, "----->reset ");
        resetVideoView();
        resetState();
    }

    /**
     * Order matters: the report is marked while playParams still exist, then data, view and states
     * are cleared. Focus is abandoned before its listener is dropped, and every handler message
     * and posted error runnable is removed. The view is detached and the event listener cleared
     * last.
     */
    private void releaseInternal(PlayerUtils.PlayEndReason reason) {
        Logger.info(TAG, "----->release , mVideoView:" + getVideoViewTag() + ", videoType:" + getVideoType2());

        reportChangeDefinition(reason);

        resetState();

        resetVideoView();

        releaseVideoView();

        playState = STATE_IDLE;

        pendingState = STATE_IDLE;

        targetState = STATE_IDLE;

        abandonAudioFocus2();

        audioFocusListener = null;

        handler.removeCallbacksAndMessages(null);

        if (networkWatcher != null) {
            networkWatcher.stop();
        }
        clearPlayView();

        eventListener = null;
    }

    /**
     * 打开视频进行播放
     *
     * @param playParams 播放参数对象
     */
    private void openVideo(PlayParams playParams) {
        if (StringUtils2.isEmpty(playParams.getPlayUrl())) {
            Logger.info(TAG, "----->openVideo not ready,try later: mPlayUrl is null.");
            return;
        }
        this.playParams = playParams;
        // Set before requestAudioFocus and setVideoSource, which both read it.
        this.preLoadMode = this.playParams.isPreload();
        // Used only for the log line; setVideoSource picks the URLs itself.
        String url = playParams.isSmoothSource() ? playParams.getSmoothUrl() : playParams.getPlayUrl();
        Logger.info(TAG, "----->openVideo "
                + " mPlayUrl:" + url
                + ", isSysPlayer:" + playParams.isSysPlayer()
                + ", videoType:" + getVideoType2());
        isPrepared = false;
        videoSizeMeasured = false;
        timedOut = false;
        videoWidth = 0;
        videoHeight = 0;
        ratio = null;

        // 如果Alpha不能播放直接进行错误抛出
        if (!PlayerConfigHolder.isAlphaPlayerEnable() && config != null && config.isAlpha()) {
            handleError("disable", 7002007, 0);
            return;
        }

        // The strategy must exist before setVideoSource, which calls player.prepare(), and before
        // size callbacks, which read its aspect ratio.
        if (playParams.isSysPlayer()) {
            player = new SystemPlayerStrategy(this);
        } else {
            player = new HardwarePlayerStrategy(this);
        }

        // stop music player which is already playing
        final Intent intent = new Intent("com.android.music.musicservicecommand");
        intent.putExtra("command", "pause");
        try {
            context.sendBroadcast(intent);
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        requestAudioFocus();

        // Listeners are bound before the source is set, so prepare and error callbacks from
        // setVideoPath reach this instance.
        bindListeners();

        //对exception进行分拣，映射为错误事件中的what与extra
        try {
            setVideoSource(playParams);

            // PREPARING is set only if setVideoSource returns normally, including when it returns
            // early with no view.
            playState = STATE_PREPARING;

        } catch (InvalidParameterException e) {
            handleError(e.getMessage(), 7000009, 3);
        } catch (IOException e) {
            //视频源没找到
            handleError(e.getMessage(), 7001004, 0);
        } catch (IllegalArgumentException e) {
            handleError(e.getMessage(), 7000001, 0);
        } catch (IllegalStateException e) {
            handleError(e.getMessage(), 7000002, 0);
        } catch (SecurityException e) {
            handleError(e.getMessage(), 7000004, 0);
        } catch (NullPointerException e) {
            handleError(e.getMessage(), 7000005, 0);
        } catch (Exception e) {
            handleError(e.getMessage(), 7000003, 0);
        } catch (UnsatisfiedLinkError e) {
            //捕捉so异常
            handleError(e.getMessage(), 7000010, 0);
        } catch (Throwable e) {
            handleError(e.getMessage(), 7000003, 1);
        }
    }

    /**
     * Returns silently without a view. It must run after openVideo has set preLoadMode and created
     * the strategy.
     */
    private void setVideoSource(PlayParams playParams) throws Exception {
        if (videoView == null) {
            return;
        }
        // Preload mode always disables start-when-prepared, whatever the params say.
        this.startWhenPrepared = playParams.isStartWhenPrepared() && !preLoadMode;
        if (this.startPosMs > 0) {
            videoView.setStartPosMs(this.startPosMs);
            this.startPosMs = 0;
        }
        if (playParams.getReportParams() != null) {
            // 设置设备ID
            playParams.getReportParams().setDid(ChannelUtils.getDid());
        }
        // Preload uses the library's load-data prepared mode; setLooping(false) later starts the
        // decoder.
        if (preLoadMode) {
            videoView.setPrepared4StartMode(MgtvMediaPlayer.Prepared4StartMode.MODE_PREPARED4START_LOADDATA_DISAV);
            Logger.info(TAG, "----->setPrepared4StartMode"
                    + MgtvMediaPlayer.Prepared4StartMode.MODE_PREPARED4START_LOADDATA_DISAV);
        } else {
            videoView.setPrepared4StartMode(MgtvMediaPlayer.Prepared4StartMode.MODE_PREPARED4START_DEFAULT);
        }

        videoView.setReportParams(playParams.getReportParams());
        videoView.setDataSourceInfo(playParams.getDataSourceInfo());

        // 设置DRM
        if (config != null) {
            videoView.bindDrmSession(config.getDrmSession());
            Logger.debug(TAG, "----->bindDrmSession" + toHashTag(config.getDrmSession()));
        }
        // DNS family 0 is used when IPv6 is enabled, 1 otherwise.
        if (PlayerConfigHolder.isIpv6Enable()) {
            videoView.setDnsFamilyType(0);
        } else {
            videoView.setDnsFamilyType(1);
        }
        // The buffer timeout is set only when positive, so zero keeps the view's own setting.
        if (playParams.getBufferTimeout() > 0) {

            videoView.setBufferTimeout(playParams.getBufferTimeout());
        }
        // The strategy prepares before the path is set.
        if (player != null) {
            player.prepare();
        }

        // A smooth source sets read type 1 and passes both the play URL and the smooth URL;
        // otherwise read type 0 with the play URL only.
        if (playParams.isSmoothSource()) {
            videoView.setReadDataSourceType(1);
            videoView.setVideoPath(playParams.getPlayUrl(), null, playParams.getSmoothUrl());
        } else {
            videoView.setReadDataSourceType(0);
            videoView.setVideoPath(playParams.getPlayUrl());
        }
    }

    /**
     * Created only when the device check allows it. Its timeout calls handleErrorCode directly, so
     * the paused or completed suppression rules apply.
     */
    private void initNetworkWatcher() {
        if (DeviceChecker.isNetworkWatcherEnable()) {
            networkWatcher = new NetworkWatcher(new NetworkWatcher.NetworkWatcherListener() {
                @Override
                public void onTimeout(long time) {
                    handleErrorCode(7001004,
                            "NetWork not available after " + time + " ms.");
                }
            });
            networkWatcher.start();
        }
    }

    /**
     * Exceptions from the view are logged and swallowed.
     */
    private void startPlayer() {
        try {
            if (videoView != null) {
                videoView.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when no strategy exists, which makes getAutoSize fall back to the pixel size.
     */
    private MgtvMediaPlayer.Ratio getPlayerRatio() {
        if (player == null) {
            return null;
        }
        return player.getAspectRatio();
    }

    /**
     * Listeners are detached before the reset so callbacks from the reset view no longer reach
     * this instance; exceptions are swallowed.
     */
    private void resetVideoView() {
        unbindListeners();
        try {
            if (videoView != null) {
                videoView.reset();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Exceptions from the view's release are logged and swallowed.
     */
    private void releaseVideoView() {
        try {
            if (videoView != null) {
                videoView.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false outside a playback state or when the view throws; a negative position is
     * clamped to 0 before the end check.
     */
    private boolean doSeek(int position, boolean isSeekWhenPlaybackEnd) {
        boolean inPlayback = isInPlaybackState();
        if (!inPlayback) {
            Logger.info(TAG, "----->seekTo false, mCurrentState: "
                    + playState + " , mVideoView: "
                    + getVideoViewTag() + " , isInPlaybackState: " + inPlayback);
            return false;
        }
        int duration = videoView.getDuration();
        if (position < 0) {
            Logger.info(TAG, "----->seekTo pos < 0, pos:" + position);
            position = 0;
        }
        // Seek targets are compared in whole seconds against the video's length.
        // With a length of 125400 ms, a seek to 125000 ms gives 125 >= 125, so playback
        // is completed instead of seeking. A length of zero or less never triggers this. This path
        // returns true, so the caller clears startPosMs.
        if ((position / 1000) >= (duration / 1000) && duration > 0) {
            Logger.info(TAG, "----->seekTo pos > dur, pos:" + position + ",dur:" + duration);
            onCompletion2(-1, -1);
            return true;
        }
        try {
            if (videoView != null) {
                videoView.seekTo(position, isSeekWhenPlaybackEnd);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        Logger.info(TAG, "----->seekTo true, position: " + position);
        return true;
    }

    /**
     * Each view callback is forwarded to a private handler on this instance. Of the warning
     * callbacks only TS skips produce an event.
     */
    private void bindListeners() {
        if (videoView == null) {
            return;
        }
        videoView.setOnPreparedListener(new IVideoView.OnPreparedListener() {

            @Override
            public void onPrepared() {
                BaseInVideoView.this.onPrepared2();
            }
        });
        videoView.setOnVideoSizeChangedListener(
                new IVideoView.OnVideoSizeChangedListener() {

                    @Override
                    public void onVideoSizeChanged(int width, int height) {
                        BaseInVideoView.this.onVideoSizeChanged2();
                    }
                });
        videoView.setOnCompletionListener(new IVideoView.OnCompletionListener() {

            @Override
            public void onCompletion(int ret, int extra) {
                BaseInVideoView.this.onCompletion2(ret, extra);
            }
        });
        videoView.setOnInfoListener(new IVideoView.OnInfoListener() {

            @Override
            public boolean onInfo(int what, int extra) {
                return BaseInVideoView.this.handleInfo2(what, extra);
            }
        });
        videoView.setOnErrorListener(new IVideoView.OnErrorListener() {

            @Override
            public boolean onError(int what, int extra) {
                return BaseInVideoView.this.handleErrorCode(what, String.valueOf(extra));
            }
        });
        videoView.setOnBufferingUpdateListener(
                new IVideoView.OnBufferingUpdateListener() {

                    @Override
                    public void onBufferingUpdate(int percent) {
                        BaseInVideoView.this.onPlayerBufferUpdate(percent);
                    }
                });
        videoView.setOnBufferingTimeoutListener(
                new IVideoView.OnBufferingTimeoutListener() {

                    @Override
                    public boolean onBufferingTimeout(int what, int extra) {
                        return BaseInVideoView.this.onBufferTimeout(what, extra);
                    }
                });
        videoView.setOnSeekCompleteListener(new IVideoView.OnSeekCompleteListener() {

            @Override
            public void onSeekComplete() {
                BaseInVideoView.this.onSeekComplete2();
            }
        });
        videoView.setOnWarningListener(new MgtvPlayerListener.OnWarningListener() {

            @Override
            public void onWarning(int what, String msg, String url, Object info) {
            }

            @Override
            public void onTsSkip(String url, int tsIndex, int timeStamp) {
                BaseInVideoView.this.onTsSkip2();
            }
        });

        videoView.setOnChangeSourceListener(new IVideoView.OnChangeSourceListener() {

            @Override
            public void onChangeSourceInfo(String url, int what, int extra) {
                BaseInVideoView.this.onSwitchSourceStart(url, what, extra);
            }

            @Override
            public void onChangeSourceSuccess(String url, int what, int extra) {
                BaseInVideoView.this.onSwitchSourceComplete(url, what, extra);
            }

            @Override
            public void onChangeSourceFailed(String url, int what, int extra) {
                BaseInVideoView.this.onSwitchSourceFailed(url, what, extra);
            }
        });

        videoView.setOnSwitchSmoothSourceListener(new IVideoView.OnSwitchSmoothSourceListener() {

            @Override
            public void onSwitchSmoothSourceInfo(SmoothMediaSource source, int what) {
                if (source == null) {
                    return;
                }

                // Only info code 3 with attached extra data produces the quality-prepared event,
                // carrying the quality and seek file path.
                if (what == 3) {
                    Logger.info(TAG, "----->onSwitchSmoothSourceInfo");
                    if (source.getData() != null) {
                        QualitySourceExtra qualitySourceExtra = (QualitySourceExtra) source.getData();
                        int quality = qualitySourceExtra.getQuality();
                        String path = qualitySourceExtra.getSeekFilePath();
                        dispatchEvent(PlayerEventType.EVENT_TYPE_SWITCH_QUALITY_PREPARED, quality, path);
                    }
                }
            }

            @Override
            public void onSwitchSmoothSourceSuccess(SmoothMediaSource source) {
                // The event carries -1 when the source has no extra data.
                int bitrate = -1;
                if (source.getData() != null) {
                    bitrate = ((QualitySourceExtra) source.getData()).getQuality();
                }
                Logger.info(TAG, "----->onSwitchSmoothSourceSuccess,quality:" + bitrate);
                dispatchEvent(PlayerEventType.EVENT_TYPE_SWITCH_QUALITY_SUC, bitrate);
            }

            @Override
            public void onSwitchSmoothSourceFail(SmoothMediaSource source, int what, int extra) {
                //默认失败都是切码率最后一次尝试
                boolean isLastRetry = true;
                // Without a source the failure counts as the last retry with no P2P hash.
                String taskUrl = null;
                if (source != null) {
                    isLastRetry = source.isLastRetry();
                    if (source.getData() != null) {
                        taskUrl = ((QualitySourceExtra) source.getData()).getP2pHash();
                    }
                }
                Logger.info(TAG, "----->onSwitchSmoothSourceFail,isLast:" + isLastRetry + ",p2pHash:" + taskUrl);
                dispatchEvent(PlayerEventType.EVENT_TYPE_SWITCH_QUALITY_FAIL, what, String.valueOf(extra), taskUrl, isLastRetry);
            }

            @Override
            public void onSwitchSmoothSourceError(SmoothMediaSource source, int errorCode, int position) {
                Logger.info(TAG, "----->onSwitchSmoothSourceError");
                dispatchEvent(PlayerEventType.EVENT_TYPE_SWITCH_QUALITY_ERR);
            }

            @Override
            public boolean onSwitchSmoothSourceWillUpdate(SmoothMediaSource source) {
                Logger.info(TAG, "----->onSwitchSmoothSourceWillUpdate");
                if (config == null || !config.isP2pEnabled() || source == null) {
                    return false;
                }
                Pair<String, String> roomPair = P2pManager.getInstance().createTask(source.getUrl());
                if (roomPair == null || StringUtils2.isEmpty(roomPair.first)) {
                    return false;
                }
                Logger.info(TAG, "----->onSwitchSmooth update p2p:" + roomPair.first);
                source.setUpdateUrl(roomPair.first);
                if (playParams != null) {
                    playParams.updatePlayUrl(roomPair.first,
                            P2pManager.getInstance().getCurrentTaskUrl());
                }
                if (source.getData() != null) {
                    ((QualitySourceExtra) source.getData()).setP2pHash(roomPair.second);
                }
                if (source.getReportParams() != null) {
                    source.getReportParams().setProxyType(ReportParams.ProxyType.ONLY_P2P);
                    source.getReportParams().setP2ps(2); //记录p2p标识
                }
                return true;
            }
        });
    }

    /**
     * Clears every listener that bindListeners sets.
     */
    private void unbindListeners() {
        if (videoView == null) {
            return;
        }
        videoView.setOnPreparedListener(null);
        videoView.setOnVideoSizeChangedListener(null);
        videoView.setOnCompletionListener(null);
        videoView.setOnInfoListener(null);
        videoView.setOnErrorListener(null);
        videoView.setOnBufferingUpdateListener(null);
        videoView.setOnBufferingTimeoutListener(null);
        videoView.setOnSeekCompleteListener(null);
        videoView.setOnWarningListener(null);
        videoView.setOnChangeSourceListener(null);
        videoView.setOnSwitchSmoothSourceListener(null);
    }

    /**
     * The error is posted, not handled inline, so handleErrorCode runs later on the main thread
     * with the extra as its string. The message is only logged, and a pending post is dropped by
     * releaseInternal.
     */
    private void handleError(String errorMessage, final int errorCode, final int errorExtra) {
        Logger.info(TAG, "----->handleError " + " msg:"
                + errorMessage + " , " + "what:" + errorCode + " , extra:" + errorExtra);

        handler.post(new Runnable() {
            @Override
            public void run() {
                handleErrorCode(errorCode, String.valueOf(errorExtra));
            }
        });
    }

    /**
     * Skipped in preload mode, when focus handling is off in the global config, and on API level 7
     * or lower, where the focus API does not exist. Failures are logged and swallowed.
     */
    private void requestAudioFocus() {
        if (preLoadMode) {
            return;
        }
        if (!PlayerConfigHolder.isNeedListenerVoiceFocus()) {
            return;
        }

        if (Build.VERSION.SDK_INT <= 7) {
            return;
        }

        AudioManager am = (AudioManager) context.getApplicationContext()
                .getSystemService(Context.AUDIO_SERVICE);
        try {
            int result = am.requestAudioFocus(
                    audioFocusListener,
                    AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN);
            Logger.info(TAG, "requestAudioFocus result=" + result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does not check preload mode, so it runs even when focus was never requested.
     */
    private void abandonAudioFocus2() {
        if (!PlayerConfigHolder.isNeedListenerVoiceFocus()) {
            return;
        }
        try {
            AudioManager am = (AudioManager) context.getApplicationContext()
                    .getSystemService(Context.AUDIO_SERVICE);
            int result = am.abandonAudioFocus(audioFocusListener);
            Logger.info(TAG, "abandonAudioFocus result=" + result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reuses an existing view; otherwise it builds one in a full-size container, black unless
     * alpha. The container goes in at index 0 so it sits under the parent's other children.
     */
    private void addPlayView() {
        if (parentView == null) {
            return;
        }

        if (videoView != null) {
            Logger.info(TAG, "----->use old PlayView:" + getVideoViewTag());
        } else {
            videoView = createPlayView();

            playViewContainer = new ScaleFrameLayout(context);
            if (!config.isAlpha()) {
                playViewContainer.setBackgroundColor(Color.BLACK);
            }
            ViewGroup.LayoutParams containerLayoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            playViewContainer.setLayoutParams(containerLayoutParams);

            if (videoView instanceof View) {
                playViewContainer.addView((View) videoView);
            }

            if (parentView != null) {
                parentView.addView(playViewContainer, 0);
            }
        }
    }

    /**
     * Drops the view reference and removes the container from its parent without releasing the
     * view; callers reset and release it first.
     */
    private void clearPlayView() {
        Logger.info(TAG, "----->clearPlayView  mVideoView:" + getVideoViewTag()
                + "," + toHashTag(parentView));
        if (videoView != null) {
            if (videoView instanceof ViewGroup) {
                ((ViewGroup) videoView).removeAllViews();
            }
            videoView = null;
        }

        if (playViewContainer != null) {
            playViewContainer.removeAllViews();
            if (parentView != null) {
                parentView.removeView(playViewContainer);
            }
            playViewContainer = null;
        }

        parentView = null;
    }

    private String getVideoViewTag() {
        return toHashTag(videoView);
    }

    private String toHashTag(Object obj) {
        // Returns an empty string for null.
        return obj != null ? "@" + Integer.toHexString(obj.hashCode()) : "";
    }

    private IVideoView createPlayView() {
        // The alpha view falls back from surface type 2 to 1 when alpha texture rendering is
        // disabled; the non-alpha view takes the type unchanged.
        int surfaceType = PlayerUtils.getSurfaceType(config.getViewType());
        IVideoView view;
        if (!config.isAlpha()) {
            IVideoView.Configuration configuration = new IVideoView.Configuration();
            configuration.setRenderViewType(surfaceType);
            view = new MgtvVideoView(context, configuration);
        } else {
            // alpha播放器不支持该渲染类型时退回类型1
            if (surfaceType == 2
                    && !PlayerConfigHolder.isAlphaTextureEnable()) {
                surfaceType = 1;
            }
            Logger.info(TAG, "----->create alpha videoView,viewType:" + surfaceType);
            view = new MgtvAlphaVideoView(context, surfaceType);
        }

        // Fixed aspect, smooth-switch and format options go to every new view; TCP selection comes
        // from the device check.
        view.setAspectRatio(3);
        view.setSmoothSwitchMode(1);
        view.setMediacodecRecreateformat(true);
        //根据不同设备做tcp差异化
        boolean isT860mGreater = DeviceChecker.isTcpSelectEnable();
        view.setTcpSelectEnable(isT860mGreater);

        ViewGroup.LayoutParams videoViewParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (view instanceof View) {
            ((View) view).setLayoutParams(videoViewParams);
        }
        Logger.info(TAG, "----->createPlayView:" + toHashTag(view) + " ,TcpSelectEnable:" + isT860mGreater);

        return view;
    }

    /**
     * Does nothing until the size is known, or without usable layout params. Type 0 fits the video
     * into the scaled 1920x1080 box, type 4 into the adjust type's own box, and otherwise a
     * non-empty display rect is used, else match-parent. The surface is centered.
     */
    private void updateSurfaceSize() {
        if (!videoSizeMeasured || !(videoView instanceof View)) {
            return;
        }
        View view = (View) videoView;

        Rect rect = null;
        if (displayParams != null) {
            rect = DisplayUtils.getDisplayRect(displayParams);
        }

        FrameLayout.LayoutParams yuv420SurfaceLp = (FrameLayout.LayoutParams) view.getLayoutParams();
        if (yuv420SurfaceLp == null) {
            return;
        }

        int width, height;

        if (displayParams != null && displayParams.getType() == 0) {
            int[] sizes = getDefaultSize();
            width = sizes[0];
            height = sizes[1];
        } else if (displayParams != null && displayParams.getType() == 4) {
            int[] sizes = getRatioSize(displayParams);
            width = sizes[0];
            height = sizes[1];
        } else if (rect != null && rect.height() != 0 && rect.width() != 0) {
            width = rect.width();
            height = rect.height();
        } else {
            width = ViewGroup.LayoutParams.MATCH_PARENT;
            height = ViewGroup.LayoutParams.MATCH_PARENT;
        }

        yuv420SurfaceLp.width = width;
        yuv420SurfaceLp.height = height;
        yuv420SurfaceLp.gravity = Gravity.CENTER;
        view.setLayoutParams(yuv420SurfaceLp);

        Logger.info(TAG, "----->setSurfaceViewSize, width:" + width + ",height:" + height);
    }

    /**
     * Falls back to the scaled 1920x1080 box unless both adjust dimensions are positive.
     */
    private int[] getRatioSize(AdjustType adjustType) {
        if (adjustType.getWidth() > 0 && adjustType.getHeight() > 0) {
            return getAutoSize(adjustType.getWidth(), adjustType.getHeight());
        } else {
            return getDefaultSize();
        }
    }

    /**
     * The box is 1920x1080 scaled to the current screen by ScaleManager.
     */
    private int[] getDefaultSize() {
        return getAutoSize(ScaleManager.getInstance().scaleWidth(1920),
                ScaleManager.getInstance().scaleHeight(1080));
    }

    /**
     * Uses the pixel size when the ratio is missing, 1:1 or has a zero part, and the ratio
     * otherwise.
     */
    private int[] getAutoSize(int screenWidth, int screenHeight) {
        if (ratio == null || (ratio.num == 1 && ratio.den == 1)
                || ratio.num == 0 || ratio.den == 0) {
            return getAutoSizeDef(screenWidth, screenHeight);
        }

        return getAutoSizeDar(screenWidth, screenHeight);
    }

    /**
     * Fits the ratio inside the box. For 4:3 in 1920x1080, 0.75 > 0.5625 so height is 1080 and
     * width 1440. For 21:9, 0.4286 < 0.5625 so width is 1920 and height 1920*9/21 = 822 after
     * truncation.
     */
    private int[] getAutoSizeDar(int screenWidth, int screenHeight) {
        int surfaceWidth;
        int surfaceHeight;
        int wRatio = ratio.num; //宽
        int hRatio = ratio.den; //高
        Logger.info(TAG, "----->getAutoSizeDar, wRatio:" + wRatio + ",hRatio:" + hRatio);
        if (1.0f * hRatio / wRatio > 1.0f * screenHeight / screenWidth) {
            surfaceHeight = screenHeight;
            surfaceWidth = (int) (screenHeight * (1.0f * wRatio / hRatio));
        } else {
            surfaceWidth = screenWidth;
            surfaceHeight = (int) (screenWidth * (1.0f * hRatio / wRatio));
        }

        return new int[]{surfaceWidth, surfaceHeight};
    }

    /**
     * Fits the decoded pixel size inside the box, or match-parent when a side is still zero. For
     * 720x576 in 1920x1080, 0.8 > 0.5625 so height is 1080 and width 1080*1.25 = 1350.
     */
    private int[] getAutoSizeDef(int screenWidth, int screenHeight) {
        int surfaceWidth = screenWidth;
        int surfaceHeight = screenHeight;

        Logger.debug(TAG, "----->getAutoSizeDef, mVideoWidth:" + videoWidth
                + ",mVideoHeight:" + videoHeight);
        int videoW = videoWidth;
        int videoH = videoHeight;
        if (videoW == 0 || videoH == 0) {
            surfaceWidth = ViewGroup.LayoutParams.MATCH_PARENT;
            surfaceHeight = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            if (1.0f * videoH / videoW > 1.0f * surfaceHeight / surfaceWidth) {
                surfaceHeight = screenHeight;
                surfaceWidth = (int) (screenHeight * (1.0f * videoW / videoH));
            } else {
                surfaceWidth = screenWidth;
                surfaceHeight = (int) (screenWidth * (1.0f * videoH / videoW));
            }
        }

        return new int[]{surfaceWidth, surfaceHeight};
    }

    /**
     * Returns null when playParams or its report params are missing.
     */
    private ReportParams.VideoType getVideoType2() {
        return playParams == null ? null :
                (playParams.getReportParams() == null ?
                        null : playParams.getReportParams().getVideoType());
    }

    /**
     * The timeout delay in ms, carried in arg1, becomes the error extra; it started as an int, so
     * the cast loses nothing.
     */
    private void onPlayerTimeout(long t) {
        handleError("Player Time out error!",
                7002002,
                (int) t);
    }
}
