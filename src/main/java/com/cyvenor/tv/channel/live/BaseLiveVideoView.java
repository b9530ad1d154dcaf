/*
 * Wraps a PlayerController inside a FrameLayout. It passes player callbacks on to the live
 * listener, the surface listener and the video-size listener, and sends playback reports through
 * LiveReporter. The constructor runs initPlayer, which builds the controller and binder, creates
 * the heartbeat and progress timers, binds and attaches the player, and registers this view for
 * every player callback. onMediaItemReceived hands a stream to the player and stamps the start
 * time, and onReady starts both timers. From then on isTimerActive separates completions and
 * errors after the first frame from failures before it. Subclasses supply isAuthorized and drive
 * open and stream switches.
 */
package com.cyvenor.tv.channel.live;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.cyvenor.tv.base.core.TimeUtils2;
import com.cyvenor.tv.channel.live.api.DefaultLivePlayerConfig;
import com.cyvenor.tv.channel.live.api.ILivePlayerConfig;
import com.cyvenor.tv.channel.live.api.ILivePlayerListener;
import com.cyvenor.tv.channel.live.api.IMgtvLiveController;
import com.cyvenor.tv.channel.live.api.ISurfaceHolderListener;
import com.cyvenor.tv.channel.live.api.IVideoSizeChangedListener;
import com.cyvenor.tv.channel.live.report.LiveReporter;
import com.cyvenor.tv.channel.vod.PlaySession;
import com.cyvenor.tv.lib.coreplayer.event.PlayerControl;
import com.cyvenor.tv.lib.coreplayer.event.PlayerListeners;
import com.cyvenor.tv.lib.coreplayer.impl.model.MediaItem;
import com.cyvenor.tv.lib.coreplayer.playerutil.AdjustType;
import com.cyvenor.tv.lib.reporter.player.cdn.CDNErrorCode;
import com.cyvenor.tv.lib.reporter.player.cdn.PlayStep;
import com.cyvenor.tv.lib.reporter.player.cdn.ReportType;
import com.cyvenor.tv.live.util.RepeatHandler;
import com.cyvenor.tv.loft.live.error.LiveErrorHelper;
import com.cyvenor.tv.sdk.playerframework.PlayerFactory;
import com.cyvenor.tv.sdk.playerframework.control.PlayerController;

/**
 * 直播播放视图基类，负责播放器回调的分发与播放上报
 */
public abstract class BaseLiveVideoView extends FrameLayout implements IMgtvLiveController,
    PlayerListeners.OnProgressListener,
    PlayerListeners.OnStartListener,
    PlayerListeners.OnDecisionListener,
    PlayerListeners.OnReadyListener,
    PlayerListeners.OnSurfaceListener,
    PlayerListeners.OnInfoListener, PlayerListeners.OnPlayStateListener,
    PlayerListeners.OnCompletionListener2 {
    
    /**
     * Live-level listener. Every callback in this class checks it for null, so leaving it unset
     * only suppresses notifications.
     */
    protected ILivePlayerListener listener;
    
    /**
     * setPlayerConfig ignores null, so this keeps a non-null value unless a subclass assigns the
     * field directly.
     */
    protected ILivePlayerConfig playerConfig = new DefaultLivePlayerConfig();
    
    private IVideoSizeChangedListener videoSizeListener;
    
    private ISurfaceHolderListener surfaceListener;
    
    /**
     * Created once in initPlayer and reused for every stream; restart releases this same
     * controller and binds it again rather than creating a new one.
     */
    protected PlayerController player;
    
    // 心跳定时器，用于定时上报
    private RepeatHandler reportTimer;
    
    // 播放进度定时器
    private RepeatHandler progressTimer;
    
    // 开播时间
    private long startTime;
    
    /**
     * Last AdjustType passed to adjust, and null until then. bindPlayer copies it into the binder
     * so that a rebound player keeps the same display adjustment.
     */
    private AdjustType displayParams;
    
    /**
     * Sequence number sent with each progress report; reportProgress increments it after sending
     * and resetState puts it back to 0.
     */
    private int progressIndex;
    
    // 缓冲次数，用于上报
    private int bufferCount;
    
    /**
     * Set by onPlayError. While it is set, reportComplete sends nothing. resetState does not clear
     * it; release and open do.
     */
    private boolean errorOccurred;
    
    /**
     * Single binder handed to player.initPlayer on every bind for the lifetime of the view.
     */
    private PlayerBinder binder;
    
    
    
    /**
     * Every constructor ends here, so initPlayer runs during construction, before any subclass
     * field initializers run; an override must create what it needs inside initPlayer itself.
     */
    public BaseLiveVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPlayer();
    }
    
    public BaseLiveVideoView(Context context) {
        this(context, null);
    }
    
    public BaseLiveVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    /**
     * The binder must exist before bindPlayer uses it. The timers are created before any listener
     * is registered, because callbacks such as onReady and isTimerActive dereference them.
     */
    protected void initPlayer() {
        player = PlayerFactory.getInstance().createController();
        binder = new PlayerBinder();
        
        initTimers();
        bindPlayer();
        player.attachToContainer(this);
        player.setProgressListener(this);
        player.setReadyListener(this);
        player.setStartListener(this);
        player.setDecisionListener(this);
        player.setSurfaceListener(this);
        player.setInfoListener(this);
        player.setStateListener(this);
        player.setCompletionListener(this);
        
    }
    
    private void initTimers() {
        // Besides sending the heartbeat, the running state of this timer is what isTimerActive
        // reads, so it marks the span from the first frame to the next resetState.
        reportTimer = new RepeatHandler() {
            @Override
            protected void onTick() {
                onReportTimer();
            }
            
            @Override
            protected int getIntervalMillis() {
                // 5分钟
                return 300000;
            }
        };
        
        // Started and stopped together with the heartbeat timer; each tick sends one progress
        // report.
        progressTimer = new RepeatHandler() {
            @Override
            protected void onTick() {
                reportProgress();
            }
            
            @Override
            protected int getIntervalMillis() {
                // 60秒
                return 60000;
            }
        };
    }
    
    /**
     * Runs at construction and from restart. The stored AdjustType is applied to the binder before
     * the player is initialized, so display adjustment survives a restart.
     */
    protected void bindPlayer() {
        binder.setAdjustType(displayParams);
        player.initPlayer(binder, getContext());
    }
    
    @Override
    public void setListener(ILivePlayerListener listener) {
        this.listener = listener;
    }
    
    @Override
    public void setPlayerConfig(ILivePlayerConfig config) {
        if (config == null) {
            return;
        }
        playerConfig = config;
    }
    
    @Override
    public void open(String activityId, String cameraId, int streamType) {
        // Clears the error flag, then releases and rebinds the player; the arguments are used by
        // subclasses.
        errorOccurred = false;
        restart();
    }
    
    
    @Override
    public void pause() {
        player.pause();
    }
    
    @Override
    public void play() {
        player.start();
    }
    
    @Override
    public void release() {
        // A completion report is considered only once the first frame has been reached;
        // reportComplete itself also skips after an error.
        if (isTimerActive()) {
            reportComplete();
        }
        
        resetState();
        resetPlayer();
        // Cleared only after reportComplete has read it, so a session that ended in an error still
        // reports nothing on release.
        errorOccurred = false;
    }
    
    
    @Override
    public boolean isPlaying() {
        // Answers from hasPlayer, whether the controller holds a player, rather than from the
        // playback state.
        return player.hasPlayer();
    }
    
    @Override
    public void adjust(AdjustType adjustType) {
        // Stored as well as applied so the next bindPlayer reuses it.
        displayParams = adjustType;
        player.setAdjustType(adjustType);
    }
    
    @Override
    public void setVolume(float left, float right) {
        player.setVolume(left, right);
    }
    
    @Override
    public void setSurfaceHolderListener(ISurfaceHolderListener surfaceHolderListener) {
        surfaceListener = surfaceHolderListener;
    }
    
    @Override
    public void setVideoSizeChangedListener(IVideoSizeChangedListener changedListener) {
        videoSizeListener = changedListener;
    }
    
    @Override
    public void onSurfaceDestroyed() {
        if (surfaceListener != null) {
            surfaceListener.onSurfaceDestroyed();
        }
    }
    
    @Override
    public void onSurfaceChanged() {
        
    }

    @Override
    public void onSurfaceCreated() {
        if (surfaceListener != null) {
            surfaceListener.onSurfaceCreated();
        }
    }

    @Override
    public void onVideoSizeChanged(PlayerControl playerControl,int width, int height) {
        if (videoSizeListener != null) {
            videoSizeListener.onVideoSizeChanged(width, height);
        }
        
    }

    @Override
    public void onPrepared(PlayerControl playerControl) {
        if (listener != null) {
            listener.onPlayerPrepared();
        }
    }

    /**
     * 切换清晰度
     * 
     * @param bitStream 目标清晰度
     */
    @Override
    public boolean changeBitStream(int bitStream) {
        // Closes the current session's report with a COMPLETE_REPORT when the first frame was
        // reached and no error occurred, then clears the buffer count. The actual switch is left
        // to subclasses, which call this first.
        reportComplete();
        resetBufferCount();
        return true;
    }
    
    /**
     * 切换机位
     * 
     * @param bitStream 当前清晰度
     */
    @Override
    public boolean changeCamera(String cameraId, int bitStream) {
        // Same reporting steps as changeBitStream, used before a camera switch.
        reportComplete();
        resetBufferCount();
        return true;
    }
    
    @Override
    public void onReady() {
        if (listener != null) {
            listener.onFirstFrame();
        }
        
        LiveReporter.getInstance().reportFirstFrame();
        // Stopping each timer before starting it restarts both schedules from this first frame.
        reportTimer.stop();
        reportTimer.startWithDelay();
        progressTimer.stop();
        progressTimer.startWithDelay();
        // Latency runs from the stamp set in onMediaItemReceived; for example, a stamp of 10000
        // and a first frame at 12500 reports 2500 in TimeUtils2's units.
        reportPlayResult(true, true, "200", TimeUtils2.getCurrentTime2() - startTime,
                PlayStep.ACCESS_CACHE);
        // Buffering before the first frame is not counted toward the session.
        resetBufferCount();
    }
    
    @Override
    public void onBufferingStart(int type) {
        if (listener != null) {
            listener.onBufferingStart(type);
        }
        // 卡顿判断
        if (type == 2 && isTimerActive()) {
            bufferCount++;
            if (bufferCount == 1) {
                reportEvent(ReportType.BUFFER_REPORT, bufferCount, "200");
            }
        }
    }
    
    
    @Override
    public void onBuffering(int percent) {
        if (listener !=null) {
            listener.onBufferingUpdate(percent);
        }
    }
    
    @Override
    public void onBufferingEnd() {
        if (listener !=null) {
            listener.onBufferingEnd();
        }
    }

    

    @Override
    public void onBufferingTimeout(PlayerControl playerControl,int what, int extra) {
        if (listener != null) {
            listener.onBufferingTimeout(what, extra);
        }
        // A buffering timeout is handled as a play error with a fixed step code; what becomes the
        // CDN error code and extra the error info.
        onPlayError("2010302", what,
                String.valueOf(extra));
    } 

    @Override
    public void onPause() {
        // A pause is handled as the end of play (播放结束).
        if (listener != null) {
            listener.onCompletion();
        }
        // resetState then stops both timers, so a later reportComplete or release sends nothing
        // more for this session.
        reportComplete();
        resetState();
    }

    @Override
    public boolean shouldHandle(PlayerControl playerControl, int what, String extra) {
        if (listener != null) {
            listener.onError(String.valueOf(what), extra);
        }
        // The error step is derived from the player error code by LiveErrorHelper; the listener
        // has already been told of the error.
        onPlayError(LiveErrorHelper.getErrorStep(what), what, extra);
        return false;
    }
    
    protected void onMediaItemReceived(MediaItem mediaItem) {
        
        player.setMediaItem(mediaItem);
        // The start stamp is taken when the stream is handed over; onReady measures first-frame
        // latency from it.
        startTime = TimeUtils2.getCurrentTime2();
    }
    
    protected void restart() {
        // Release followed by rebind on the same controller instance; the stored AdjustType is
        // applied again.
        resetPlayer();
        bindPlayer();
    }
    
    protected void resetPlayer() {
        player.release();
    }
    
    /**
     * 播放出错
     * 
     * @param playerErrorStep 播放器错误step
     * @param cdnErrorCode Cdn错误码
     */
    private void onPlayError(String playerErrorStep, int cdnErrorCode,
            String playErrorInfo) {
        // The flag is set first so later reportComplete calls skip. reportError runs before
        // resetState because it reads isTimerActive and bufferCount, which resetState clears.
        errorOccurred = true;
        reportError(playerErrorStep, cdnErrorCode, playErrorInfo, isAuthorized());
        resetState();
        resetPlayer();
    }
    
    private int getCurrentProgramPosition() {
        return player.getCurrentPosition();
    }
    
    /**
     * True from onReady until resetState stops the heartbeat timer.
     */
    protected boolean isTimerActive() {
        return reportTimer.isRunning();
    }
    
    /**
     * 重置播放状态
     */
    protected void resetState() {
        
        // Neither errorOccurred nor the player is touched here; callers release the player
        // separately when needed.
        progressIndex = 0;
        bufferCount = 0;
        startTime = 0;
        
        reportTimer.stop();
        progressTimer.stop();
        
        resetBufferCount();
    }
    
    /**
     * 播放进度上报，60s/次
     */
    protected void reportProgress() {
        // The index is sent and then incremented, so after a reset the reports carry 0, 1, 2 and
        // so on.
        LiveReporter.getInstance().reportProgress(progressIndex, getCurrentProgramPosition());
        
        progressIndex++;
    }
    
    /**
     * 播放心跳上报，5分钟1次，上报后缓冲次数清零
     */
    protected void onReportTimer() {
        // The count sent covers buffering since the last heartbeat, first frame or switch.
        reportEvent(ReportType.TIMER_REPORT, bufferCount, "200");
        
        resetBufferCount();
    }
    
    protected void resetBufferCount() {
        bufferCount = 0;
    }
    
    
    /**
     * 播放失败上报
     * 
     * @param playerErrorStep 播放器错误step
     * @param cdnErrorCode Cdn错误码
     */
    private void reportError(String playerErrorStep, int cdnErrorCode, String playErrorInfo, boolean isAuthorized) {
        // 填充错误信息
        LiveReporter.getInstance().setErrorInfo(null,
                LiveErrorHelper.buildErrorInfo(PlaySession.getInstance().getPath(),
                        playerErrorStep, cdnErrorCode, playErrorInfo));
        
        if (isTimerActive()) {
            playErrorInfo = CDNErrorCode.getPlayerError(cdnErrorCode + "", playErrorInfo);
            LiveReporter.getInstance().reportEvent(ReportType.ERROR_REPORT, getCurrentProgramPosition(),
                    bufferCount, player.getSourceIndex(), playErrorInfo);
        } else {
            reportPlayResult(false, !isAuthorized, "302000", 0L,
                    PlayStep.ACCESS_CACHE);
        }
    }
    
    /**
     * 播放结束上报
     */
    protected void reportComplete() {
        if (!isTimerActive() || errorOccurred)
            return;
        
        reportEvent(ReportType.COMPLETE_REPORT, bufferCount, "200");
    }
    
    /**
     * The bufferCount parameter shadows the field; every caller in this class passes the field's
     * value.
     */
    protected void reportEvent(ReportType reportType, int bufferCount, String ev) {
        LiveReporter.getInstance().reportEvent(reportType, getCurrentProgramPosition(),
                bufferCount, player.getSourceIndex(), ev);
    }
    
    /**
     * 播放结果上报
     */
    protected void reportPlayResult(boolean isCdnAuthPass, boolean isCmsOrAdPass, String ev,
            long consumeTime, PlayStep consumeStep) {
        LiveReporter.getInstance().reportPlayResult(isCdnAuthPass, isCmsOrAdPass, ev, consumeTime,
                PlaySession.getInstance().getPath(), consumeStep, player.getSourceIndex(), "");
    }
    
    /**
     * Read in this class only by onPlayError, to choose the flags of a failed play result.
     */
    protected abstract boolean isAuthorized();
    
    @Override
    public void onPlaybackCompleted(PlayerControl playerControl) {
        
    }


    
    
}
