/*
 * Runs the carousel dispatch request as a job on CdnUrlNeedModel: execute sends the model's
 * dispatch address and server list. On success it casts the network response's result to the CDN
 * model; on failure it reports the error and notifies with a JobError.
 */
package com.cyvenor.tv.live.job;

import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.base.network.NetworkCallback;
import com.cyvenor.tv.base.network.NetworkResponse;
import com.cyvenor.tv.live.data.model.CarouselCDNUrlModel;
import com.cyvenor.tv.live.data.model.CdnUrlNeedModel;
import com.cyvenor.tv.live.http.parameter.CarouselCDNUrlParameter;
import com.cyvenor.tv.live.http.request.CarouselCdnUrlRequest;
import com.cyvenor.tv.live.report.LiveReportController;
import com.cyvenor.tv.sdk.playerframework.player.job.Job;
import com.cyvenor.tv.sdk.playerframework.player.job.JobCallback;
import com.cyvenor.tv.sdk.playerframework.player.job.JobError;

/**
 * 直播分发: asks the carousel program's dispatch address (with the CDN servers it may use) for the
 * stream's real address, delivered as CarouselCDNUrlModel.
 */
public class CdnUrlJob extends Job<CdnUrlNeedModel, CarouselCDNUrlModel> {
    private static final String TAG = "CdnUrlJob";

    public CdnUrlJob(CdnUrlNeedModel data, JobCallback callback) {
        super(TAG, data, callback);
    }

    @Override
    public void execute() {
        CdnUrlNeedModel model = getData();
        // The job data must not be null, since it is dereferenced without a check.
        CarouselCDNUrlParameter parameter = new CarouselCDNUrlParameter(model.getDispatchUrl(), model.getSvrips());
        new CarouselCdnUrlRequest(new NetworkCallback() {
            @Override
            public void onSuccess(NetworkResponse response) {
                // The response result is cast, so the request must deliver a CarouselCDNUrlModel
                // or a ClassCastException is thrown.
                setResult((CarouselCDNUrlModel) response.getResult());
                notifySuccess();
            }

            @Override
            public void onFailure(ErrorObject errorObject, String errorMsg) {
                Logger.e(TAG, "dispatch failed: " + errorMsg);
                // This path has no server error object, so null is reported in its place.
                LiveReportController.getInstance().reportCommonError(errorObject, null);
                setResult(null);
                // A missing ErrorObject maps to status code -1, e.g. a null errorObject yields
                // JobError(TAG, -1, errorMsg).
                notifyFail(new JobError(TAG, errorObject == null ? -1 : errorObject.getStatusCode(), errorMsg));
            }
        }, parameter).execute();
    }
}
