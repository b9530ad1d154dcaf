/*
 * Plays a VOD title through a core PlayerController inside a host Activity. It adds video,
 * subtitle and loading views to the content view, authorizes the title through AuthJobController,
 * then builds a MediaItem from the auth result and play data and passes it to the player. Inner
 * listener classes handle player callbacks: they report first frame, buffering, drags, heartbeats
 * and errors through VodReporter, and broadcast state with PlayerIntentSender. Shared fields hold
 * session state: opening a video resets them, onReady marks the first frame, and stopPlayer
 * reports and clears them. A failure before the first frame reopens with fresh auth, up to three
 * times.
 */
package com.cyvenor.tv.video.player;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.ThreadUtils2;
import com.cyvenor.tv.base.core.TimeUtils2;
import com.cyvenor.tv.base.core.UriUtils;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.base.network.ServerErrorObject;
import com.cyvenor.tv.lib.coreplayer.impl.model.MediaItem;
import com.cyvenor.tv.lib.coreplayer.control.gesture.GestureController;
import com.cyvenor.tv.lib.coreplayer.control.gesture.GestureEvent;
import com.cyvenor.tv.lib.coreplayer.event.PlayerControl;
import com.cyvenor.tv.lib.coreplayer.event.PlayerEventType;
import com.cyvenor.tv.lib.coreplayer.event.PlayerListeners;
import com.cyvenor.tv.lib.coreplayer.playerutil.AdjustType;
import com.cyvenor.tv.lib.coreplayer.playerutil.PlayerUtils.ContentType;
import com.cyvenor.tv.lib.reporter.ErrorReporter;
import com.cyvenor.tv.lib.reporter.NetErrorChecker;
import com.cyvenor.tv.lib.reporter.coreplay.DrmReportEvent;
import com.cyvenor.tv.lib.reporter.player.cdn.CDNErrorCode;
import com.cyvenor.tv.lib.reporter.player.cdn.PlayStep;
import com.cyvenor.tv.lib.reporter.player.cdn.ReportType;
import com.cyvenor.tv.sdk.playerframework.PlayerFactory;
import com.cyvenor.tv.sdk.playerframework.control.PlayerController;
import com.cyvenor.tv.sdk.playerframework.control.PlayerEventListener;
import com.cyvenor.tv.sdk.playerframework.function.FunctionRegistry;
import com.cyvenor.tv.sdk.playerframework.player.PlaybackController;
import com.cyvenor.tv.sdk.playerframework.player.data.IBasicVideoModel;
import com.cyvenor.tv.sdk.playerframework.player.job.JobError;
import com.cyvenor.tv.sdk.playerframework.util.QualityHelper;
import com.cyvenor.tv.sdk.playerframework.view.PlayLoadingView;
import com.cyvenor.tv.video.PlayErrorMapper;
import com.cyvenor.tv.video.PlayerIntentSender;
import com.cyvenor.tv.video.PlayerUtils;
import com.cyvenor.tv.video.SuuidManager;
import com.cyvenor.tv.video.VodReporter;
import com.cyvenor.tv.video.auth.AuthJobController;
import com.cyvenor.tv.video.auth.PlayerTitleInfoController;
import com.cyvenor.tv.video.data.AuthDataBean;
import com.cyvenor.tv.video.data.PlayerData;

public class VodPlayer implements PlaybackController {

    private static final String TAG = "VodPlayerImpl";
    /**
     * Host activity. It is passed to every view and controller built in prepare(), replaced by
     * attach(), and null-checked before each finish() call.
     */
    private Activity activity;

    /**
     * Counts reopen attempts after failures before the first frame; onPlayerError retries only
     * while this is below 3.
     */
    private int cdnRetryCount;
    /**
     * Set by the final branch of onPlayerError and cleared when a new video opens; while true,
     * stopReport skips the completion CDN report.
     */
    private boolean hasError;

    /**
     * Passed to reportPlayProgress and then incremented on each buffering end, so the first report
     * carries 0; bufferStartTime holds the time of the latest buffering start.
     */
    private int bufferCount;
    private long bufferStartTime;

    /**
     * dragCount counts seek drags that have ended and been reported; dragStartTime is taken at
     * drag start to measure each drag's duration.
     */
    private int dragCount;
    private long dragStartTime;

    /**
     * heartBeatDragCount is incremented each time heartbeat message 19 fires; bufferReportCount
     * counts type-2 buffering starts after the first frame and is reset at each heartbeat and in
     * stopReport.
     */
    private int heartBeatDragCount;
    private int bufferReportCount;

    /**
     * Set in start() and used by destroy() to report how long the screen stayed open.
     */
    private long stayStartTime;
    /**
     * Set in onReady; stopReport reports now minus this value as the watched duration.
     */
    private long firstFrameTime;
    /**
     * Position at drag start. It is set to -1 once a drag end is reported, so a second end without
     * a new start sends nothing.
     */
    private long dragPosition;
    /**
     * True from onReady until the next stop or reopen. It gates buffer reports and stop reports,
     * and chooses between the retry path and the F2 error report in onPlayerError.
     */
    private boolean firstFrameShown;
    /**
     * Set by stopPlayer so that resume() reopens playerData from scratch; cleared whenever a video
     * is opened.
     */
    private boolean needResume = false;
    /**
     * Bound to the main looper, so the auth success work runs on the main thread whichever thread
     * delivers the callback.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Keeps registerReceiver and unregisterReceiver paired: register only when false, unregister
     * only when true.
     */
    private boolean receiverRegistered = false;

    /**
     * Android content view. prepare() adds the video, subtitle and loading views in that order, so
     * later views draw above earlier ones.
     */
    private ViewGroup rootView;
    private ViewGroup videoContainer;
    private ViewGroup subtitleContainer;
    private View loadingView;

    // 标记播放方式，内部播放或者外部播放
    private boolean isInnerPlayer;
    /**
     * Created in prepare(). Most methods use it without a null check, which holds because the
     * constructor calls prepare().
     */
    private PlayerController player;
    private AuthJobController authLoader;
    private PlayerTitleInfoController authTask;

    /**
     * Last PlayerData opened; resume(), retries and the inner/outer URL choice read it.
     */
    private PlayerData playerData;
    /**
     * Result of the last successful auth. It feeds every report and the fallback MediaItem after
     * an inner-player error.
     */
    private AuthDataBean authData;
    /**
     * Runs heartbeat messages 18 and 19, which are scheduled in onReady and cleared in stopReport
     * and release.
     */
    private ReportHandler heartBeatHandler;
    /**
     * Passed both to doAuth and to initPlayer.
     */
    private BriefVodPlayerConfig stateListener;
    private PlayerEventReceiver playerEventReceiver;

    /**
     * rootView must be found before prepare(), because prepare() adds its views to it.
     */
    public VodPlayer(Activity activity) {
        this.activity = activity;
        findRootView(activity);
        prepare();
    }

    /**
     * Looks up android.R.id.content once and caches it; later calls return the cached view.
     */
    private ViewGroup findRootView(Activity activity) {
        if (rootView == null) {
            rootView = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        }
        return rootView;
    }

    @Override
    public void start() {
        Logger.d(TAG, "onStart");
        stayStartTime = TimeUtils2.getCurrentTime2();
    }

    /**
     * player.start() continues the current stream. If stopPlayer ran earlier (needResume) and a
     * video was opened, setVideoModel reopens it with a new auth, because stopPlayer reset the
     * auth loader.
     */
    @Override
    public void resume() {
        player.start();

        if (needResume && playerData != null) {
            setVideoModel(playerData);
        }
    }

    @Override
    public void pause() {
        player.pause();
    }

    /**
     * Passes true so a "stop" player event is broadcast, unlike the internal stop done when
     * switching videos.
     */
    @Override
    public void stop() {
        Logger.d(TAG, "onStop---");
        stopPlayer(true);
    }

    @Override
    public void newIntent(Intent intent) {

    }

    @Override
    public void windowFocusChanged(boolean hasFocus) {

    }

    /**
     * Ends the session. releasePlayer only controls whether the "stop" event is broadcast; all
     * other cleanup always runs.
     */
    private void stopPlayer(boolean releasePlayer) {
        Logger.d(TAG, "stopPlayer---");
        // Must run before player.stop() and before the flags are cleared, because it reads the
        // current position, firstFrameShown and isInnerPlayer (through getPlayUrl).
        stopReport();
        player.stop();
        if (releasePlayer) {
            Logger.d(TAG, "stopPlayer sendStop event");
            PlayerIntentSender.sendPlayerEvent("stop");
        }
        // Unregisters only if onReady registered the receiver; the flag is cleared so the next
        // first frame registers it again.
        if (activity != null && receiverRegistered) {
            activity.unregisterReceiver(playerEventReceiver);
            receiverRegistered = false;
        }
        // Marks the session as stopped so resume() reopens it.
        needResume = true;
        isInnerPlayer = false;
        firstFrameShown = false;
        // Resets the auth loader and cancels the title task, so the next open needs a full auth.
        authLoader.reset();
        authTask.cancel();
    }

    /**
     * Sends the end-of-session reports, but only if a first frame was shown. Counters and
     * heartbeats are reset in every case.
     */
    private void stopReport() {
        Logger.d(TAG, "stopReport---");
        if (firstFrameShown) {
            long now = TimeUtils2.getCurrentTime2();
            long ctTime = getCurrentPosition();
            Logger.d(TAG, "reportStop ctTime = " + ctTime);
            // Watched time runs from the first frame; e.g. first frame at 10000 ms and stop at
            // 70000 ms reports 60000.
            VodReporter.getInstance().reportPlayPause(now - firstFrameTime, 0, ctTime, authData);
            firstFrameShown = false;

            // The completion CDN report is sent only when the session ended without a final error.
            if (!hasError) {
                VodReporter.getInstance().reportCdnF2(bufferReportCount, getCurrentPosition(), ReportType.COMPLETE_REPORT,
                        "200", getPlayerIndex(), getPlayUrl(), authData, isInnerPlayer);
            }
        }
        dragCount = 0;
        bufferCount = 0;
        heartBeatDragCount = 0;
        bufferReportCount = 0;
        firstFrameTime = 0;
        // Removes both pending heartbeat messages, so neither chain reschedules itself.
        heartBeatHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void destroy() {
        // Stay time runs from the timestamp taken in start().
        long stayTime = TimeUtils2.getCurrentTime2() - stayStartTime;
        Logger.d(TAG, "onDestroy stayTime = " + stayTime);
        VodReporter.getInstance().reportLoadDuration(stayTime);
        player.stop();
    }

    @Override
    public boolean interceptKeyEvent(KeyEvent event) {
        // A MENU key press is consumed here and never reaches the player; every other key, and the
        // MENU release, goes to the player.
        if (event.getKeyCode() == KeyEvent.KEYCODE_MENU && event.getAction() == KeyEvent.ACTION_DOWN) {
            return true;
        }
        return player.dispatchKeyEvent(event);
    }

    @Override
    public void attach(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void prepare() {
        // Builds the core controller and the three overlay views, then wires each player callback
        // to an inner class. Match each setter to the interface its class implements, not to the
        // class name.
        player = PlayerFactory.getInstance().createController();
        videoContainer = new FrameLayout(activity);
        rootView.addView(videoContainer);
        subtitleContainer = new FrameLayout(activity);
        rootView.addView(subtitleContainer);
        loadingView = new PlayLoadingView(activity);
        rootView.addView(loadingView);

        stateListener = new BriefVodPlayerConfig();
        player.setErrorListener(new PlayerInfoListener());
        player.setSeekListener(new PositionListener());
        player.setReadyListener(new FirstFrameListener());
        player.setDecisionListener(new ErrorListener());
        player.setProgressListener(new BufferListener());
        player.setCompletionListener(new PauseListener());
        player.setStartListener(new CompletionListener());
        player.setSeekListener(new SeekBarListener());
        // touchListener is a field initializer, so it is already set when the constructor body
        // calls prepare().
        player.setPlayerListeners(touchListener);

        authLoader = new AuthJobController(activity, new AuthCallback());
        authTask = new PlayerTitleInfoController(activity);
        heartBeatHandler = new ReportHandler();
        playerEventReceiver = new PlayerEventReceiver();
    }

    /**
     * Opens a new video. Any active player is stopped without the "stop" broadcast, the session
     * flags are reset, a new suuid is issued and the loading view is shown before auth starts.
     */
    @Override
    public void setVideoModel(IBasicVideoModel videoModel) {
        if (videoModel != null) {
            if (player.hasPlayer() || player.isPlaying() || player.isPrepared()) {
                stopPlayer(false);
            }
            needResume = false;
            isInnerPlayer = false;
            firstFrameShown = false;
            // A fresh suuid per open keeps reports from different sessions apart.
            SuuidManager.getInstance().refreshSuuid();
            loadingView.setVisibility(View.VISIBLE);
            hasError = false;

            // Models other than PlayerData get only the resets and the status report; no auth
            // starts and nothing plays.
            if (videoModel instanceof PlayerData) {
                Logger.d(TAG, "open player data : " + videoModel.toString());
                player.setContainers(videoContainer, subtitleContainer);
                playerData = (PlayerData) videoModel;
                // Playback continues asynchronously in AuthCallback.onAuthSuccess or onAuthError.
                authLoader.doAuth(playerData, stateListener);
            }
            VodReporter.getInstance().reportPlayerStatus();
        }
    }

    // 使用当前的播放数据重新鉴权并打开播放器
    public void openPlayerWithFlag(IBasicVideoModel basicVideoModel, boolean forceOuterPlay) {
        // Same resets as setVideoModel, but authorization goes through reauth with the given flag.
        // onPlayerError uses this for its retries.
        if (basicVideoModel != null) {
            if (player.hasPlayer() || player.isPlaying() || player.isPrepared()) {
                stopPlayer(false);
            }
            needResume = false;
            isInnerPlayer = false;
            firstFrameShown = false;
            SuuidManager.getInstance().refreshSuuid();
            loadingView.setVisibility(View.VISIBLE);
            hasError = false;

            if (basicVideoModel instanceof PlayerData) {
                Logger.d(TAG, "open player data : " + basicVideoModel.toString());
                player.setContainers(videoContainer, subtitleContainer);
                playerData = (PlayerData) basicVideoModel;
                authLoader.reauth(forceOuterPlay);
            }
            VodReporter.getInstance().reportPlayerStatus();
        }
    }

    @Override
    public void release() {
        // Clears heartbeats and stops the player, but sends no reports and leaves the receiver
        // registered.
        heartBeatHandler.removeCallbacksAndMessages(null);
        player.stop();
    }

    public int getCurrentPosition() {
        return player.getCurrentPosition();
    }

    @Override
    public void setAdjustType(AdjustType type) {
        player.setAdjustType(type);
    }

    /**
     * Runs two repeating chains on one handler. Message 18 broadcasts the playback position every
     * few minutes; message 19 sends the status and CDN timer reports every five minutes.
     */
    private class ReportHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 18:
                    // Default interval in minutes, used when there is no playerData or its report
                    // time is out of range.
                    int heartTime = 5;
                    if (player != null) {
                        PlayerIntentSender.sendPlayerPosition(player.getCurrentPosition());
                    }

                    if (playerData != null) {
                        heartTime = playerData.getReportTime();
                        // Only 1 to 10 minutes is accepted; e.g. 0 or 12 falls back to 5, while 3
                        // schedules the next run after 180000 ms.
                        if (heartTime < 1 || heartTime > 10) {
                            heartTime = 5;
                        }
                    }

                    // Dropping any pending 18 first keeps a single position chain even if the
                    // message was also sent from elsewhere.
                    removeMessages(18);
                    sendEmptyMessageDelayed(18, heartTime * 1000 * 60);
                    break;

                case 19:
                    long position = getCurrentPosition();
                    Logger.d(TAG, "VodHeartBeatHandler report mDragCount = "
                            + heartBeatDragCount + ", currentPosition: " + position);

                    VodReporter.getInstance().reportPlayStatus(heartBeatDragCount, position, authData);
                    // Timer reports pass position 0 and the number of buffering starts seen since
                    // the previous heartbeat.
                    VodReporter.getInstance().reportCdnF2(bufferReportCount, 0L, ReportType.TIMER_REPORT, "200",
                            getPlayerIndex(), getPlayUrl(), authData, isInnerPlayer);
                    heartBeatDragCount++;
                    // Resetting here makes bufferReportCount a per-interval count, which also lets
                    // the next buffering start send a fresh buffer report.
                    bufferReportCount = 0;
                    removeMessages(19);
                    // Reschedules after 5 * 60000 = 300000 ms; removing pending 19s first keeps a
                    // single chain.
                    sendEmptyMessageDelayed(19, 5 * 60000);
                    break;
            }
        }
    }

    private class SeekBarListener implements PlayerEventListener.SeekBarListener {

        @Override
        public void onSeekDragStart(long currentPlayPos) {
            dragPosition = currentPlayPos;
            dragStartTime = TimeUtils2.getCurrentTime2();
            Logger.d(TAG, "onDragStart currentPlayPos : "
                    + currentPlayPos + ", mDragStartTimeStamp =" + dragStartTime);
        }

        @Override
        public void onSeekDragEnd(long currentPlayPos, long dragPos) {
            Logger.d(TAG, "onDragEnd currentPlayPos: " + currentPlayPos + ", targetPlayPos: " + dragPos);
            // Skips an end with no matching start: dragPosition is -1 after the previous end was
            // reported.
            if (dragPosition >= 0) {
                long draggedEndTime = TimeUtils2.getCurrentTime2();
                dragCount++;
                Logger.d(TAG, "onDragEnd draggedEndTime = " + draggedEndTime
                        + ", mDragCount = " + dragCount
                        + ", draggedTime = " + (draggedEndTime - dragStartTime));
                // Reports the drag duration, the running drag count, and the start and target
                // positions.
                VodReporter.getInstance().reportPlayBuffer(draggedEndTime - dragStartTime,
                        dragCount, dragPosition, dragPos, authData);
                dragPosition = -1;
            }
        }

        @Override
        public void onSeekToPreview() {
        }

        @Override
        public void onSeekToTail() {
            Logger.d(TAG, "onSeekBarToTail");
            // 跳过片头片尾模式下拖动到末尾，直接结束播放器
            if (QualityHelper.isSkipHeadAndTail() && activity != null) {
                activity.finish();
            }
        }
    }

    private class AuthCallback implements AuthJobController.AuthJobListener {
        @Override
        public void onAuthSuccess(final AuthDataBean bean) {
            // Runs on the calling thread and before the null check, so it is sent even when bean
            // is null.
            VodReporter.getInstance().reportLoadPV(bean);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (bean == null) {
                        Logger.e(TAG, "onAuthSuccess , but authDataBean is null");
                        return;
                    }
                    // initPlayer runs here, before setMediaItem below, on every successful auth.
                    registerEventListeners();

                    authTask.updateTitle(playerData.getTitle());
                    // authData is only replaced after the null check, so a null result leaves the
                    // previous session's data in place.
                    authData = bean;
                    DrmReportEvent.init(2, SuuidManager.getInstance().getSuuid(),
                            PlayerUtils.parseIntOrDefault(bean.getReportVid()),
                            bean.getPlid(), PlayerUtils.parseIntOrDefault(bean.getReportFstlvlId()),
                            bean.getRetryIndex());

                    // 是否外部播放
                    boolean isOuterPlay =
                            PlayerUtils.parseIntOrDefault(bean.getIsForceOuterPlay()) > 0;
                    // These events only notify. Playback still continues below with the auth URL.
                    if (StringUtils2.isEmpty(playerData.getPlayUrl())) {
                        // 鉴权成功后没有获取到cdn地址
                        PlayerIntentSender.sendErrorEvent("20409",
                                "videoId:" + playerData.getVideoId());
                    } else if (isOuterPlay) {
                        // 外部播放跳转
                        PlayerIntentSender.sendErrorEvent("20408",
                                "videoId:" + playerData.getVideoId());
                    }

                    //forceOuter 是否外部播放
                    if (isOuterPlay || StringUtils2.isEmpty(playerData.getPlayUrl())) {
                        // Outer play, or no CDN URL, uses the auth result's URL and DRM fields and
                        // marks the session as outer.
                        player.setMediaItem(buildPlayerInfo(bean, true, playerData.getPlayUrl()));
                    } else {
                        // Inner play uses playerData's URL with the inner DRM fields.
                        player.setMediaItem(buildPlayerInfo(bean, false, playerData.getPlayUrl()));
                    }
                }
            });
        }

        @Override
        public void onAuthError(JobError exception) {
            // Only shows a dialog with the job's message, code and detail; no state is reset here.
            if (exception != null) {
                PlayerUtils.showErrorDialog(activity, exception.getMessage(),
                        "" + exception.getCode(), exception.getDetail());
            }
        }
    }

    /**
     * Registers the plugins and calls initPlayer. This runs on each auth success and on the
     * inner-player fallback, so registrations repeat on every call.
     */
    private void registerEventListeners() {
        FunctionRegistry.register(new VodPlayerPlugin());
        FunctionRegistry.register(new PlayerWithoutTips());
        FunctionRegistry.register(authTask);
        player.initPlayer(stateListener, activity);
    }

    /**
     * Returns an empty MediaItem when bean is null. Otherwise isMgtvCdn selects the auth-URL
     * branch (outer) or the playUrl branch (inner), and the choice also sets isInnerPlayer.
     */
    private MediaItem buildPlayerInfo(AuthDataBean bean, boolean isMgtvCdn, String playUrl) {
        MediaItem playerItem = new MediaItem();
        if (bean != null) {
            playerItem.setVideoFormat(bean.getVideoFormat());
            playerItem.setFileFormat(bean.getFileformat());

            if (isMgtvCdn) {
                Logger.d(TAG, "getPlayerInfo duration = "
                        + bean.getDuration() * 1000 + ", isMgtvCdn = " + isMgtvCdn);
                playerItem.setVid(String.valueOf(bean.getReportVid()));
                playerItem.setCdnip(UriUtils.getHostFromUrl(bean.getUrl()));
                playerItem.setPath(bean.getUrl());
                playerItem.setRetryIndex(bean.getRetryIndex());
                playerItem.setDrmFlag(bean.getDrmFlag());
                playerItem.setDrmCid(bean.getDrmCid());
                playerItem.setDrmToken(bean.getDrmToken());
                // The auth duration is multiplied by 1000, e.g. 90 becomes 90000.
                playerItem.setSpareDuration(bean.getDuration() * 1000);
                isInnerPlayer = false;
            } else {
                Logger.d(TAG, "getPlayerInfo duration = "
                        + playerData.getDuration() + ", isMgtvCdn =" + isMgtvCdn);
                // The inner branch passes playerData's duration through unchanged.
                playerItem.setSpareDuration(playerData.getDuration());
                playerItem.setCdnip(UriUtils.getHostFromUrl(playUrl));
                playerItem.setDrmFlag(bean.getInnerDrmFlag());
                playerItem.setDrmCid(bean.getInnerDrmCid());
                playerItem.setDrmToken(bean.getInnerDrmToken());
                playerItem.setPath(playUrl);
                isInnerPlayer = true;
            }

            playerItem.setVideoType(ContentType.VOD);
            playerItem.setSuuid(SuuidManager.getInstance().getSuuid());

            // A resume point is set only when positive; 0 starts from the beginning.
            int playPosition = playerData.getVideoPlayTime();
            if (playPosition > 0) {
                playerItem.setStartPosition(playPosition);
            }
        }
        return playerItem;
    }

    /**
     * Handles external control broadcasts. It is registered at first frame and unregistered in
     * stopPlayer.
     */
    private class PlayerEventReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Without a player nothing can be controlled, so the screen is closed.
            if (player == null) {
                Logger.e(TAG, "mPlayer is null finish!!!");
                if (activity != null) {
                    activity.finish();
                }
                return;
            }

            String intentAction = intent.getAction();
            Logger.d(TAG, "intentAction =" + intentAction);
            if (!StringUtils2.isEmpty(intentAction)
                    && intentAction.equals("com.cyvenor.video.receive.player.event")) {
                String eventType = intent.getStringExtra("type");
                // An event broadcast with no type closes the screen.
                if (StringUtils2.isEmpty(eventType)) {
                    Logger.e(TAG, "eventType is null");
                    if (activity != null) {
                        activity.finish();
                    }
                    return;
                }

                if (eventType.equals("start")) {
                    player.start();
                    // Restarts playback and calls resetPlayer; pause shows the controller instead.
                    player.resetPlayer();
                } else if (eventType.equals("pause")) {
                    player.pause();
                    player.showController();
                }
            } else if (intentAction.equals("com.cyvenor.video.receive.player.seek")) {
                int targetPos = intent.getIntExtra("seek", -1);
                // Seeks only to positive targets. A missing extra gives -1, and that and 0 are
                // ignored.
                if (targetPos > 0) {
                    player.seekTo(targetPos);
                }
            }
        }
    }

    private class PlayerInfoListener implements PlayerListeners.OnErrorListener2 {

        @Override
        public boolean onInfo(PlayerControl iMedia, int info, int extra) {
            // Forwards every info code to listeners; returning false leaves it unhandled for the
            // core.
            PlayerIntentSender.sendMediaInfo(info, extra);
            return false;
        }
    }

    private class PositionListener implements PlayerListeners.OnSeekListener {
        @Override
        public void onSeekComplete(PlayerControl iMedia) {
            // Broadcasts the buffered position once a seek finishes.
            if (iMedia != null) {
                PlayerIntentSender.sendSeekComplete(iMedia.getBufferedPosition());
            }
        }
    }

    private class FirstFrameListener implements PlayerListeners.OnReadyListener {
        @Override
        public void onReady() {
            heartBeatHandler.removeCallbacksAndMessages(null);
            heartBeatHandler.sendEmptyMessage(18);
            heartBeatHandler.sendEmptyMessageDelayed(19, 5 * 60000);

            Logger.d(TAG, "onFirstFrame, mIsInnerPlayer = " + isInnerPlayer);
            firstFrameShown = true;
            loadingView.setVisibility(View.GONE);
            firstFrameTime = TimeUtils2.getCurrentTime2();

            if (!receiverRegistered && activity != null) {
                IntentFilter playerControlFilter = new IntentFilter();
                playerControlFilter.addAction("com.cyvenor.video.receive.player.event");
                playerControlFilter.addAction("com.cyvenor.video.receive.player.seek");

                activity.registerReceiver(playerEventReceiver, playerControlFilter);
                receiverRegistered = true;
            }

            // The VV and success F1 reports go out only when the open came with jump params.
            if (null != playerData && playerData.getJumpParams() != null) {
                String url = getPlayUrl();

                VodReporter.getInstance().reportVV(
                        playerData.getJumpParams().getFpid(), playerData.getJumpParams().getFpn(),
                        authData, !isInnerPlayer, url);
                // F1上报
                VodReporter.getInstance().reportCdnF1(true, true, url, getPlayerUrl(),
                        0L, PlayStep.ACCESS_CACHE, "200",
                        getPlayerIndex(), authData);
            }
        }
    }

    private class ErrorListener implements PlayerListeners.OnDecisionListener {
        @Override
        public boolean shouldHandle(PlayerControl iMedia, int errorCode, String msg) {
            // Every decision error goes to onPlayerError with a mapped code; returning true marks
            // it as handled.
            onPlayerError(PlayerUtils.resolveErrorCode(errorCode), errorCode, msg,
                    iMedia == null ? 0 : iMedia.getBufferedPosition());
            return true;
        }
    }

    private class BufferListener implements PlayerListeners.OnProgressListener {
        private int bufferType;

        @Override
        public void onBuffering(int percent) {
        }

        @Override
        public void onBufferingStart(int type) {
            // The type is kept for the matching onBufferingEnd report.
            bufferType = type;
            bufferStartTime = TimeUtils2.getCurrentTime2();
            Logger.d(TAG, "onBufferingStart : percent = "
                    + type + ", mBufferStartTimeStamp = " + bufferStartTime);

            // Only type-2 buffering after the first frame is counted for CDN reporting.
            if (!firstFrameShown || bufferType != 2) {
                return;
            }

            bufferReportCount++;
            // Only the first such buffering in each heartbeat interval sends a buffer report;
            // later ones are only counted for the next timer report.
            if (bufferReportCount == 1) {
                long ctTime = getCurrentPosition();
                VodReporter.getInstance().reportCdnF2(bufferReportCount, ctTime,
                        ReportType.BUFFER_REPORT, "200",
                        getPlayerIndex(), getPlayUrl(), authData, isInnerPlayer);
            }
        }

        @Override
        public void onBufferingEnd() {
            long now = TimeUtils2.getCurrentTime2();
            long curposition = getCurrentPosition();
            Logger.d(TAG, "onBufferingEnd : endTime = "
                    + now + ", curposition = " + curposition);
            // Duration is measured from the last onBufferingStart call. bufferCount is passed before the
            // increment, so the first report carries 0.
            VodReporter.getInstance().reportPlayProgress(now - bufferStartTime, bufferType,
                    bufferCount, curposition, curposition, authData);
            bufferCount++;
        }

        @Override
        public void onBufferingTimeout(PlayerControl iMedia, int what, int extra) {
            // A buffering timeout is handled as error 2010302, with its what and extra passed on.
            onPlayerError("2010302",
                    what, extra + "",
                    iMedia == null ? 0 : iMedia.getBufferedPosition());
        }
    }

    private class CompletionListener implements PlayerListeners.OnStartListener {
        @Override
        public void onPlaybackCompleted(PlayerControl iMedia) {
            Logger.d(TAG, "onCompletion ---");
            if (activity != null) {
                activity.finish();
            }
        }
    }

    private class PauseListener implements PlayerListeners.OnCompletionListener2 {
        @Override
        public void onPause() {
            Logger.e(TAG, "onPause");
            PlayerIntentSender.sendPlayerEvent("pause");
        }
    }

    /**
     * Handles a failure in three steps. An inner session falls back to the auth URL. Otherwise,
     * before the first frame and with retries left, it reopens with fresh auth. Otherwise it
     * reports, marks hasError and shows an error dialog.
     */
    private void onPlayerError(String playErrorCode, int what, String extra, int playTime) {
        Logger.e(TAG, "onPlayerError what : " + what + ", extra = " + extra);
        player.stop();

        // Inner-player failure: sends 20403 if offline, else 20406, and replays through the auth
        // result's URL without a new auth.
        if (isInnerPlayer && authData != null) {
            ThreadUtils2.runOnIoThread(new Runnable() {
                @Override
                public void run() {
                    if (!NetErrorChecker.getInstance().isNetworkAvailable()) {
                        PlayerIntentSender.sendErrorEvent("20403",
                                playerData.getPlayUrl());
                    } else {
                        PlayerIntentSender.sendErrorEvent("20406",
                                playerData.getPlayUrl());
                    }
                }
            });

            registerEventListeners();
            firstFrameShown = false;
            loadingView.setVisibility(View.VISIBLE);
            // isMgtvCdn true sets isInnerPlayer to false, so a second error skips this branch and
            // goes to the retry or final path.
            player.setMediaItem(buildPlayerInfo(authData, true, ""));
            return;
        }

        // Retry before the first frame: the failure is reported as F1, then the same playerData is
        // reopened with the retry flag and server IP set.
        if (!firstFrameShown && cdnRetryCount < 3 && playerData != null) {
            // 首帧前播放失败，重试
            Logger.d(TAG, "before fristFrame player error: ====> cdn retry : " + cdnRetryCount);
            String playerErrorCodeIF1 = CDNErrorCode.getPlayerErrorIF1(what + "", extra);
            VodReporter.getInstance().reportCdnF1(false, false, authData.getUrl(), getPlayerUrl(),
                    0L, PlayStep.ACCESS_CACHE, playerErrorCodeIF1, getPlayerIndex(), authData);

            playerData.setIsRetry(true);
            playerData.setRetrySvip(authData.getSvrip());
            // Trace: count 0 and 1 reopen normally unless what is 7002003; count 2 forces outer
            // play; at count 3 this branch is skipped and the final path runs.
            boolean forceOuterPlay = 7002003 == what || cdnRetryCount >= 2;
            openPlayerWithFlag(playerData, forceOuterPlay);
            // Incremented after reopening; openPlayerWithFlag does not read it.
            cdnRetryCount++;
            return;
        }
        // Final failure: loading is hidden and the error is reported to the error service and as a
        // CDN report.
        loadingView.setVisibility(View.GONE);
        String playUrl = getPlayUrl();

        ServerErrorObject errorObject = PlayErrorMapper.buildServerError(null, String.format("what:%s&extra:%s&suuid:%s", what, extra, SuuidManager.getInstance().getSuuid()), null, playUrl, null, playErrorCode);
        ErrorReporter.getInstance().reportNetworkError("I", null, errorObject);
        // After the first frame the failure is an F2 error report; before it, an F1 report.
        if (firstFrameShown) {
            String playerErrorCodeIF2 = CDNErrorCode.getPlayerErrorIF2(what + "", extra);
            VodReporter.getInstance().reportCdnF2(bufferReportCount, getCurrentPosition(),
                    ReportType.ERROR_REPORT, playerErrorCodeIF2, getPlayerIndex(), playUrl, authData, isInnerPlayer);
        } else {
            String playerErrorCodeIF1 = CDNErrorCode.getPlayerErrorIF1(what + "", extra);
            VodReporter.getInstance().reportCdnF1(false, true, playUrl, getPlayerUrl(),
                    0L, PlayStep.ACCESS_CACHE, playerErrorCodeIF1, getPlayerIndex(), authData);
        }

        // Makes stopReport skip the completion report for this session.
        hasError = true;
        // The network check runs off the main thread: 20403 if offline, else 20404.
        ThreadUtils2.runOnIoThread(new Runnable() {
            @Override
            public void run() {
                if (!NetErrorChecker.getInstance().isNetworkAvailable()) {
                    PlayerIntentSender.sendErrorEvent("20403", playUrl);
                } else {
                    PlayerIntentSender.sendErrorEvent("20404", playUrl);
                }
            }
        });

        PlayerUtils.showErrorDialog(activity, PlayerUtils.getPlayErrorCode(),
                "2010304", playUrl);
    }


    /**
     * Asks the core player for its current URL; returns null without a player.
     */
    private String getPlayerUrl() {
        if (player != null) {
            return player.getUrl();
        }
        return null;
    }

    /**
     * Source index from the core player, or -1 when there is no player.
     */
    private int getPlayerIndex() {
        if (player != null) {
            return player.getCurrentSourceIndex();
        }
        return -1;
    }

    /**
     * Inner sessions use playerData's URL and outer ones the auth result's URL; returns "" when
     * the chosen source is null.
     */
    private String getPlayUrl() {
        if (isInnerPlayer) {
            if (playerData != null) {
                return playerData.getPlayUrl();
            }
        } else if (authData != null) {
            return authData.getUrl();
        }
        return "";
    }

    /**
     * Handles scroll gestures, passing the activity to each call.
     */
    private GestureController gestureHandler = new GestureController();

    private final PlayerListeners touchListener = new PlayerListeners() {

        @Override
        public void dispatchEvent(PlayerEventType eventType, Object... args) {
            // Only touch events are handled, and only when the first argument is a GestureEvent.
            switch (eventType) {
                case EVENT_TYPE_TOUCH_EVENT:
                    if (args[0] instanceof GestureEvent) {
                        GestureEvent touchEvent = (GestureEvent) args[0];
                        switch (touchEvent) {
                            case EVENT_CLICK:
                                // A click shows the controller when hidden; if it is already
                                // showing, resetPlayer is called.
                                if (!player.isControllerShowing()) {
                                    player.showController();
                                } else {
                                    player.resetPlayer();
                                }
                                break;
                            // A double click toggles between pause and resume based on whether the
                            // core has a player.
                            case EVENT_DOUBLE_CLICK:
                                if (player.hasPlayer()) {
                                    player.pausePlayback();
                                } else {
                                    player.resumePlayback();
                                }
                                break;
                            // Each edge-scroll direction maps to one GestureController call; other
                            // gestures are ignored.
                            case EVENT_LEFT_SCROLL_UP:
                                gestureHandler.onLeftScrollUp(activity);
                                break;
                            case EVENT_LEFT_SCROLL_DOWN:
                                gestureHandler.onLeftScrollDown(activity);
                                break;
                            case EVENT_RIGHT_SCROLL_UP:
                                gestureHandler.onRightScrollUp(activity);
                                break;
                            case EVENT_RIGHT_SCROLL_DOWN:
                                gestureHandler.onRightScrollDown(activity);
                                break;
                            case EVENT_SCROLL_LEFT:
                                gestureHandler.onScrollLeft(activity);
                                break;
                            case EVENT_SCROLL_RIGHT:
                                gestureHandler.onScrollRight(activity);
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
    };

}
