/*
 * Runs the live auth call as a job. execute reads the camera id and the quality's stream value
 * from the job data, adds the stream flag and the retry count, and ends the job through setResult
 * with notifySuccess or notifyFail. Errors are also reported to LiveReportController. The stream
 * flag is read when the parameters are built, so setStreamFlag must be called before execute.
 */
package com.cyvenor.tv.live.job;

import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.base.network.ServerErrorObject;
import com.cyvenor.tv.live.controller.AuthController;
import com.cyvenor.tv.loft.live.data.LiveAuthModel;
import com.cyvenor.tv.loft.live.api.params.LiveAuthParams;
import com.cyvenor.tv.loft.live.api.request.LiveAuthRequest;
import com.cyvenor.tv.live.player.LivePlayerData;
import com.cyvenor.tv.live.report.LiveReportController;
import com.cyvenor.tv.loft.live.api.callback.ApiCallback;
import com.cyvenor.tv.loft.live.code.AuthCodeMapper;
import com.cyvenor.tv.sdk.playerframework.player.job.Job;
import com.cyvenor.tv.sdk.playerframework.player.job.JobCallback;
import com.cyvenor.tv.sdk.playerframework.player.job.JobError;

/**
 * 直播鉴权: asks for the play address of the camera in the quality of LivePlayerData. A
 * refusal by the server goes to the reject listener with its reason, other failures to the job
 * callback with no result.
 */
public class LiveAuthTask extends Job<LivePlayerData, LiveAuthModel> {
    private static final String TAG = "LiveAuthTask";

    private AuthController.RejectListener rejectListener;
    private String streamFlag;

    /**
     * Fixed at construction and copied onto the parameters on each execute.
     */
    private final int retryTimes;

    public LiveAuthTask(LivePlayerData data, JobCallback callback, int retryTimes) {
        super(TAG, data, callback);
        this.retryTimes = retryTimes;
    }

    public void setRejectListener(AuthController.RejectListener rejectListener) {
        this.rejectListener = rejectListener;
    }

    public void setStreamFlag(String streamFlag) {
        this.streamFlag = streamFlag;
    }

    @Override
    public void execute() {
        LivePlayerData data = getData();
        // Null data or a null quality gives a null quality; otherwise the stream value is sent as
        // a string.
        String quality = data == null || data.getPlayQuality() == null ? null
                : String.valueOf(data.getPlayQuality().getStream());
        LiveAuthParams parameter = new LiveAuthParams(
                data == null ? null : data.getCameraId(), quality, streamFlag);
        // The retry count travels with the request parameters; this task does not retry by itself.
        parameter.setRetryTimes(retryTimes);
        new LiveAuthRequest(new ApiCallback<LiveAuthModel>() {
            // Marks that a server error was handed to the reject listener, so a later onFailure
            // does not fail the job as well.
            private boolean rejected;

            @Override
            public void onError(ErrorObject errorObject, ServerErrorObject serverErrorObject) {
                LiveReportController.getInstance().reportCommonError(errorObject, serverErrorObject);
                // A rejection needs both a server error object and a listener. Without a listener
                // the error is not marked and is left to onFailure.
                if (serverErrorObject != null && rejectListener != null) {
                    rejected = true;
                    rejectListener.onRejectReason(AuthCodeMapper.getErrorType(serverErrorObject.getServerCode()));
                }
            }

            @Override
            public void onSuccess(LiveAuthModel result) {
                setResult(result);
                notifySuccess();
            }

            @Override
            public void onFailure(int code, String msg, String errorCode) {
                Logger.e(TAG, " onFailure code : " + code + " msg: " + msg);
                // Once the call is rejected, this callback gives the job neither a result nor a
                // notification.
                if (rejected) {
                    return;
                }
                setResult(null);
                notifyFail(new JobError(TAG, code, msg));
            }
        }, parameter).execute();
    }
}
