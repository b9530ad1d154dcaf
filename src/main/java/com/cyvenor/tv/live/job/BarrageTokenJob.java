/*
 * Job that requests an MQTT token for the given live options through MqttTokenRequest. It stores
 * the response and notifies the job callback on success, and clears it and notifies failure on
 * failure. Errors are only reported.
 */
package com.cyvenor.tv.live.job;

import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.base.network.ServerErrorObject;
import com.cyvenor.tv.live.data.model.barragemodel.LiveOptsModel;
import com.cyvenor.tv.live.data.model.barragemodel.MqttTokenResponseModel;
import com.cyvenor.tv.live.http.parameter.MqttTokenFetchParameter;
import com.cyvenor.tv.live.http.request.MqttTokenRequest;
import com.cyvenor.tv.live.report.LiveReportController;
import com.cyvenor.tv.loft.live.api.callback.ApiCallback;
import com.cyvenor.tv.sdk.playerframework.player.job.Job;
import com.cyvenor.tv.sdk.playerframework.player.job.JobCallback;

public class BarrageTokenJob extends Job<LiveOptsModel, MqttTokenResponseModel> {
    private static final String TAG = "BarrageTokenJob";

    public BarrageTokenJob(LiveOptsModel livePlayerData, JobCallback callback) {
        super(TAG, livePlayerData, callback);
    }

    @Override
    public void execute() {
        // The options are passed to the parameter without a null check.
        LiveOptsModel data = getData();
        MqttTokenFetchParameter parameter = new MqttTokenFetchParameter(data);
        MqttTokenRequest request = new MqttTokenRequest(new ApiCallback<MqttTokenResponseModel>() {
            @Override
            public void onSuccess(MqttTokenResponseModel mqttTokenResponseModel) {
                BarrageTokenJob.this.setResult(mqttTokenResponseModel);
                notifySuccess();
            }

            @Override
            public void onError(ErrorObject error, ServerErrorObject serverError) {
                LiveReportController.getInstance().reportCommonError(error, serverError);
            }

            @Override
            public void onFailure(int errorType, String errorMsg, String errorCode) {
                Logger.e("ApiResult", " onFailure code : " + errorType + " msg: " + errorMsg);
                BarrageTokenJob.this.setResult(null);
                // Fails with a null JobError, so the callback receives no code or message.
                notifyFail(null);
            }
        }, parameter);
        request.execute();
    }
}
