/*
 * Fetches the real CDN play URL for a PlayerModel's dispatch URL and tells a CdnDispatchListener
 * whether it is ready or failed. Hosts of URLs already returned are collected in playUrls and
 * handed to each later request. retryDispatch repeats the request up to three times, and reset()
 * clears both the host set and the counter. Outcomes are also sent to ShortVideoReportCenter as
 * error and play-step reports.
 */
package com.cyvenor.tv.shortvideo.controller;

import com.cyvenor.tv.base.core.TimeUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.base.network.NetworkResponse;
import com.cyvenor.tv.base.network.ResponseCallback;
import com.cyvenor.tv.base.network.ServerErrorObject;
import com.cyvenor.tv.lib.reporter.ReportCodes;
import com.cyvenor.tv.lib.reporter.ReportUtil2;
import com.cyvenor.tv.lib.reporter.player.cdn.PlayStep;
import com.cyvenor.tv.shortvideo.b.request.DispatchUrlRequest;
import com.cyvenor.tv.shortvideo.net.request.CdnUrlRequest;
import com.cyvenor.tv.shortvideo.data.model.CDNUrlModel;
import com.cyvenor.tv.shortvideo.data.model.PlayerModel;
import com.cyvenor.tv.shortvideo.report.PlaySession;
import com.cyvenor.tv.shortvideo.report.ShortVideoReportCenter;
import com.cyvenor.tv.shortvideo.util.ShortVideoUtils;

import java.util.HashSet;
import java.util.Set;

public class CdnDispatchController {

    /**
     * Number of retryDispatch calls that still send a request.
     */
    private final int maxRetry = 3;
    private int retryTimes = 0;
    /**
     * Hosts of every URL returned with status "ok" since the last reset(). This set is handed to
     * each DispatchUrlRequest.
     */
    private Set<String> playUrls;
    private CdnDispatchListener listener;

    public CdnDispatchController(CdnDispatchListener listener) {
        this.listener = listener;
        playUrls = new HashSet<>();
    }

    /**
     * Counts before checking, so calls 1 to 3 request again and return true, and call 4 returns
     * false without a request. Calling requestCdnUrl directly does not change the counter.
     */
    public boolean retryDispatch(PlayerModel playerModel) {
        retryTimes++;
        Logger.i("CdnDispatchController", "doRetry --- mRetryTimes:" + retryTimes);
        if (retryTimes > maxRetry) {
            return false;
        }
        requestCdnUrl(playerModel);
        return true;
    }

    /**
     * playerModel must be non-null because its dispatch URL is read first. The history time is
     * stamped right after execute() is called, without waiting for the response.
     */
    public void requestCdnUrl(final PlayerModel playerModel) {
        DispatchUrlRequest request = new DispatchUrlRequest(playerModel.getDispatchUrl(), playUrls);
        new CdnUrlRequest(new ResponseCallback<CDNUrlModel>() {

            @Override
            public void onRetryError(ErrorObject errorObject, int retryCount, int totalCount) {
                long parseTime = 0;
                int statusCode = -1;
                int errorType = -1;
                String url = null;
                if (errorObject != null) {
                    parseTime = errorObject.getConsumeTime();
                    url = errorObject.getRequestUrl();
                    statusCode = errorObject.getStatusCode();
                    errorType = errorObject.getErrorType();
                }
                reportPlayStep(false, false, url, parseTime, PlayStep.ACCESS_DISPATCHER, statusCode, errorType);
            }

            @Override
            public void onSuccess(NetworkResponse<CDNUrlModel> response) {
                // A null response sends "2010204" to the listener but is not reported.
                if (response == null) {
                    Logger.w("CdnDispatchController", "getRealPlayUrl return is null !!!");
                    if (listener != null) {
                        listener.onCdnError("2010204");
                    }
                    return;
                }
                CDNUrlModel cdnUrlModel = response.getResult();
                int errorCode = ShortVideoUtils.parseIntSafe(response.getCode());
                if (cdnUrlModel == null) {
                    Logger.w("CdnDispatchController", "getRealPlayUrl return success ,but cdnUrlModel is null !!!");
                    if (listener != null) {
                        listener.onCdnError("2010204");
                    }
                    reportError(null, ShortVideoUtils.buildServerError(response.getCode(), response));
                    reportPlayStep(true, true, response.getRequestUrl(), response.getConsumeTime(), PlayStep.ACCESS_CMS_ADSERVER, errorCode, -1);
                    return;
                }
                // Only status "ok" counts as success. The host of the returned URL is recorded so
                // that later requests carry it.
                if ("ok".equals(cdnUrlModel.getStatus())) {
                    playUrls.add(ReportUtil2.getHost(cdnUrlModel.getInfo(), false));
                    if (listener != null) {
                        listener.onCdnUrlReady(cdnUrlModel, playerModel);
                    }
                    reportPlayStep(true, true, response.getRequestUrl(), response.getConsumeTime(), PlayStep.ACCESS_CMS_ADSERVER, ShortVideoUtils.parseIntSafe("200"), 0);
                } else {
                    if (listener != null) {
                        listener.onCdnError("2010204");
                    }
                    reportError(null, ShortVideoUtils.buildServerError(response.getCode(), response));
                    reportPlayStep(true, true, response.getRequestUrl(), response.getConsumeTime(), PlayStep.ACCESS_CMS_ADSERVER, errorCode, -1);
                }
            }

            @Override
            public void onFailure(ErrorObject error, String msg) {
                // A null error is dropped without notifying the listener or reporting.
                if (error == null) {
                    return;
                }
                Logger.w("ShortVodModule", "getRealPlayUrl onFailure msg : " + msg + ", errorCode = " + error.getStatusCode());
                if (listener != null) {
                    listener.onCdnError(ReportCodes.getReportCode(error.getErrorType()));
                }
                reportError(error, null);
                reportPlayStep(false, true, error.getRequestUrl(), error.getConsumeTime(), PlayStep.ACCESS_CMS_ADSERVER, error.getStatusCode(), error.getErrorType());
            }
        }, request).execute();
        PlaySession.getInstance().setHistoryTime(TimeUtils2.getCurrentTime2());
    }

    private void reportError(ErrorObject errorObject, ServerErrorObject serverErrorObject) {
        ShortVideoReportCenter.getInstance().reportDefaultPlayerError(errorObject, serverErrorObject);
    }

    private void reportPlayStep(boolean isSuccess, boolean isRequestOnce, String url, long timeCost, PlayStep playStep, int statusCode, int errorType) {
        ShortVideoReportCenter
                .getInstance()
                .reportCDNF1(isSuccess, isRequestOnce, ShortVideoUtils.getErrorCode(statusCode, errorType)
                        , timeCost, url, playStep);
    }

    /**
     * Empties the host set and the retry counter; the listener stays set.
     */
    public void reset() {
        playUrls.clear();
        retryTimes = 0;
    }

    /**
     * onCdnError receives "2010204" for server-side failures or a ReportCodes value for transport
     * errors.
     */
    public interface CdnDispatchListener {

        void onCdnUrlReady(CDNUrlModel cdnUrlModel, PlayerModel playerModel);

        void onCdnError(String errorCode);

    }
}
