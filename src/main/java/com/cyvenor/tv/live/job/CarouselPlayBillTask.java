/*
 * Runs the carousel play bill call as a job: execute sends the channel id from the job data. The
 * reply ends the job either through setResult and notifySuccess, or with a null result and
 * notifyFail carrying a JobError with the code and message.
 */
package com.cyvenor.tv.live.job;

import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.base.network.ServerErrorObject;
import com.cyvenor.tv.live.data.model.CarouselPlayBillModel;
import com.cyvenor.tv.live.http.parameter.PlayBillParameter;
import com.cyvenor.tv.live.http.request.CarouselPlayBillRequest;
import com.cyvenor.tv.live.player.LivePlayerData;
import com.cyvenor.tv.live.report.LiveReportController;
import com.cyvenor.tv.loft.live.api.callback.ApiCallback;
import com.cyvenor.tv.sdk.playerframework.player.job.Job;
import com.cyvenor.tv.sdk.playerframework.player.job.JobCallback;
import com.cyvenor.tv.sdk.playerframework.player.job.JobError;

/**
 * Loads the play bill of the carousel channel held in LivePlayerData.
 */
public class CarouselPlayBillTask extends Job<LivePlayerData, CarouselPlayBillModel> {
    private static final String TAG = "CarouselPlayBillTask";

    public CarouselPlayBillTask(LivePlayerData data, JobCallback callback) {
        super(TAG, data, callback);
    }

    @Override
    public void execute() {
        LivePlayerData data = getData();
        // With no job data the id is null, and the request is still sent.
        String channelId = data == null ? null : data.getChannelId();
        new CarouselPlayBillRequest(new ApiCallback<CarouselPlayBillModel>() {
            @Override
            public void onError(ErrorObject errorObject, ServerErrorObject serverErrorObject) {
                // onError only reports and does not end the job, so completion rests on onSuccess
                // or onFailure.
                LiveReportController.getInstance().reportCommonError(errorObject, serverErrorObject);
            }

            @Override
            public void onSuccess(CarouselPlayBillModel result) {
                // The result is set before notifying, so the callback can read it.
                setResult(result);
                notifySuccess();
            }

            @Override
            public void onFailure(int code, String msg, String errorCode) {
                Logger.e(TAG, " onFailure code : " + code + " msg: " + msg);
                // The result is cleared to null, so a failed job carries no stale model.
                setResult(null);
                notifyFail(new JobError(TAG, code, msg));
            }
        }, new PlayBillParameter(channelId)).execute();
    }
}
