/*
 * Runs a playback check inside a scalable layout. A DetectTipView is added at init, and
 * setDetectModel builds the tip text and wires its listener. Confirming the tip creates a
 * PlayerController on first use and asks MgLabVideoController for auth with the model's video id
 * and quality. A successful auth becomes a MediaItem for the player, and the first ready frame
 * starts a 15 s countdown whose end shows the completion tip. Auth errors, player errors and
 * buffering trouble go out through DetectCallback, and a back press in tip process 2 sets
 * exitRequested, which holds playback or the countdown until onClose resumes them through
 * pendingResumeState.
 */
package com.cyvenor.tv.channel.player;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.NetworkUtils;
import com.cyvenor.tv.base.core.TimeUtils2;
import com.cyvenor.tv.base.core.UriUtils;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.channel.R;
import com.cyvenor.tv.channel.auth.lab.MgLabVideoController;
import com.cyvenor.tv.channel.data.bean.MgLabDetectModel;
import com.cyvenor.tv.channel.data.bean.MgLabDetectTip;
import com.cyvenor.tv.channel.vod.VodPlayerConfig;
import com.cyvenor.tv.channel.views.DetectTipView;
import com.cyvenor.tv.lib.baseview.ScaleFrameLayout;
import com.cyvenor.tv.lib.coreplayer.impl.model.MediaItem;
import com.cyvenor.tv.lib.coreplayer.event.PlayerControl;
import com.cyvenor.tv.lib.coreplayer.event.PlayerInfo;
import com.cyvenor.tv.lib.coreplayer.event.PlayerListeners;
import com.cyvenor.tv.lib.coreplayer.playerutil.PlayerException;
import com.cyvenor.tv.lib.coreplayer.playerutil.PlayerUtils;
import com.cyvenor.tv.lib.util.ErrorDialogUtils2;
import com.cyvenor.tv.loft.vod.data.model.auth.AuthDataModel;
import com.cyvenor.tv.sdk.playerframework.PlayerFactory;
import com.cyvenor.tv.sdk.playerframework.control.PlayerController;
import com.cyvenor.tv.sdk.playerframework.function.FunctionRegistry;
import com.cyvenor.tv.sdk.playerframework.function.UiFunction;

import java.lang.ref.WeakReference;

/**
 * The view is the auth callback from init and, once ensurePlayer runs, the player's ready,
 * progress, start and decision listener.
 */
public class MgLabVideoView extends ScaleFrameLayout implements MgLabVideoController.VideoAuthCallback, PlayerListeners.OnProgressListener , PlayerListeners.OnStartListener , PlayerListeners.OnDecisionListener , PlayerListeners.OnReadyListener {

    private static final String TAG = "MgLabVideoView";

    private DetectTipView tipView;
    private PlayerController player;
    private MgLabVideoController presenter;

    private MgLabDetectModel detectModel;
    private int quality;
    /**
     * Last countdown value seen in onTick; onResume restarts the timer from it, and zero (set by
     * resetState) makes onResume show the completion tip instead.
     */
    private long remainingMillis;
    /**
     * Counted buffering starts since the last resetState; the third one ends the check through
     * onBufferFail.
     */
    private int bufferingCount;

    /**
     * Set by a back press while the tip view reports process 2; while true, a received item or a
     * ready frame is parked in pendingResumeState instead of being played.
     */
    private boolean exitRequested = false;
    /**
     * Last authorized media item, kept so onRetry and onClose can replay it without a new auth
     * request.
     */
    private MediaItem pendingDataSource;
    private int pendingResumeState = 0; // 0=无 1=继续点播 2=继续检测
    private Context context;
    private CountDownTimer countDownTimer;
    private DetectCallback callback;

    /**
     * Time of the last onBufferingEnd from TimeUtils2, or -1 before any; used to skip buffering
     * starts that follow within 1 s.
     */
    private long lastBufferEndTime = -1;

    private MgLabDetectTip detectTip;

    /**
     * Created on the first counted buffering start; its message 1 calls onBufferFail 10 s later
     * unless onBufferingEnd removes it first.
     */
    private WeakTimeoutHandler timeoutHandler;

    public MgLabVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.init(context);
    }

    public MgLabVideoView(Context context) {
        this(context, (AttributeSet)null);
    }

    public MgLabVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    /**
     * Click handling is turned off on this container, and the tip view gets a background of color
     * 0, which is fully transparent.
     */
    private void init(Context context) {
        this.context = context;
        setClickable(false);
        presenter = new MgLabVideoController();
        presenter.setCallback(this);

        tipView = new DetectTipView(context);
        addView(tipView);
        tipView.setBackgroundColor(0);
    }

    public void setMgLabVideoViewCallBack(DetectCallback callback) {
        this.callback = callback;
    }

    /**
     * Must be called before the tip is confirmed: setupTipListener returns early without a model,
     * so the tip view would have no listener.
     */
    public void setDetectModel(MgLabDetectModel model) {
        detectModel = model;
        buildDetectTip();
        setupTipListener();

    }

    /**
     * Ends the check when buffering fails: hides the tip, reports action "4", drops pending
     * timeout messages, stops the player and cancels the countdown. Reached from the third counted
     * buffering start or from WeakTimeoutHandler after 10 s.
     */
    public void onBufferFail() {
        Logger.d(TAG, "on onBufferFail");
        if (tipView != null)
            tipView.hideTip();

        if (callback != null) {
            callback.onTipAction(detectModel, "4");
        }

        MgLabVideoView.WeakTimeoutHandler handler = this.timeoutHandler;
        if (handler != null) {
            handler.removeCallbacksAndMessages((Object)null);
        }

        if (this.player != null) {
            this.player.stop();
        }

        if (this.countDownTimer != null) {
            this.countDownTimer.cancel();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Every back key-down is consumed and handed to the tip view while it exists, and key-up
        // and other keys go to the parent; process 2 is the only state in which back also marks
        // exitRequested.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK && this.tipView != null) {
            if (this.tipView.getCurrentProcess() == 2) {
                this.exitRequested = true;
            }
            this.tipView.handleBack();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onAuthSuccess(AuthDataModel authDataModel) {
        if (authDataModel == null) {
            return;
        }

        // Copies codec, file format, DRM fields and URL from the auth result; the CDN host is
        // parsed from the same URL, and the duration is multiplied by 1000, so 120 becomes 120000.
        MediaItem mediaItem = new MediaItem();
        mediaItem.setVideoFormat(authDataModel.getVideoFormat());
        mediaItem.setFileFormat(authDataModel.getFileFormat());
        mediaItem.setDrmFlag(authDataModel.getDrmFlag());
        mediaItem.setDrmToken(authDataModel.getDrmToken());
        mediaItem.setDrmCid(authDataModel.getDrmCid());
        mediaItem.setDrmRootControl(authDataModel.getDrmRootControl());
        if (detectModel != null) {
            mediaItem.setVid(String.valueOf(detectModel.getVideoId()));
        }
        mediaItem.setCdnip(UriUtils.getHostFromUrl(authDataModel.getUrl()));
        mediaItem.setPath(authDataModel.getUrl());
        mediaItem.setSpareDuration(authDataModel.getDuration() * 1000);

        // Stored before playing so onRetry and onClose can reuse it.
        pendingDataSource = mediaItem;
        onPlayUrlReceived(mediaItem);

        if (detectModel != null) {
            // The coding label is set after playback is requested: an HEVC video format gives
            // H265, and any other format gives H264.
            boolean isHevc = PlayerUtils.isHevcCodec(mediaItem.getVideoFormat());
            detectModel.setVideoCoding(isHevc ? "H265" : "H264");
        }
    }

    @Override
    public void onAuthError(String message, String errorCode) {
        Logger.d(TAG, "on onAuthFailure");
        if (callback != null) {
            callback.onDetectFailed(detectModel, errorCode, "2", message, null, false);
        }
    }

    private void onPlayUrlReceived(MediaItem dataSource) {
        // When an exit was requested the item is not set; state 1 tells onClose to replay
        // pendingDataSource later.
        if (exitRequested) {
            pendingResumeState = 1;
            return;
        }
        if (player != null) {
            player.setMediaItem(dataSource);
        }
    }

    @Override
    public void onReady() {
        Logger.d(TAG, "in onFirstFrame");
        // A frame that arrives during an exit request pauses playback and marks state 2 so onClose
        // restarts both the player and the countdown; no countdown starts here.
        if (exitRequested) {
            if (player != null) {
                player.pause();
            }
            if (tipView != null) {
                pendingResumeState = 2;
            }
            return;
        }
        // The detection runs for 15 s from the first frame, and onTick updates the tip each
        // second.
        startCountDown(15000L);
        if (tipView != null) {
            tipView.showTip();
        }

        if (player != null && detectModel != null) {
            try {
                PlayerInfo playerType = player.getPlayerProfile();
                if (playerType != null) {
                    // Player type is recorded as "0" for PLAYER_TYPE_SELF and "1" for any other
                    // type; a PlayerException leaves it unchanged.
                    if (playerType.getPlayerInfo().first == PlayerInfo.PlayerType.PLAYER_TYPE_SELF) {
                        detectModel.setPlayerType("0");
                    } else {
                        detectModel.setPlayerType("1");
                    }
                }
            } catch (PlayerException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBufferingStart(int type) {
        Logger.d(TAG, "on onBufferingStart" + type);

        // Not counted within 1 s of the last recorded buffering end
        if (lastBufferEndTime != -1 && (TimeUtils2.getCurrentTime2() - lastBufferEndTime) < 1000) {
            return;
        }

        // Example: buffering starts at 0 s, 5 s and 9 s, each more than 1 s after the previous
        // end, count as 1, 2 and 3. The third calls onBufferFail at once, and the first two each
        // schedule a 10 s timeout.
        bufferingCount++;
        if (bufferingCount > 2) {
            onBufferFail();
            return;
        }

        if (null == this.timeoutHandler) {
            this.timeoutHandler = new MgLabVideoView.WeakTimeoutHandler(this);
        }
        // Each counted start posts another message 1, and onBufferingEnd removes all of them
        // together.
        this.timeoutHandler.sendEmptyMessageDelayed(1, 10000L);
    }

    @Override
    public void onBuffering(int type) {

    }

    @Override
    public void onBufferingEnd() {
        Logger.d(TAG, "on onBufferingEnd");
        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacksAndMessages(null);
        }
        // Recorded so that a buffering start within the next second is ignored.
        lastBufferEndTime = TimeUtils2.getCurrentTime2();
    }

    @Override
    public void onBufferingTimeout(PlayerControl playerControl, int what, int extra) {
        Logger.d(TAG, "on onBufferingTimeout" + what);
        if (tipView != null) {
            tipView.hideTip();
        }
        if (callback != null) {
            // A player-side buffering timeout is reported with the fixed code 2010302; unlike
            // onBufferFail, this path neither stops the player nor cancels the countdown.
            callback.onDetectFailed(detectModel, "2010302", "4", ErrorDialogUtils2.getErrorMessage("2010302"), null, false);
        }
    }

    @Override
    public boolean shouldHandle(PlayerControl playerControl, int what, String extra) {
        Logger.d(TAG, "on onError" + what);
        if (tipView != null) {
            tipView.hideTip();
        }
        if (callback != null) {
            // The player's what code is translated by mapErrorCode before the message lookup, and
            // the method returns false after reporting.
            String mappedCode = mapErrorCode(what);
            callback.onDetectFailed(detectModel, mappedCode, "3", ErrorDialogUtils2.getErrorMessage(mappedCode), null, false);
        }
        return false;
    }

    @Override
    public void onPlaybackCompleted(PlayerControl playerControl) {
        Logger.d(TAG, "on onCompletion");
        // Completion cancels the countdown but keeps remainingMillis at its last tick.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (tipView != null) {
            tipView.showCompletionTip();
        }
    }

    /**
     * Builds the player only once until reset releases it. It attaches to this view, initialises
     * with a VodPlayerConfig, sends its listeners to this view and registers
     * SimplePlayerViewBuilder, and later calls do nothing.
     */
    private void ensurePlayer() {
        if (player == null) {
            player = PlayerFactory.getInstance().createController();
            player.attachToContainer(this);
            VodPlayerConfig config = new VodPlayerConfig();
            player.initPlayer(config, context);
            player.setClickListener(false, null);
            player.setReadyListener(this);
            player.setProgressListener(this);
            player.setStartListener(this);
            player.setDecisionListener(this);
            FunctionRegistry.register(new SimplePlayerViewBuilder());
            setBackgroundResource(R.drawable.channel_mg_lab_bg);
        }
    }

    private void setupTipListener() {
        if (detectModel == null) {
            return;
        }
        quality = detectModel.getQuality();
        // A model quality of -1 falls back to 2 for the auth request.
        if (quality == -1) {
            quality = 2;
        }
        if (detectTip != null) {
            tipView.setTipModel(detectTip);
        }
        tipView.setOnTipViewListener(new DetectTipView.TipViewListener() {
            @Override
            public void onConfirm() {
                // The player is created here, before auth, so it exists when the auth result calls
                // setMediaItem; a videoId that does not parse as an int is caught, and then no
                // auth request is sent.
                ensurePlayer();
                if (presenter != null) {
                    try {
                        int videoId = Integer.parseInt(detectModel.getVideoId());
                        presenter.requestAuth(videoId, quality);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onAction() {
                if (callback != null) {
                    callback.onTipAction(detectModel, "1");
                }
            }

            @Override
            public void onConfirmTip() {
                if (callback != null) {
                    callback.onTipConfirmed(detectModel);
                }
            }

            @Override
            public void onToggle(boolean checked) {
                if (callback != null) {
                    callback.onTipToggled(detectModel, checked);
                }
            }

            @Override
            public void onRetry() {
                // Retry clears counters and exit state, stops the player and replays the stored
                // item; with no stored item it only stops.
                resetState();
                if (player != null) {
                    player.stop();
                }
                if (pendingDataSource != null) {
                    onPlayUrlReceived(pendingDataSource);
                }
            }

            @Override
            public void onPause() {
                if (player != null) {
                    player.pause();
                }
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
            }

            @Override
            public void onResume() {
                // Resume restarts the countdown from the last tick, so 7400 ms left gives a 7.4 s
                // timer; with nothing left it shows the completion tip instead of playing.
                if (remainingMillis > 0) {
                    startCountDown(remainingMillis);
                    if (player != null) {
                        player.start();
                    }
                } else {
                    if (tipView != null) {
                        tipView.showCompletionTip();
                    }
                }
            }

            @Override
            public void onClose() {
                // Closing the exit prompt clears the request and replays whatever was deferred:
                // state 1 sets the stored item, and state 2 restarts a full 15 s countdown and the
                // player.
                exitRequested = false;
                if (pendingResumeState == 1) {
                    if (pendingDataSource != null) {
                        onPlayUrlReceived(pendingDataSource);
                    }
                } else if (pendingResumeState == 2) {
                    startCountDown(15000L);
                    if (player != null) {
                        player.start();
                    }
                }
            }
        });
    }

    private void buildDetectTip() {
        detectTip = new MgLabDetectTip();
        // Tip text comes from string resources; the success tip takes the 4K tip name as its
        // format argument, and the fail tip takes the FHD tip name.
        detectTip.setName(getResources().getString(R.string.channel_play_ability_setting_4K_tip));
        detectTip.setDetectCount(1);
        detectTip.setTitle(getResources().getString(R.string.channel_play_ability_detect_tip_title));
        detectTip.setDetectTip(getResources().getString(R.string.channel_play_ability_detect_tip_detecting));
        detectTip.setQuestionTip(getResources().getString(R.string.channel_play_ability_detect_tip_question));
        detectTip.setSuccessTip(getResources().getString(R.string.channel_play_ability_detect_tip_stream_success, detectTip.getName()));
        String qualityName = getResources().getString(R.string.channel_play_ability_setting_FHD_tip);
        detectTip.setFailTip(getResources().getString(R.string.channel_play_ability_detect_tip_stream_fail, qualityName));
    }

    private void startCountDown(long millis) {
        // Any running timer is cancelled first, so only one countdown drives the tip at a time.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        countDownTimer = new CountDownTimer(millis, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                Logger.d(TAG, "on tick" + millisUntilFinished);
                remainingMillis = millisUntilFinished;
                if (tipView != null) {
                    // The tip shows whole seconds, truncated, so 14600 ms displays 14.
                    tipView.updateCountdown((int) (millisUntilFinished / 1000));
                }
            }

            @Override
            public void onFinish() {
                Logger.d(TAG, "on finish");
                if (tipView != null) {
                    tipView.showCompletionTip();
                }
                // Resetting here sets remainingMillis to 0, so a later onResume shows the
                // completion tip instead of restarting.
                resetState();
                if (player != null) {
                    player.pause();
                }
            }
        };
        countDownTimer.start();
    }

    /**
     * Clears per-run counters, the exit flag and pending buffering timeouts, but keeps the player,
     * the timer and the stored media item.
     */
    private void resetState() {
        remainingMillis = 0;
        bufferingCount = 0;
        pendingResumeState = 0;
        exitRequested = false;
        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Full teardown: drops the model, tip and stored item, cancels the timer, releases the player
     * so the next confirm builds a new one, and resets the auth retry count and the tip view.
     * setDetectModel must be called again before another check.
     */
    public void reset() {
        detectModel = null;
        detectTip = null;
        pendingDataSource = null;
        resetState();

        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (player != null) {
            player.release();
            player = null;
        }
        if (presenter != null) {
            presenter.resetRetryCount();
        }
        if (tipView != null) {
            tipView.resetTip();
        }
    }

    /**
     * Loss of network takes priority over the player code. With network, 7002002 gives 2010306,
     * 7002005 gives 2010308, and any other code gives 2010304.
     */
    private String mapErrorCode(int i) {
        if (!NetworkUtils.isNetworkAvailable(AppContext.getContext())) {
            return "2010206";
        }
        if (i == 7002001 || i == 7002002) {
            return "2010306";
        }
        if (i == 7002005) {
            return "2010308";
        }
        return "2010304";
    }


    /**
     * Holds the view weakly so a pending delayed message does not keep it alive; only what 1 is
     * handled, and a view that has been collected is ignored.
     */
    private static class WeakTimeoutHandler extends Handler {
        WeakReference<MgLabVideoView> viewRef;

        public WeakTimeoutHandler(MgLabVideoView view) {
            this.viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message message) {
            if (message != null && message.what == 1) {
                MgLabVideoView view = this.viewRef.get();
                if (view != null) {
                    view.onBufferFail();
                }
            }
        }
    }

    /**
     * Buffer and loading builders return the given layout unchanged, while playback and menu
     * builders return null.
     */
    public static class SimplePlayerViewBuilder implements UiFunction {
        public SimplePlayerViewBuilder() {
        }

        @Override
        public View buildBufferView(RelativeLayout layout) {
            return layout;
        }

        @Override
        public View buildLoadingView(RelativeLayout layout) {
            return layout;
        }

        @Override
        public View buildPlayBackView(RelativeLayout layout) {
            return null;
        }

        @Override
        public View buildMenuView(RelativeLayout layout) {
            return null;
        }
    }

    /**
     * The stage is "2" for auth errors, "3" from shouldHandle and "4" from onBufferingTimeout. The
     * tip action source is "1" or "4". From this view, extra is always null and isEmpty always
     * false.
     */
    public interface DetectCallback {
        void onDetectFailed(MgLabDetectModel model, String errorCode, String stage, String message, String extra, boolean isEmpty);

        void onTipConfirmed(MgLabDetectModel model);

        void onTipAction(MgLabDetectModel model, String source);

        void onTipToggled(MgLabDetectModel model, boolean state);
    }
}
