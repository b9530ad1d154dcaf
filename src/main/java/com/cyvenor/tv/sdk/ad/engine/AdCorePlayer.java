/*
 * Wraps one framework PlayerController, created in the constructor, as the ad SDK's IAdCorePlayer.
 * SDK commands are forwarded to the controller, and the controller's completion, error,
 * buffering-timeout and ready callbacks are passed on to the listeners the SDK registers.
 * setupPlayer registers the ad view builder, initializes the controller with an AdPlayerConfig and
 * attaches this object as listener. openPlayer runs that setup lazily when the controller has no
 * profile yet, then hands it a MediaItem. Video type and surface listener are read at setup or
 * open time, so they must be set before those calls to take effect.
 */
package com.cyvenor.tv.sdk.ad.engine;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.cyvenor.tv.ad.api.impl.bean.AdJustType;
import com.cyvenor.tv.ad.api.impl.bean.PlayAdInfo;
import com.cyvenor.tv.ad.api.impl.callback.IAdCorePlayer;
import com.cyvenor.tv.ad.api.impl.callback.OnCompletionListener;
import com.cyvenor.tv.ad.api.impl.callback.OnErrorListener;
import com.cyvenor.tv.ad.api.impl.callback.OnFirstFrameListener;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.lib.coreplayer.event.PlayerControl;
import com.cyvenor.tv.lib.coreplayer.event.PlayerInfo;
import com.cyvenor.tv.lib.coreplayer.event.PlayerListeners;
import com.cyvenor.tv.lib.coreplayer.impl.model.MediaItem;
import com.cyvenor.tv.lib.coreplayer.playerutil.AdjustType;
import com.cyvenor.tv.lib.coreplayer.playerutil.PlayerUtils;
import com.cyvenor.tv.sdk.playerframework.PlayerFactory;
import com.cyvenor.tv.sdk.playerframework.control.PlayerController;
import com.cyvenor.tv.sdk.playerframework.function.FunctionRegistry;
import com.cyvenor.tv.sdk.playerframework.function.UiFunction;

/**
 * 广告播放器类
 */
public class AdCorePlayer implements IAdCorePlayer,
        PlayerListeners.OnProgressListener,
        PlayerListeners.OnStartListener,
        PlayerListeners.OnDecisionListener,
        PlayerListeners.OnReadyListener {
    /**
     * Kept only for passing to initPlayer in setupPlayer.
     */
    private Context context;
    /**
     * 播放器
     */
    private PlayerController player;
    /**
     * 播放器类型
     */
    private PlayerUtils.ContentType videoType;
    /**
     * 打开超时时间，毫秒
     */
    private int timeout = 5000;
    /**
     * 是否启动后暂停播放
     */
    private boolean pauseOnOpen;
    /**
     * 是否显示加载中状态
     */
    private boolean showLoading;
    /**
     * 播放完成监听器
     */
    private OnCompletionListener completionListener;
    /**
     * 播放错误监听器
     */
    private OnErrorListener errorListener;
    /**
     * 首帧回调的监听器
     */
    private OnFirstFrameListener firstFrameListener;
    /**
     * 播放器监听回调
     */
    private PlayerListeners.OnSurfaceListener playerListener;

    /**
     * Auto-start is turned off at once, so an opened item does not play until start() or
     * setAutoStart(true) is called.
     */
    public AdCorePlayer(Context context) {
        this.context = context;
        player = PlayerFactory.getInstance().createController();
        player.setAutoStart(false);
    }

    /**
     * Single-container variant; it does nothing when there is no controller.
     */
    @Override
    public void setParentView(ViewGroup parentView) {
        Logger.info("BaseAdPlayer", "setParentView:" + parentView);
        if (player != null) {
            player.attachToContainer(parentView);
        }
    }

    /**
     * Gives the background and the video surface separate containers.
     */
    @Override
    public void setParentView(ViewGroup background, ViewGroup surface) {
        Logger.info("BaseAdPlayer", "setParentView:" + background + "," + surface);
        if (player != null) {
            player.setContainers(background, surface);
        }
    }

    /**
     * Opens from position 0 without preload.
     */
    @Override
    public void open(String url) {
        Logger.info("BaseAdPlayer", "open:" + url);
        openPlayer(url, 0, false);
    }


    @Override
    public void open(String url, int startPositionInMilliSec) {
        Logger.info("BaseAdPlayer", "open:" + url + ",startPos:" + startPositionInMilliSec);
        openPlayer(url, startPositionInMilliSec, false);
    }

    /**
     * A null info is ignored silently. The info's isPre flag becomes the preload flag passed to
     * openPlayer.
     */
    public void openWithInfo(PlayAdInfo playAdInfo) {
        if (player == null || playAdInfo == null) {
            return;
        }
        openPlayer(playAdInfo.getPath(), playAdInfo.getStartPos(), playAdInfo.isPre());
    }

    @Override
    public void start() {
        if (player != null) {
            player.start();
        }
    }

    /**
     * Delegates to releasePlayer, which releases the underlying controller.
     */
    @Override
    public void releasePlay() {
        releasePlayer();
    }

    /**
     * Only clears the controller's track info by passing a null reason. The controller itself is
     * kept.
     */
    @Override
    public void resetPlay() {
        setPlayListener(null);
    }

    @Override
    public void pause() {
        if (player != null) {
            player.pause();
        }
    }

    /**
     * The SDK type is converted with AdSdkUtil.toPlayerAdjust, which dereferences its argument, so
     * adJustType must not be null.
     */
    @Override
    public void adjust(AdJustType adJustType) {
        if (player != null) {
            AdjustType adjustType = AdSdkUtil.toPlayerAdjust(adJustType);

            player.setAdjustType(adjustType);
        }
    }

    /**
     * Reports the controller's hasPlayer() result, and false when there is no controller.
     */
    @Override
    public boolean isPlaying() {
        if (player != null) {
            return player.hasPlayer();
        }
        return false;
    }

    /**
     * Read only in openPlayer, so a new value affects later opens, not the one already set.
     */
    @Override
    public void setTimeout(int msec) {
        timeout = msec;
    }

    /**
     * Returns 0 when there is no controller.
     */
    @Override
    public int getDuration() {
        if (player != null) {
            return player.getDuration();
        }
        return 0;
    }

    /**
     * Returns -1 when there is no controller, unlike getDuration's 0.
     */
    @Override
    public int getCurrentPosition() {
        if (player != null) {
            return player.getCurrentPosition();
        }
        return -1;
    }

    /**
     * False until setupPlayer has created a profile, and also for any view type other than
     * texture.
     */
    @Override
    public boolean isTextureRender() {
        return player != null
                && player.getPlayerProfile() != null
                && PlayerInfo.ViewType.TYPE_TEXTURE_VIEW == player.getPlayerProfile().getViewType();
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener completionListener) {
        this.completionListener = completionListener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    @Override
    public void setOnFirstFrameListener(OnFirstFrameListener firstFrameListener) {
        this.firstFrameListener = firstFrameListener;
    }

    @Override
    public void onPlaybackCompleted(PlayerControl controller) {
        if (this.completionListener != null) {
            this.completionListener.onCompletion(this);
        }
    }

    /**
     * Logs the error and forwards type and message to the SDK's error listener, then always
     * returns false.
     */
    @Override
    public boolean shouldHandle(PlayerControl controller, int type, String message) {
        Logger.warn("BaseAdPlayer", "onError,what:" + type + ",extra:" + message);
        if (this.errorListener != null) {
            this.errorListener.onError(this, type, message);
        }
        return false;
    }

    /**
     * The framework's ready event is reported to the SDK as the first frame.
     */
    @Override
    public void onReady() {
        if (this.firstFrameListener != null) {
            this.firstFrameListener.onFirstFrame();
        }
    }

    /**
     * The info argument is not used; the controller is only reset.
     */
    @Override
    public void startByPreload(PlayAdInfo info) {
        Logger.debug("SDKAdJobController", "startByPreload");
        if (player != null) {
            player.reset();
        }
    }

    public void releasePlayer() {
        if (player != null) {
            player.release();
        }
    }

    /**
     * Passes the end reason to setTrackInfo. Callers pass null when they drop this player.
     */
    public void setPlayListener(PlayerUtils.PlayEndReason reason) {
        if (player != null) {
            player.setTrackInfo(reason);
        }
    }

    /**
     * Default setup: no pause on open, loading view shown, no preload.
     */
    public void openDefault() {
        setupPlayer(false, true, false);
    }

    /**
     * The builder is registered through the static FunctionRegistry before initPlayer, so the
     * loading choice is in place when the controller is initialized. The pause flag also becomes
     * the config's completion flag. Listeners are attached after initPlayer.
     */
    public void setupPlayer(boolean pause, boolean showLoading, boolean preload) {
        FunctionRegistry.register(new AdViewBuilder(showLoading));
        player.initPlayer(new AdPlayerConfig(pause), context, preload);
        player.setStartListener(this);
        player.setDecisionListener(this);
        player.setReadyListener(this);
        // Uses the surface listener stored at this moment, which may be null. A later
        // setPlayerListener does not reach the controller until setup runs again.
        player.setSurfaceListener(playerListener);
        player.setProgressListener(this);
        // Remembered here so a lazy setup in openPlayer reuses the same pause and loading choices.
        pauseOnOpen = pause;
        this.showLoading = showLoading;
    }

    public boolean isPauseOnOpen() {
        return pauseOnOpen;
    }

    public void setVideoType(PlayerUtils.ContentType videoType) {
        this.videoType = videoType;
    }

    public void setPlayerListener(PlayerListeners.OnSurfaceListener playerListener) {
        this.playerListener = playerListener;
    }

    public void setAutoStart(boolean isStart) {
        if (player != null) {
            player.setAutoStart(isStart);
        }
    }

    @Override
    public void onBufferingStart(int type) {
        Logger.info("BaseAdPlayer", "onBufferingStart");
    }

    @Override
    public void onBufferingEnd() {
        Logger.info("BaseAdPlayer", "onBufferingEnd");
    }

    /**
     * Buffering percentage is ignored.
     */
    @Override
    public void onBuffering(int percent) {

    }

    /**
     * Timeouts go through the error path. For example, what 3 and extra 500 reach the listener as
     * onError(this, 3, "500").
     */
    @Override
    public void onBufferingTimeout(PlayerControl controller, int what, int extra) {
        Logger.warn("BaseAdPlayer", "onBufferingTimeout:" + what + " ,extra:" + extra);
        shouldHandle(controller, what, String.valueOf(extra));
    }

    /**
     * Fills a new MediaItem with the current video type and open timeout, then sets it on the
     * controller.
     */
    private void openPlayer(String url, int start, boolean needPreload) {
        if (player == null) {
            return;
        }
        // A missing profile means setupPlayer has not run for this controller yet.
        if (player.getPlayerProfile() == null) {
            setupPlayer(this.pauseOnOpen, this.showLoading, needPreload);
        }
        MediaItem mediaItem = new MediaItem();
        mediaItem.setPath(url);
        mediaItem.setStartPosition(start);
        mediaItem.setVideoType(videoType);
        mediaItem.setTimeout(timeout);
        mediaItem.setPreLoad(needPreload);
        // Buffering timeout is fixed at 3000 ms, while the open timeout comes from setTimeout
        // (default 5000 ms).
        mediaItem.setBufferTimeout(3000);
        player.setMediaItem(mediaItem);
        // Pausing after the item is set keeps it loaded but not playing.
        if (pauseOnOpen) {
            player.pause();
        }
    }

    /**
     * UI hooks for the ad player. The parent itself serves as the buffer view, and also as the
     * loading view when loading is shown. Menu and playback views are returned as null.
     */
    private static class AdViewBuilder implements UiFunction {
        private final boolean mShowLoading;

        protected AdViewBuilder(boolean showLoading) {
            mShowLoading = showLoading;
        }

        @Override
        public View buildLoadingView(RelativeLayout parent) {
            return mShowLoading ? parent : null;
        }

        @Override
        public View buildBufferView(RelativeLayout parent) {
            return parent;
        }

        @Override
        public View buildMenuView(RelativeLayout parent) {
            return null;
        }

        @Override
        public View buildPlayBackView(RelativeLayout parent) {
            return null;
        }
    }
}
