/*
 * Coordinates one instant-video player screen by wiring the view, a PlayerAuthModel and shared
 * report objects together. When a video is requested it asks the auth model for a playback
 * address, then turns the auth callbacks into a player start, a cached preload or an error
 * message. A video already authorised through preLoadNext starts straight from the cached
 * PreLoadBean, with no new request. The ReportParams2 instance created here is shared with both
 * the view and the auth model, so values either side sets on it are seen by the others.
 */
package com.cyvenor.tv.ott.instantvideo.player;

import android.content.Context;
import android.text.TextUtils;

import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.lib.reporter.player.event.PlayerEvents;
import com.cyvenor.tv.lib.reporter.player.event.VideoProcessReporter;
import com.cyvenor.tv.loft.vod.data.model.auth.AuthDataModel;
import com.cyvenor.tv.ott.instantvideo.R;
import com.cyvenor.tv.ott.instantvideo.base.BasePresenter2;
import com.cyvenor.tv.ott.instantvideo.contract.PlayerContract;
import com.cyvenor.tv.ott.instantvideo.util.PlaybackHelper;
import com.cyvenor.tv.ott.instantvideo.player.report.InstantPlayerReportModel;
import com.cyvenor.tv.ott.instantvideo.player.report.ReportParams2;
import com.cyvenor.tv.ott.instantvideo.player.entity.InstantPlayerInfo;
import com.cyvenor.tv.ott.instantvideo.player.entity.PreLoadBean;

public class InstantPlayerPresent extends BasePresenter2<InstantVideoView> implements PlayerContract.PlayerPresenter {

    /**
     * Same object that is passed to the superclass, kept here as the contract view so the player
     * methods can be called on it directly.
     */
    private final PlayerContract.PlayerView view;
    private PlayerEvents playerProcessListener = new VideoProcessReporter();
    private PlayerContract.PlayerController authModel;
    private PlayerContract.PlayerReportModel reportModel;
    private ReportParams2 reportDataCollector;
    private String videoId;
    /**
     * Result of the last preload; loadVideo uses it only when its video id equals the requested
     * one.
     */
    private PreLoadBean preLoadBean;
    /**
     * Set by the view through onPresentStart and read once by the next loadVideo, which then
     * clears it.
     */
    private String retryUrl;

    public InstantPlayerPresent(InstantVideoView view) {
        super(view);
        this.view = view;
        // initComponents relies on the view field assigned just above, because it registers the
        // callbacks and report objects on it.
        initComponents(view.getViewContext());
    }

    public void loadVideo(String videoId) {
        Logger.info("InstantPlayerPresent", "loadVideo:" + videoId);
        // Compares the stored retryUrl with the previous video id, read before this.videoId is
        // overwritten below. For example, retryUrl "12" with previous id "12" gives true, and a
        // null retryUrl always gives false.
        final boolean isRetry = retryUrl != null && TextUtils.equals(this.videoId, retryUrl);
        reportDataCollector.setVip(isRetry);
        retryUrl = null;
        this.videoId = videoId;
        // On a cache hit the preloaded info is reused, so no auth request is made and no loading
        // indicator is shown.
        if (preLoadBean != null && TextUtils.equals(videoId, preLoadBean.getVideoId())) {
            startPlayer(preLoadBean.getInfo());
        } else {
            playerProcessListener.reportError();
            view.showLoading();
            // The auth model answers asynchronously through AuthResultCallback, either
            // onAuthSuccess or onAuthError.
            authModel.setVideoId(videoId);
            playerProcessListener.reportExit();
        }
    }

    public void preLoadNext(String videoId) {
        Logger.debug("InstantPlayerPresent", "preLoadNext:" + videoId);
        playerProcessListener.reportError();
        // On PlayerAuthModel this starts a preload request. Its success arrives as onAuthResult,
        // and its failure is not passed back.
        authModel.onError(videoId);
        playerProcessListener.reportExit();
    }

    public void reportPlaybackStart(String channelId, String playId) {
        reportDataCollector.setChannelId(channelId);
        reportDataCollector.setPlayId(playId);
        // Uses the video id from the last loadVideo and the vip flag that loadVideo set.
        playerProcessListener.reportAdWithSource(true, videoId, playId, "0", reportDataCollector.getDefaultCode(),
                reportDataCollector.isVip(), reportDataCollector.getChannelId());
    }

    private void initComponents(Context context) {
        reportDataCollector = new ReportParams2();
        reportModel = new InstantPlayerReportModel(reportDataCollector);
        authModel = new PlayerAuthModel();
        // Callbacks and report targets must be set before any loadVideo, because the auth model
        // checks them for null and skips notifying or reporting when they are absent.
        authModel.setAuthCallback(new AuthResultCallback());
        authModel.setReportModel2(reportModel);
        authModel.setReportDataCollector2(reportDataCollector);
        view.setReportModel(reportModel);
        view.setPlayerProcessListener(playerProcessListener);
        view.setReportDataCollector(reportDataCollector);
        view.setPresentCallback(new AuthViewCallback());
        view.initPlayer(context, reportModel);
    }

    /**
     * Both suuid and uuid of the info receive the same per-request uuid generated by the auth
     * model.
     */
    private InstantPlayerInfo buildPlayerInfo(AuthDataModel authData, String videoId, String uuid) {
        final InstantPlayerInfo vodPlayInfo = PlaybackHelper.buildPlayerInfo(videoId, authData);
        vodPlayInfo.setDrmFirm(authData.getDrmFirm());
        vodPlayInfo.setVtxt(PlaybackHelper.buildCodecTag(authData));
        vodPlayInfo.setSuuid(uuid);
        vodPlayInfo.setUuid(uuid);
        return vodPlayInfo;
    }

    private void startPlayer(InstantPlayerInfo vodPlayInfo) {
        view.hidePlayer();
        view.showPlayer();
        // The report fields below are filled before setPlayerInfo, so they are already in place
        // when the view receives the new info.
        reportDataCollector.setUrl(vodPlayInfo.getPath());
        reportDataCollector.setPageFrom(vodPlayInfo.getVtxt());
        if (vodPlayInfo.isDrm()) {
            // Only DRM streams set this value; for other streams the play position already held is
            // left as it is.
            reportDataCollector.setPlayPos("4");
        }
        reportDataCollector.setDrmAndPlayMode(vodPlayInfo.getDrmFlag(), vodPlayInfo.getDrmFirm());
        reportDataCollector.setSessionId(vodPlayInfo.getUuid());
        reportDataCollector.setLive(vodPlayInfo.isTrySee());
        reportDataCollector.setDuration(vodPlayInfo.getSpareDuration());
        reportDataCollector.setVideoId(videoId);
        view.setPlayerInfo(vodPlayInfo);
    }


    private class AuthViewCallback implements PlayerContract.PresentCallback {

        @Override
        public void onPresentEnd(String retryUrl, boolean vip) {
            authModel.checkPlayable(retryUrl, vip);
            playerProcessListener.reportExit();
        }

        @Override
        public void onPresentStart(String retryUrl) {
            // Stored for the next loadVideo, which compares it with the video id current at that
            // time.
            InstantPlayerPresent.this.retryUrl = retryUrl;
        }
    }

    private class AuthResultCallback implements PlayerContract.AuthCallback {

        @Override
        public void onAuthSuccess(AuthDataModel authDataModel, String videoId, String uuid) {
            Logger.debug("InstantPlayerPresent", "onAuth success," + videoId);
            final InstantPlayerInfo vodPlayInfo = buildPlayerInfo(authDataModel, videoId, uuid);
            playerProcessListener.setAdPlaying(true);
            startPlayer(vodPlayInfo);
        }

        @Override
        public void onAuthResult(AuthDataModel authDataModel, String videoId, String uuid) {
            Logger.debug("InstantPlayerPresent", "onPreAuthSuccess success," + videoId);
            final InstantPlayerInfo playerInfo = buildPlayerInfo(authDataModel, videoId, uuid);
            final PreLoadBean preloadInfo = new PreLoadBean(videoId, playerInfo);
            // Stored so that a later loadVideo with this video id starts playback at once.
            InstantPlayerPresent.this.preLoadBean = preloadInfo;
            playerProcessListener.setAdPlaying(true);
            view.setPreLoadInfo(preloadInfo);
            playerProcessListener.setFullscreen(true);
        }

        @Override
        public void onAuthError(String message) {
            view.hidePlayer();
            playerProcessListener.setAdPlaying(false);
            // A null or empty message falls back to the localized get-url-failed tip resource.
            if (StringUtils2.isNullOrEmpty(message)) {
                message = view.getViewContext().getString(R.string.instant_video_tips_get_url_failed);
            }
            view.startPlay(message, "");
        }

    }

}
