/*
 * Passes auth job completion and side-channel events on to a ControllerCallback. A failed job is
 * reported through onJobError, a finished job with a result hands its data to onAuth, and CDN
 * penetration data and error codes are forwarded as they are. The listener can be null or replaced
 * through setListener, and each forwarding step checks it first.
 */
package com.cyvenor.tv.vod.player.controllers.auth;

import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.loft.vod.data.model.CDNF1PenetrateData;
import com.cyvenor.tv.loft.vod.data.model.auth.AuthModel;
import com.cyvenor.tv.loft.vod.data.model.videoInfo.VideoInfoDataModel;
import com.cyvenor.tv.sdk.playerframework.player.job.Job;
import com.cyvenor.tv.sdk.playerframework.player.job.JobCallback;
import com.cyvenor.tv.vod.player.controllers.listener.ControllerCallback;

public class AuthJobListener implements JobCallback<Job<VideoInfoDataModel, AuthModel>> {
    private ControllerCallback listener;

    public AuthJobListener(ControllerCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onJobComplete(Job<VideoInfoDataModel, AuthModel> job) {
        // 状态3表示请求失败
        if (job.getState() == 3) {
            if (listener != null) {
                listener.onJobError(job.getError());
            } else {
                Logger.e("AuthJobListener", "on AuthJob Failed:" + job);
            }
            return;
        }

        // Any state other than 3 with a non-null result counts as done. A null result is only
        // logged and the listener is not told.
        if (null != job.getResult()) {
            Logger.d("AuthJobListener", "onJobDone authModel : " + job.getResult().toString());
            if(listener != null){
                listener.onAuth(job.getResult().getData());
            }
        } else {
            Logger.d("AuthJobListener", "onJobDone getResult is null error : " + job.getError());
        }
    }

    public void onPenetrateData(CDNF1PenetrateData data) {
        if (listener != null) {
            listener.onCdnPenetrate(data);
        }
    }

    public void onErrorCode(int code) {
        if (listener != null) {
            // The error code is passed unchanged to onIndexChanged.
            listener.onIndexChanged(code);
        }
    }

    public void setListener(ControllerCallback listener) {
        this.listener = listener;
    }
}
