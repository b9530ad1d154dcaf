/*
 * Plays a video inside an H5 page in three steps. startPlay has WebPlayerPresenter fetch video
 * info, onVideoInfoReady hands that info to AuthController, and onAuthSuccess builds a MediaItem
 * from the auth answer and opens it through the presenter. Errors, auth results, first frame,
 * render start and completion go on to the page's IWebVideoListener whenever one is set. Two
 * fields carry positions across calls: restorePosition saves where stopPlay(true) left off, and
 * seekTarget holds a pending seek that onPlayStart or cancelSeekFast applies. After a pause, a
 * posted Runnable can stop the player once stopLimitTime has passed; resume or a new play cancels
 * it.
 */
package com.cyvenor.tv.h5.video.player;

import android.content.Context;

import com.cyvenor.tv.base.core.UriUtils;
import com.cyvenor.tv.channel.vod.AuthController;
import com.cyvenor.tv.h5.video.interf.IWebVideoListener;
import com.cyvenor.tv.h5.video.model.WebPlayVideoBean;
import com.cyvenor.tv.h5.video.report.WebPlayerReportCenter;
import com.cyvenor.tv.lib.baseview.ScaleFrameLayout;
import com.cyvenor.tv.lib.coreplayer.impl.model.MediaItem;
import com.cyvenor.tv.lib.coreplayer.playerutil.AdjustType;
import com.cyvenor.tv.loft.vod.data.model.auth.AuthDataModel;
import com.cyvenor.tv.loft.vod.data.model.videoInfo.VideoInfoDataModel;
import com.cyvenor.tv.lib.coreplayer.playerutil.PlayerUtils;

/**
 * The player an H5 page places on itself: video info (WebPlayerPresenter), then auth
 * (AuthController), then the play URL opened in this view; the page hears of each step through
 * its IWebVideoListener.
 */
public class WebPlayerView extends ScaleFrameLayout implements WebPlayContract.View2,
        AuthController.AuthListener {
    /** A fast seek without an offset of its own moves 10 s a step. */
    private static final int SEEK_STEP = 10000;
    private final WebPlayerPresenter presenter;
    private final AuthController authController;
    private IWebVideoListener callback;
    private WebPlayVideoBean playVideoBean;
    private AdjustType adjustType;
    private int stopLimitTime;
    /**
     * -1 means no pending seek. Otherwise it is the position a fast seek has built up, or, after
     * restorePlay, the position to return to at the first frame.
     */
    private int seekTarget = -1;
    /**
     * -1 unless stopPlay(true) saved a position. resume and restorePlay use it to open the video
     * again instead of resuming it.
     */
    private int restorePosition = -1;

    /** Stops the player once it has been paused for the server's limit. */
    private final Runnable stopRunnable = new Runnable() {
        @Override
        public void run() {
            stopPlay(true);
        }
    };

    public WebPlayerView(Context context) {
        super(context);
        // The presenter reports back to this view and renders into it. AuthController reports to
        // this view through AuthListener.
        presenter = new WebPlayerPresenter(this);
        presenter.attachContainer(this);
        authController = new AuthController(this);
    }

    public void setCallback(IWebVideoListener callback) {
        this.callback = callback;
    }

    /** In seconds; 0 keeps a paused player open. */
    public void setPlayStopLimitTime(int stopLimitTime) {
        this.stopLimitTime = stopLimitTime;
    }

    public void setAdJustType(AdjustType adjustType) {
        this.adjustType = adjustType;
        presenter.setRenderView(adjustType);
    }

    public void startPlay(WebPlayVideoBean playVideoBean, AdjustType adjustType) {
        this.playVideoBean = playVideoBean;
        this.adjustType = adjustType;
        // Clears the pending auto-stop and any saved positions before the reset, so nothing from
        // the last video reaches the new one. restorePlay therefore has to set seekTarget after
        // this call.
        removeCallbacks(stopRunnable);
        restorePosition = -1;
        seekTarget = -1;
        presenter.reset();
        authController.reset();
        if (callback != null) {
            callback.onPlayerStart();
        }
        presenter.openVideo(playVideoBean, "");
    }

    public void pause() {
        presenter.pause();
        removeCallbacks(stopRunnable);
        if (stopLimitTime > 0) {
            // The limit is in seconds and multiplied as a long, so 300 posts a stop after 300000
            // ms without any int overflow.
            postDelayed(stopRunnable, stopLimitTime * 1000L);
        }
    }

    public void resume() {
        removeCallbacks(stopRunnable);
        // After an auto-stop, resume opens the video again at the saved position, because the
        // presenter was already reset.
        if (restorePosition >= 0) {
            restorePlay();
        } else {
            presenter.resume();
        }
    }

    /** Returns true when the player is paused afterwards. */
    public boolean togglePlayPause() {
        // When the player is not playing, whether paused, stopped or never started, this goes to
        // resume, which may open a stopped video again.
        if (presenter.isPlaying()) {
            pause();
            return true;
        }
        resume();
        return false;
    }

    /** keepPosition: restorePlay opens the video again where it stopped. */
    public void stopPlay(boolean keepPosition) {
        removeCallbacks(stopRunnable);
        // A position is kept only when a video was set; otherwise it is -1, so a later resume just
        // calls presenter.resume.
        restorePosition = keepPosition && playVideoBean != null ? presenter.getCurrentPosition() : -1;
        // The stop is reported before the reset, so the report goes out for the session being
        // ended.
        presenter.reportStopEvent();
        presenter.reset();
    }

    public void restorePlay() {
        // With no saved position, or no video to reopen, this is a plain resume.
        if (restorePosition < 0 || playVideoBean == null) {
            presenter.resume();
            return;
        }
        // Example: a stop at 95000 ms saves 95000. startPlay opens the video from the start and
        // clears seekTarget, then seekTarget becomes 95000, and onPlayStart seeks there.
        int position = restorePosition;
        restorePosition = -1;
        startPlay(playVideoBean, adjustType);
        seekTarget = position;
    }

    public void seekTo(int position) {
        presenter.seekTo(position, false);
    }

    /** Each call moves the target one step; cancelSeekFast seeks to it. */
    public void seekFast(boolean forward, int offset) {
        // Example: at 30000 with offset 0, the first forward call targets 40000 and the next
        // 50000. Going back from 5000 by 10000 clamps to 0.
        int step = offset > 0 ? offset : SEEK_STEP;
        int from = seekTarget >= 0 ? seekTarget : presenter.getCurrentPosition();
        seekTarget = Math.max(0, forward ? from + step : from - step);
    }

    public void cancelSeekFast() {
        // An unprepared player keeps its target, and onPlayStart seeks to it later if it is above
        // 0.
        if (seekTarget >= 0 && presenter.isPrepared()) {
            presenter.seekTo(seekTarget, false);
            seekTarget = -1;
        }
    }

    public void release() {
        // Passing false drops any saved position, so a released view never reopens the video on
        // resume.
        stopPlay(false);
        presenter.clear();
    }

    @Override
    public Context getViewContext() {
        return getContext();
    }

    @Override
    public void onPlayStart() {
        // A restored play goes back to where it stopped.
        if (seekTarget > 0) {
            // A fast-seek target set after startPlay but before the first frame is also applied
            // here.
            presenter.seekTo(seekTarget, false);
        }
        seekTarget = -1;
        if (callback != null) {
            callback.onFirstFrame();
        }
    }

    @Override
    public void onVideoInfoReady(VideoInfoDataModel dataModel, String bootAdTrackPlayMsg) {
        // The video info goes straight to auth, and the page hears of nothing until auth answers.
        authController.startAuth(dataModel, null);
    }

    @Override
    public void onVideoInfoError(String bootAdTrackStartMsg, String bootAdTrackStartErrMsg) {
        if (callback != null) {
            callback.onError(bootAdTrackStartErrMsg);
        }
    }

    @Override
    public void onAuthSuccess(AuthDataModel dataModel, String bootAdTrackAuthMsg) {
        if (callback != null) {
            callback.onAuthSuccess(dataModel.getUrl());
        }
        // The play URL goes into the shared report data before the player opens, so reports made
        // during playback can use it.
        WebPlayerReportCenter.getInstance().getReportDataProvider().setPlayUrl(dataModel.getUrl());
        MediaItem mediaItem = new MediaItem();
        mediaItem.setVideoFormat(dataModel.getVideoFormat());
        mediaItem.setFileFormat(dataModel.getFileFormat());
        mediaItem.setDrmFlag(dataModel.getDrmFlag());
        mediaItem.setDrmToken(dataModel.getDrmToken());
        mediaItem.setDrmCid(dataModel.getDrmCid());
        mediaItem.setDrmRootControl(dataModel.getDrmRootControl());
        // With no video set, vid is null.
        mediaItem.setVid(playVideoBean == null ? null : playVideoBean.getPartId());
        mediaItem.setCdnip(UriUtils.getHostFromUrl(dataModel.getUrl()));
        mediaItem.setPath(dataModel.getUrl());
        mediaItem.setVideoType(PlayerUtils.ContentType.VOD);
        mediaItem.setSuuid(WebPlayerReportCenter.getInstance().getReportDataProvider().getSuuid());
        // The auth duration is multiplied by 1000, so 120 gives 120000.
        mediaItem.setSpareDuration(dataModel.getDuration() * 1000);
        presenter.openPlayerInfo(mediaItem, adjustType);
    }

    @Override
    public void onAuthFailure(String errorCode, String tokenId) {
        if (callback != null) {
            callback.onAuthFailure(errorCode);
        }
    }

    @Override
    public void onAuthFailed(AuthDataModel dataModel, String bootAdTrackAuthErrMsg) {
        // The page gets the tracking message text where onAuthFailure would get an error code.
        onAuthFailure(bootAdTrackAuthErrMsg, null);
    }

    @Override
    public void onPlayError(String errType, String errMsg, String bootAdTrackDestroyDetailMsg) {
        if (callback != null) {
            callback.onError(errType);
        }
    }

    /**
     * Every error here reaches the page, and the presenter's own handled decision comes back
     * unchanged.
     */
    @Override
    public boolean checkErrorHandled(String nextStepErrType, boolean handled) {
        if (callback != null) {
            callback.onError(nextStepErrType);
        }
        return handled;
    }

    @Override
    public void onPlayCompleted() {
        if (callback != null) {
            callback.onComplete();
        }
    }

    @Override
    public void onRenderStart() {
        if (callback != null) {
            callback.onRenderStart();
        }
    }
}
