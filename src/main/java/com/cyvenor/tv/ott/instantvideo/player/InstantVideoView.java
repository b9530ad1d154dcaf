package com.cyvenor.tv.ott.instantvideo.player;

import android.content.Context;
import android.view.KeyEvent;

import com.cyvenor.tv.lib.baseview.ScaleFrameLayout;
import com.cyvenor.tv.lib.coreplayer.config.DefaultPlayerConfig;
import com.cyvenor.tv.lib.coreplayer.event.PlayerControl;
import com.cyvenor.tv.lib.coreplayer.event.PlayerListeners;
import com.cyvenor.tv.lib.reporter.player.event.PlayerEvents;
import com.cyvenor.tv.ott.instantvideo.contract.PlayerContract;
import com.cyvenor.tv.ott.instantvideo.player.entity.InstantPlayerInfo;
import com.cyvenor.tv.ott.instantvideo.player.entity.PreLoadBean;
import com.cyvenor.tv.ott.instantvideo.player.report.ReportParams2;
import com.cyvenor.tv.sdk.playerframework.PlayerFactory;
import com.cyvenor.tv.sdk.playerframework.control.PlayerController;

/**
 * The instant video page's one player view: InstantPlayerPresent hands it each authorised video,
 * it plays it in the app's player and tells the page the play's state.
 */
public class InstantVideoView extends ScaleFrameLayout implements PlayerContract.PlayerView,
        PlayerListeners.OnReadyListener, PlayerListeners.OnStartListener, PlayerListeners.OnProgressListener,
        PlayerListeners.OnErrorListener2 {
    private final PlayerController player;
    private PlayerContract.PlayerStateListener listener;
    private PlayerContract.PresentCallback presentCallback;
    private PlayerContract.PlayerReportModel reportModel;
    private InstantPlayerInfo playerInfo;
    private boolean completed;
    private boolean scrolling;
    private boolean activityStopped;

    public InstantVideoView(Context context) {
        super(context);
        player = PlayerFactory.getInstance().createController();
    }

    public void setListener(PlayerContract.PlayerStateListener listener) {
        this.listener = listener;
    }

    @Override
    public Context getViewContext() {
        return getContext();
    }

    @Override
    public void initPlayer(Context context, PlayerContract.PlayerReportModel reportModel) {
        this.reportModel = reportModel;
        player.attachToContainer(this);
        player.initPlayer(new DefaultPlayerConfig(), context);
        player.setClickListener(false, null);
        player.setReadyListener(this);
        player.setStartListener(this);
        player.setProgressListener(this);
        player.setErrorListener(this);
        // The controls pause and play on (their OK, pausePlayback, resumePlayback) and tell each
        // change as paused or not.
        player.setStateListener(paused -> {
            if (listener != null) {
                listener.onPlayingChanged(!paused);
            }
        });
    }

    @Override
    public void setPlayerInfo(InstantPlayerInfo playerInfo) {
        this.playerInfo = playerInfo;
        completed = false;
        // hidePlayer's stop drops the player's config: each video inits the player again.
        player.initPlayer(new DefaultPlayerConfig(), getContext());
        player.setMediaItem(playerInfo);
    }

    @Override
    public void setPreLoadInfo(PreLoadBean preLoadInfo) {
    }

    /**
     * The auth failed: the message has nothing to play.
     */
    @Override
    public void startPlay(String videoId, String uuid) {
        if (listener != null) {
            listener.onPlayerError();
        }
    }

    /**
     * The present reports the play's process and fills the report data itself.
     */
    @Override
    public void setPlayerProcessListener(PlayerEvents processEvents) {
    }

    @Override
    public void setReportModel(PlayerContract.PlayerReportModel model) {
        this.reportModel = model;
    }

    @Override
    public void setReportDataCollector(ReportParams2 params) {
    }

    @Override
    public void setPresentCallback(PlayerContract.PresentCallback presentCallback) {
        this.presentCallback = presentCallback;
    }

    @Override
    public void showPlayer() {
        setPlayerVisible(true);
    }

    @Override
    public void hidePlayer() {
        player.stop();
        setPlayerVisible(false);
    }

    public void setPlayerVisible(boolean visible) {
        setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    /**
     * The page's player parent shows the loading of a video.
     */
    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showError() {
    }

    @Override
    public void showEmpty() {
    }

    public void setTitle(String title) {
        player.setTitle(title);
    }

    public void setTitleVisible(boolean visible) {
        if (visible) {
            player.showController();
        } else {
            player.hideController();
        }
    }

    /**
     * While the list scrolls the video waits; it plays on once the list stops.
     */
    public void setScrollStatus(boolean isScrolling) {
        scrolling = isScrolling;
        if (isScrolling) {
            pause();
        } else {
            resume();
        }
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    public boolean isPrepared() {
        return player.isPrepared();
    }

    public boolean isPlayCompleted() {
        return completed;
    }

    public void pause() {
        if (isPrepared() && isPlaying()) {
            player.pausePlayback();
        }
    }

    public void resume() {
        if (isPrepared() && !isPlaying() && !completed && !scrolling && !activityStopped) {
            player.resumePlayback();
        }
    }

    public void replay() {
        if (playerInfo != null) {
            setPlayerInfo(playerInfo);
        }
    }

    public void onActivityStop() {
        activityStopped = true;
        pause();
    }

    public void onActivityStart() {
        activityStopped = false;
        resume();
    }

    public void release() {
        player.release();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return player.dispatchKeyEvent(event) || super.dispatchKeyEvent(event);
    }

    @Override
    public void onReady() {
        if (reportModel != null) {
            reportModel.reportPlayStart();
        }
        if (listener != null) {
            listener.onPlayStart();
            // The next video's auth is fetched while this one plays.
            listener.onResume();
        }
    }

    /**
     * The video played to its end: the page moves on to the next.
     */
    @Override
    public void onPlaybackCompleted(PlayerControl playerControl) {
        completed = true;
        if (listener != null) {
            listener.onComplete();
            listener.onPause();
        }
    }

    @Override
    public void onBufferingEnd() {
    }

    @Override
    public void onBuffering(int value) {
    }

    @Override
    public void onBufferingStart(int type) {
        if (listener != null) {
            listener.onProgress(player.getCurrentPosition(), player.getDuration());
        }
    }

    @Override
    public void onBufferingTimeout(PlayerControl playerControl, int what, int extra) {
    }

    /**
     * Every info event of the core player asks the video's auth again (the auth model gives up
     * after three tries).
     */
    @Override
    public boolean onInfo(PlayerControl playerControl, int what, int extra) {
        if (presentCallback != null && playerInfo != null) {
            presentCallback.onPresentStart(playerInfo.getVid());
            presentCallback.onPresentEnd(playerInfo.getVid(), false);
        }
        return true;
    }
}
