/*
 * Loads the available definitions as a job: execute picks the id by channel type and sends it
 * through ChannelQualityRequest. It ends the job with the model and notifySuccess, or with a null
 * result and notifyFail.
 */
package com.cyvenor.tv.live.job;

import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.base.network.ServerErrorObject;
import com.cyvenor.tv.live.http.request.ChannelQualityRequest;
import com.cyvenor.tv.live.player.LivePlayerData;
import com.cyvenor.tv.live.report.LiveReportController;
import com.cyvenor.tv.loft.live.api.callback.ApiCallback;
import com.cyvenor.tv.loft.live.data.ChannelQualityModel;
import com.cyvenor.tv.sdk.playerframework.player.job.Job;
import com.cyvenor.tv.sdk.playerframework.player.job.JobCallback;
import com.cyvenor.tv.sdk.playerframework.player.job.JobError;

/**
 * Loads the definitions of the live stream in LivePlayerData: the camera's for an activity live,
 * else the channel's.
 */
public class QualityLoader extends Job<LivePlayerData, ChannelQualityModel> {
    private static final String TAG = "QualityLoader";

    public QualityLoader(LivePlayerData data, JobCallback callback) {
        super(TAG, data, callback);
    }

    @Override
    public void execute() {
        LivePlayerData data = getData();
        // The job data must not be null. An activity live channel type selects the camera id and
        // any other type the channel id; both are sent under the same channel_id parameter.
        String id = LivePlayerData.isActivityLiveChannelType(data.getChannelType())
                ? data.getCameraId() : data.getChannelId();
        new ChannelQualityRequest(new ApiCallback<ChannelQualityModel>() {
            @Override
            public void onError(ErrorObject errorObject, ServerErrorObject serverErrorObject) {
                // onError only reports; ending the job is left to onSuccess or onFailure.
                LiveReportController.getInstance().reportCommonError(errorObject, serverErrorObject);
            }

            @Override
            public void onSuccess(ChannelQualityModel result) {
                // The result is set before notifying, so listeners read this model.
                setResult(result);
                notifySuccess();
            }

            @Override
            public void onFailure(int code, String msg, String errorCode) {
                Logger.e(TAG, " onFailure code : " + code + " msg: " + msg);
                // A failed load leaves no model and a JobError with the server code and message.
                setResult(null);
                notifyFail(new JobError(TAG, code, msg));
            }
        }, id).execute();
    }
}
