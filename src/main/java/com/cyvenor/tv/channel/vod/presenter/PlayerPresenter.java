/*
 * Runs one VOD play from video id to playback. openVideo requests video info, fills PlaySession
 * from the reply and starts auth; onAuthSuccess then builds the MediaItem that playRunnable hands
 * to PlayerController. A UUID request token ties each asynchronous reply to the openVideo call
 * that made it. Replies whose token no longer matches are dropped, and release and reset clear the
 * token. Player errors come back through shouldReportError, which asks AuthController for a retry
 * before the first frame.
 */
package com.cyvenor.tv.channel.vod.presenter;

import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup;

import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.TimeUtils2;
import com.cyvenor.tv.base.core.UriUtils;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.base.network.ServerErrorObject;
import com.cyvenor.tv.channel.vod.AuthController;
import com.cyvenor.tv.channel.vod.PlayerController;
import com.cyvenor.tv.channel.vod.PlayerReportCenter;
import com.cyvenor.tv.channel.vod.PlaySession;
import com.cyvenor.tv.channel.vod.VideoInfoCallback;
import com.cyvenor.tv.lib.coreplayer.event.PlayerInfo;
import com.cyvenor.tv.lib.coreplayer.impl.model.MediaItem;
import com.cyvenor.tv.lib.coreplayer.playerutil.AdjustType;
import com.cyvenor.tv.lib.coreplayer.playerutil.PlayerUtils;
import com.cyvenor.tv.loft.vod.data.task.VideoInfoTask;
import com.cyvenor.tv.loft.vod.utils.VodParamUtils;
import com.cyvenor.tv.vod.data.params.VideoInfoParameter;
import com.cyvenor.tv.loft.vod.data.model.auth.AuthDataModel;
import com.cyvenor.tv.loft.vod.data.model.videoInfo.VideoInfoDataModel;

import java.util.UUID;

/**
 * VOD 播放数据和视频接口
 */
public class PlayerPresenter implements
        AuthController.AuthListener, PlayerController.PlayerListener {
    private static final String TAG = "PlayerPresenter";

    private PlayerContract.PlayerView view;
    private PlayerController playerController;
    private AuthController authLoader;
    private AdjustType playerSource;
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * the presenter.
     */
    private Handler handler = new Handler();
    /**
     * Time the video info arrived; onAuthSuccess measures retryDelay from it.
     */
    private long openTimestamp;
    /**
     * Defaults to 0, so playback starts at once unless setRetryDelay is called.
     */
    private int retryDelay;
    private MediaItem mediaInfo;
    /**
     * UUID of the latest openVideo call. It is null after release or reset, which makes every
     * pending reply stale.
     */
    private String requestToken;
    private ViewGroup videoContainer;
    private VideoInfoDataModel videoInfo;

    private Runnable playRunnable = new Runnable() {
        @Override
        public void run() {
            // Reads the fields when it runs, not when it is posted; openVideo clears mediaInfo, so
            // an outdated run does nothing.
            if (mediaInfo == null || playerController == null) {
                return;
            }
            playerController.openVideo(mediaInfo, playerSource, requestToken);
        }
    };

    public PlayerPresenter(PlayerContract.PlayerView view, Context context) {
        this.view = view;
        playerController = new PlayerController(context);
        playerController.prepare(this);
        authLoader = new AuthController(this);
    }

    public void setDisplayView(ViewGroup view) {
        if (view == null) {
            return;
        }
        videoContainer = view;
        playerController.setView(videoContainer);
    }

    public void openVideo(String videoId, String referrer, AdjustType adjustType) {

        // An empty id fails at once with 2010301. Otherwise any pending start is cancelled and a
        // new token replaces the old one, so replies to earlier requests are ignored from here on.
        if (StringUtils2.isEmpty(videoId)) {
            Logger.error(TAG, "videoId is null ！！！");
            if (view != null) {
                view.onError("2010301");
            }
            return;
        }

        mediaInfo = null;

        handler.removeCallbacks(playRunnable);

        String requestId = UUID.randomUUID().toString();
        requestToken = requestId;

        VideoInfoParameter requestModel = new VideoInfoParameter(VodParamUtils.parseId(videoId), -1, -1, -1);
        VideoInfoTask bl = new VideoInfoTask(new VideoInfoCallback() {

            @Override
            public void onVideoInfo(VideoInfoDataModel result) {
                if (!requestId.equals(requestToken)) { // 针对每个不同视频进行条目判断，！！！重要
                    return;
                }

                openTimestamp = TimeUtils2.getCurrentTime2();

                if (view != null) {
                    view.showVideoInfo(result);
                }

                requestToken = requestId;

                playerSource = adjustType;
                // Reinitialises the player with the requested adjust type before auth;
                // PlayerController.openVideo does this again when the item is set.
                playerController.setAdjustType(adjustType);

                // A fresh session id for each accepted info reply; onAuthSuccess later copies it
                // into the MediaItem as suuid.
                PlaySession.getInstance().refreshSessionId();
                PlaySession.getInstance().setReferrer(referrer);

                videoInfo = result;

                PlaySession.getInstance().setTitle(videoInfo.getTitle());

                PlaySession.getInstance().setVideoId(videoInfo.getVideoId());
                PlaySession.getInstance().setClipId(videoInfo.getClipId());
                PlaySession.getInstance().setPlId(videoInfo.getPlId());

                PlaySession.getInstance().setSeriesId(videoInfo.getSeriesId());
                // Duration is narrowed to int by the cast.
                PlaySession.getInstance().setDuration((int) videoInfo.getDuration());
                PlaySession.getInstance().setIsIntact(videoInfo.getIsIntact());
                PlaySession.getInstance().setFstlvlId(videoInfo.getFstlvlId());

                // The token travels with the auth request so that the auth callbacks can drop
                // stale replies.
                authLoader.startAuth(videoInfo, requestId);

            }

            @Override
            public void onErrorCode(String msgCode, String errOrWarnCode) {
                // The default handler runs first. For a current request the view then gets null
                // info and the code.
                super.onErrorCode(msgCode, errOrWarnCode);
                if (!requestId.equals(requestToken)) {
                    return;
                }

                // 往界面传递需要显示的错误码或警告码
                if (view != null) {
                    view.showVideoInfo(null);
                }

                if (view != null) {
                    view.onError(errOrWarnCode);
                }
            }

            @Override
            public void onError(ErrorObject errorObject, ServerErrorObject serverErrorObject) {
                // 点播信息数据中有错误或警告码，需要上报
                PlayerReportCenter.getInstance().reportCommonError(errorObject, serverErrorObject);
            }

        }, requestModel);
        bl.execute();

        // When the info arrives, onVideoInfo replaces the session id set here.
        PlaySession.getInstance().refreshSessionId();

    }

    /**
     * Does nothing when no request is active. Otherwise it clears the token, pauses the player,
     * sends the stop reports before stopping the timer, and clears auth and session state; the
     * player is paused, not stopped.
     */
    public void release() {
        if (StringUtils2.isEmpty(requestToken)) {
            return;
        }

        handler.removeCallbacks(playRunnable);
        requestToken = null;
        playerController.pause();
        playerController.reportStop();
        playerController.stopReportTimer();
        authLoader.reset();
        PlaySession.getInstance().reset();
    }

    /**
     * Unlike release, this sends no stop report and stops the player through
     * PlayerController.reset.
     */
    public void reset() {
        requestToken = null;
        handler.removeCallbacks(playRunnable);
        playerController.reset();
        authLoader.reset();
        PlaySession.getInstance().reset();
    }

    public PlayerInfo getPlayerInfo() {
        return playerController.getPlayerInfo();
    }

    @Override
    public boolean shouldReportError(String errorCode, boolean firstFrame) {
        boolean retryResult = false;

        if (firstFrame) {
            retryResult = authLoader.retry();
        }

        if (!retryResult) {
            if (view != null) {
                view.onError(errorCode);
            }
        }
        return !retryResult;
    }

    @Override
    public void onFirstFrame(String source) {
        Logger.info(TAG, ">>>>>>open video onFirstFrame!!!");
        if (view != null) {
            view.onFirstFrame(source);
        }
    }

    @Override
    public void onBuffering(int type) {
        if (view != null) {
            view.showBuffering();
        }
    }

    @Override
    public void onAuthSuccess(AuthDataModel result, String requestUuid) {
        // A null requestUuid skips the check and is accepted.
        if (requestUuid != null && !requestUuid.equals(requestToken)) { // 针对每个不同视频进行条目判断，！！！重要
            return;
        }

        MediaItem mediaItem = new MediaItem();
        mediaItem.setVideoFormat(result.getVideoFormat());
        mediaItem.setFileFormat(result.getFileFormat());
        mediaItem.setDrmFlag(result.getDrmFlag());
        mediaItem.setDrmToken(result.getDrmToken());
        mediaItem.setDrmCid(result.getDrmCid());
        mediaItem.setDrmRootControl(result.getDrmRootControl());
        if (videoInfo != null) {
            mediaItem.setVid(String.valueOf(videoInfo.getVideoId()));
        }
        mediaItem.setCdnip(UriUtils.getHostFromUrl(result.getUrl()));
        mediaItem.setPath(result.getUrl());
        mediaItem.setVideoType(PlayerUtils.ContentType.VOD);
        mediaItem.setRetryIndex(PlaySession.getInstance().getRetryIndex());
        mediaItem.setSuuid(PlaySession.getInstance().getSessionId());
        // The auth duration is multiplied by 1000, e.g. 90 becomes 90000.
        mediaItem.setSpareDuration(result.getDuration() * 1000);
        PlaySession.getInstance().setPath(mediaItem.getPath());
        PlaySession.getInstance().setFormatTags(buildFormatTag(result));

        // Only DRM results set drmType 4; otherwise it keeps what it held, which reset makes null.
        if (result.isDrm()) {
            PlaySession.getInstance().setDrmType("4");
        }
        PlaySession.getInstance().setDrmInfo(result.getDrmFlag(), result.getDrmFirm());

        mediaInfo = mediaItem;

        // 距拿到视频信息不足 retryDelay 时延迟起播
        long now = TimeUtils2.getCurrentTime2();
        long pass = now - openTimestamp;

        // Example: with retryDelay 3000 and auth done 1200 ms after the info arrived, the start is
        // posted 1800 ms later; with 0 it runs at once.
        if (pass >= retryDelay) {
            playRunnable.run();
        } else {
            handler.postDelayed(playRunnable, retryDelay - pass);
        }
    }

    @Override
    public void onAuthFailure(String errorCode, String requestUuid) {
        // Same staleness rule as onAuthSuccess.
        if (requestUuid != null && !requestUuid.equals(requestToken)) {
            return;
        }
        onError(errorCode);
    }

    public void setRetryDelay(int milliseconds) {
        retryDelay = milliseconds;
    }

    public String getRequestToken() {
        return requestToken;
    }

    private void onError(String errorCode) {
        if (view != null) {
            view.onError(errorCode);
        }
    }

    // drm 记为 a，h265 记为 b，都没有则为 n
    private String buildFormatTag(AuthDataModel result) {
        StringBuilder sb = new StringBuilder();
        if (result.isDrm()) {
            sb.append("a");
        }

        if (result.isH265()) {
            // The separator is added only when a is already present, so both flags give a;b.
            if (sb.length() > 0) {
                sb.append(";");
            }
            sb.append("b");
        }

        if (sb.length() <= 0) {
            sb.append("n");
        }

        return sb.toString();
    }

}
