/*
 * Runs the carousel auth call as a player-framework job. execute reads the channel id and the
 * quality's stream value from the job data, sends them with the stream flag, and reports the
 * outcome through setResult followed by notifySuccess or notifyFail. Every error is also reported
 * to LiveReportController. The flag is read when the parameters are built, so setStreamFlag must
 * be called before execute.
 */
package com.cyvenor.tv.live.job;

import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.base.network.ServerErrorObject;
import com.cyvenor.tv.live.controller.AuthController;
import com.cyvenor.tv.live.data.model.CarouselAuthModel;
import com.cyvenor.tv.live.http.parameter.CarouselAuthParameter;
import com.cyvenor.tv.live.http.request.CarouselAuthRequest;
import com.cyvenor.tv.live.player.LivePlayerData;
import com.cyvenor.tv.live.report.LiveReportController;
import com.cyvenor.tv.loft.live.api.callback.ApiCallback;
import com.cyvenor.tv.loft.live.code.AuthCodeMapper;
import com.cyvenor.tv.sdk.playerframework.player.job.Job;
import com.cyvenor.tv.sdk.playerframework.player.job.JobCallback;
import com.cyvenor.tv.sdk.playerframework.player.job.JobError;

/**
 * 轮播鉴权: asks for the play list of the carousel channel in the quality of LivePlayerData. A
 * refusal by the server goes to the reject listener with its reason, other failures to the job
 * callback with no result.
 */
public class CarouselAuthTask extends Job<LivePlayerData, CarouselAuthModel> {
    private static final String TAG = "CarouselAuthTask";

    private AuthController.RejectListener rejectListener;
    private String streamFlag;

    public CarouselAuthTask(LivePlayerData data, JobCallback callback) {
        super(TAG, data, callback);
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
        // Missing data or a missing quality leaves quality null. Otherwise the stream value is
        // sent as text, e.g. a stream of 3 goes out as "3".
        String quality = data == null || data.getPlayQuality() == null ? null
                : String.valueOf(data.getPlayQuality().getStream());
        CarouselAuthParameter parameter = new CarouselAuthParameter(
                data == null ? null : data.getChannelId(), quality, streamFlag);
        new CarouselAuthRequest(new ApiCallback<CarouselAuthModel>() {
            // Set when a server error was handed to the reject listener, so a later onFailure
            // skips notifyFail.
            private boolean rejected;

            @Override
            public void onError(ErrorObject errorObject, ServerErrorObject serverErrorObject) {
                LiveReportController.getInstance().reportCommonError(errorObject, serverErrorObject);
                // Only a server-side error seen while a listener is set counts as a rejection. A
                // transport error with no server object is not marked and is left to onFailure.
                if (serverErrorObject != null && rejectListener != null) {
                    rejected = true;
                    rejectListener.onRejectReason(AuthCodeMapper.getErrorType(serverErrorObject.getServerCode()));
                }
            }

            @Override
            public void onSuccess(CarouselAuthModel result) {
                setResult(result);
                notifySuccess();
            }

            @Override
            public void onFailure(int code, String msg, String errorCode) {
                Logger.e(TAG, " onFailure code : " + code + " msg: " + msg);
                // After a rejection this callback neither fails nor completes the job; the reject
                // listener owns the outcome.
                if (rejected) {
                    return;
                }
                setResult(null);
                notifyFail(new JobError(TAG, code, msg));
            }
        }, parameter).execute();
    }
}
