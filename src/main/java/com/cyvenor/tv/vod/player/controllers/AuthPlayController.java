/*
 * Lets an authorization job run ahead of playback and hands its result over later.
 * prepareWithCallback sets the state to idle and starts the job through startPlay2; while idle, an
 * auth result or job error is stored and given to the AuthCallback instead of the listener. A
 * later preload replays the stored result to the listener given to setListener, and once the state
 * has left idle, results go straight to that listener. The state field is shared by the wrapped
 * callback and the play methods, and reset returns it to stateNone.
 */
package com.cyvenor.tv.vod.player.controllers;

import android.app.Activity;

import com.cyvenor.tv.loft.vod.data.model.CDNF1PenetrateData;
import com.cyvenor.tv.loft.vod.data.model.auth.IAuthModel;
import com.cyvenor.tv.loft.vod.data.model.videoInfo.VideoInfoDataModel;
import com.cyvenor.tv.sdk.playerframework.player.job.JobError;
import com.cyvenor.tv.sdk.playerframework.ui.model.QualityInfo;
import com.cyvenor.tv.vod.player.controllers.listener.ControllerCallback;

public class AuthPlayController extends DefaultPlayController {

    private PreLoadController.AuthCallback authCallback;
    private ControllerCallback bitStreamListener;
    private int stateIdle = 1;
    private int stateChanging = 2;
    private int stateAuthorized = 3;
    private int stateAuthFailed = 4;
    private int stateStreamChanged = 5;
    private int stateStreamFailed = 6;
    private int stateNone = 0;
    /**
     * Starts at stateNone. prepareWithCallback moves it to stateIdle, the play and preload methods
     * move it to stateChanging, and the wrapped callback moves it to one of the result states.
     */
    private int state = stateNone;
    private IAuthModel authModel;
    private JobError playerBitStream;


    public AuthPlayController(Activity activity) {
        super(activity);
    }

    @Override
    public void setListener(final ControllerCallback callback) {
        bitStreamListener = callback;
        if (callback == null) {
            return;
        }
        // The parent gets a wrapper, so every result passes the state checks below before reaching
        // the caller's callback; a null callback leaves the parent's listener as it was.
        super.setListener(new ControllerCallback() {
            @Override
            public void onAuth(IAuthModel authModel) {
                // While idle, the result belongs to a pending prepareWithCallback, so it is kept
                // for a later preload and goes to the AuthCallback rather than the listener.
                if (state == stateIdle) {
                    state = stateAuthorized;
                    AuthPlayController.this.authModel = authModel;
                    if (authCallback != null) {
                        authCallback.onAuthSuccess(authModel);
                    }
                } else {
                    state = stateAuthFailed;
                    callback.onAuth(authModel);
                }
            }

            @Override
            public void onCdnPenetrate(CDNF1PenetrateData cdnf1PenetrateData) {
                callback.onCdnPenetrate(cdnf1PenetrateData);
            }

            @Override
            public void onJobError(JobError playerError) {
                if (state == stateIdle) {
                    state = stateStreamChanged;
                    playerBitStream = playerError;
                    if (authCallback != null) {
                        authCallback.onAuthFailed(playerError);
                    }
                } else {
                    state = stateStreamFailed;
                    callback.onJobError(playerError);
                }
            }

            @Override
            public void onIndexChanged(int playIndex) {
                // Index changes pass on only while the state is stateChanging, which is set by
                // startPlay, prepare and preload.
                if (state == stateChanging) {
                    callback.onIndexChanged(playIndex);
                }
            }
        });

    }

    @Override
    public void prepareWithCallback(VideoInfoDataModel videoInfoDataModel, QualityInfo quality, boolean playAd, PreLoadController.AuthCallback authCallback) {
        this.state = stateIdle;
        this.authCallback = authCallback;
        startPlay2(videoInfoDataModel, quality, playAd);
    }


    @Override
    public void preload(VideoInfoDataModel videoInfo, QualityInfo quality, boolean playAd) {
        // With no listener there is nowhere to replay a result, so nothing changes, not even
        // authCallback.
        if (bitStreamListener == null) {
            return;
        }
        // Clearing the AuthCallback stops later results from reaching the prepare caller; from
        // here on they reach bitStreamListener.
        authCallback = null;
        // A result stored while idle is replayed instead of starting a new job.
        if (state == stateAuthorized) {
            bitStreamListener.onAuth(authModel);
        } else if (state == stateStreamChanged) {
            bitStreamListener.onJobError(playerBitStream);
        } else {
            // Still idle means the prepared job is running, so only the state changes: its coming
            // result then goes to the listener and no second job starts.
            if (state == stateIdle) {
                state = stateChanging;
            } else {
                // In every other state a normal preload starts a fresh job.
                state = stateChanging;
                super.preload(videoInfo, quality, playAd);
            }
        }
    }

    @Override
    public void startPlay(VideoInfoDataModel videoInfo, QualityInfo quality, boolean playAd) {
        this.state = stateChanging;
        super.startPlay(videoInfo, quality, playAd);
    }

    @Override
    public void prepare(VideoInfoDataModel vid, QualityInfo qualityInfo, boolean playAd) {
        state = stateChanging;
        super.prepare(vid, qualityInfo, playAd);
    }

    @Override
    public IAuthModel getAuth(VideoInfoDataModel videoInfoDataModel) {
        // The argument is ignored; this is the model kept from the idle phase, and it is null
        // after reset.
        return authModel;
    }

    @Override
    public void release() {
        // The parent drops its session first, then reset clears the stored results, and dropping
        // the listener makes a later preload return early.
        super.release();
        reset();
        bitStreamListener = null;
    }

    @Override
    public void reset() {
        state = stateNone;
        authModel = null;
        playerBitStream = null;
        authCallback = null;
    }

}
