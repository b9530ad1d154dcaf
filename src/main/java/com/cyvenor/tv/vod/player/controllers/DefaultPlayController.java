/*
 * Runs playback through one AuthJob at a time. startPlay2 cancels any previous job, wraps the
 * current ControllerCallback in an AuthJobListener and starts a new AuthJob with the chosen
 * quality. prepare and startPlay only act on an existing job, so they do nothing until startPlay2
 * has run through preload or a subclass. getAuth always returns null, and prepareWithCallback and
 * reset are empty here.
 */
package com.cyvenor.tv.vod.player.controllers;

import android.app.Activity;

import com.cyvenor.tv.loft.vod.data.model.auth.IAuthModel;
import com.cyvenor.tv.loft.vod.data.model.videoInfo.VideoInfoDataModel;
import com.cyvenor.tv.sdk.playerframework.player.job.JobCallback;
import com.cyvenor.tv.sdk.playerframework.ui.model.QualityInfo;
import com.cyvenor.tv.vod.player.controllers.auth.AuthJobListener;
import com.cyvenor.tv.vod.player.controllers.job.AbstractPlayController;
import com.cyvenor.tv.vod.player.controllers.listener.ControllerCallback;
import com.cyvenor.tv.vod.player.controllers.auth2.AuthJob;

public class DefaultPlayController extends AbstractPlayController {

    private Activity activity;
    private ControllerCallback eventListener;
    private AuthJob playerSession;
    private AuthJobListener qualityPay;

    public DefaultPlayController(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void setListener(ControllerCallback listener) {
        eventListener = listener;
    }

    @Override
    public IAuthModel getAuth(VideoInfoDataModel videoInfoDataModel) {
        return null;
    }

    @Override
    public void prepareWithCallback(VideoInfoDataModel videoInfoDataModel, QualityInfo quality, boolean playAd, PreLoadController.AuthCallback authCallback) {
    }

    @Override
    public void prepare(VideoInfoDataModel vid, QualityInfo qualityInfo, boolean playAd) {
        // Does nothing until startPlay2 has created a job.
        if (playerSession != null) {
            playerSession.startWithQuality(qualityInfo, playAd);
        }
    }

    @Override
    public void preload(VideoInfoDataModel videoInfo, QualityInfo quality, boolean playAd) {
        startPlay2(videoInfo, quality, playAd);
    }

    @Override
    public void startPlay(VideoInfoDataModel videoInfo, QualityInfo quality, boolean playAd) {
        if (playerSession != null) {
            playerSession.restart(playAd, quality);
        }
    }

    @Override
    public void reset() {

    }

    @Override
    public void release() {
        releaseSession();
        eventListener = null;
    }

    void startPlay2(final VideoInfoDataModel videoInfo, QualityInfo quality, final boolean playAd) {
        // A null video returns early and leaves any current job running.
        if (videoInfo == null) {
            return;
        }
        releaseSession();
        // The listener is handed over now; a later setListener changes only the field, not this
        // job's listener.
        qualityPay = new AuthJobListener(eventListener);
        playerSession = new AuthJob(activity, videoInfo, playAd, qualityPay);
        playerSession.setQuality(quality);
        playerSession.run();
    }

    private void releaseSession() {
        if (playerSession != null) {
            // Both listeners are detached as well as the job being cancelled, and the fields are
            // cleared so that a second call does nothing.
            playerSession.setListener((JobCallback) null);
            playerSession.cancel();
            playerSession = null;
        }
        if (qualityPay != null) {
            qualityPay.setListener((ControllerCallback) null);
            qualityPay = null;
        }
    }
}
