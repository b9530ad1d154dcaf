/*
 * Requests authentication data for one video and reports the outcome to the job framework and to
 * the listener. execute checks that the input model has a video id, parses the video and playlist
 * ids into ints, then sendRequest builds AuthParams from them, the chosen quality, the retry
 * counters, the stored server ip and the forceAvc flag. AuthResponseListener receives the reply: a
 * success or preview result is set and announced, four server error codes trigger a resend, and
 * any other code becomes a PlayerJobResult failure. startWithQuality and restart resend with a new
 * quality, but only restart clears the retry counters and the server ip.
 */
package com.cyvenor.tv.vod.player.controllers.auth2;

import android.content.Context;

import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.base.network.NetworkResponse;
import com.cyvenor.tv.base.network.ResponseCallback;
import com.cyvenor.tv.base.network.ServerErrorObject;
import com.cyvenor.tv.lib.reporter.ReportCodes;
import com.cyvenor.tv.lib.reporter.player.cdn.PlayStep;
import com.cyvenor.tv.lib.util.ErrorDialogUtils2;
import com.cyvenor.tv.loft.vod.data.params.AuthParams;
import com.cyvenor.tv.loft.vod.data.request.AuthHttpRequest;
import com.cyvenor.tv.loft.vod.data.model.auth.AuthDataModel;
import com.cyvenor.tv.loft.vod.data.model.auth.AuthModel;
import com.cyvenor.tv.loft.vod.data.model.videoInfo.VideoInfoDataModel;
import com.cyvenor.tv.sdk.playerframework.player.job.Job;
import com.cyvenor.tv.sdk.playerframework.player.job.JobError;
import com.cyvenor.tv.sdk.playerframework.ui.model.QualityInfo;
import com.cyvenor.tv.vod.player.controllers.auth.AuthJobListener;
import com.cyvenor.tv.vod.util.CdnPenetrateUtils;
import com.cyvenor.tv.vod.util.ErrorObjectFactory;
import com.cyvenor.tv.vod.util.PlayerUtils;
import com.cyvenor.tv.vod.util.VodReporter;

/**
 * Get the info  of authentication, and set to local variable in controller.
 */
public class AuthJob extends Job<VideoInfoDataModel, AuthModel> {
    /**
     * Receives the retry count before each request and the CDN penetrate data after each reply.
     */
    private AuthJobListener controller;
    /**
     * Sent as the dcp id; a send made with isRetry false resets it to 0.
     */
    private int domainRetryTimes = 0;
    /**
     * Counts resends caused by retryable server codes; it is also copied into a successful result.
     */
    private int retryTimes = 0;
    /**
     * Sent as svrip; filled from a successful reply, so a later startWithQuality request sends it
     * back while restart clears it.
     */
    private String retryServerIp = "";
    /**
     * Never reassigned in this class, so every request carries -1 as the CDN type.
     */
    private int cdnType = -1;
    /**
     * Kept as the string "1" or "0", the form AuthParams.setForceAvc receives.
     */
    private String forceAvc;
    /**
     * URL of the last built request, used as the failure detail when a callback gets no
     * ErrorObject.
     */
    private String requestUrl = "";

    /**
     * Null means bit stream 2 in the request; it is also attached to success and failure results.
     */
    private QualityInfo quality;

    private Context context;

    /**
     * Filled by resolveIds from the input model, which must run before any request is built.
     */
    private int videoCode;
    private int plCode;
    private String clipId;

    /**
     * Construction method
     *
     * @param activity the Activity object
     * @param req      AuthInfo Request Data Model
     */
    public AuthJob(Context activity, VideoInfoDataModel req, boolean isForceAVC, AuthJobListener controller) {
        super("AuthJob", req, controller);
        this.forceAvc = isForceAVC ? "1" : "0";
        this.context = activity;
        this.controller = controller;
    }

    /**
     * Keeps retry counters and server ip; a false flag leaves forceAvc as it was, only true
     * changes it to "1".
     */
    public void startWithQuality(QualityInfo quality, boolean isForceAVC) {
        if (isForceAVC) {
            setForceAvc("1");
        }
        setQuality(quality);
        runNextJobs();
    }

    public void setForceAvc(String isForceAvc) {
        this.forceAvc = isForceAvc;
    }

    /**
     * Unlike startWithQuality, resets every retry counter and the server ip, and sets forceAvc
     * both ways.
     */
    public void restart(boolean isForceAVC, QualityInfo quality) {
        retryTimes = 0;
        retryServerIp = "";
        domainRetryTimes = 0;
        forceAvc = isForceAVC ? "1" : "0";
        setQuality(quality);
        runNextJobs();
    }

    public void setQuality(QualityInfo quality) {
        this.quality = quality;
    }

    @Override
    public void execute() {
        // A null model or empty video id fails the job with key "2010201", which gives both the
        // int code and the dialog message.
        if (!hasVideoId()) {
            Logger.e("VodModule", "get AuthInfo source data is NULL !!!");
            int errorCode = PlayerUtils.parseIntOrDefault("2010201");
            notifyFail(new JobError("AuthJob", errorCode, ErrorDialogUtils2.getErrorMessage("2010201")));
            return;
        }
        resolveIds();
        runNextJobs();
    }

    private void runNextJobs() {
        // Passes false, so each request sent through here resets domainRetryTimes to 0 before it
        // becomes the dcp id.
        sendRequest(false);
    }

    private void sendRequest(boolean isRetry) {
        if (isRetry) {
            domainRetryTimes++;
        } else {
            domainRetryTimes = 0;
        }

        // Example: with no quality chosen yet, the request asks for bit stream 2.
        int aaaBitStream = (null == quality ? 2 : quality.getStream());
        AuthParams params = new AuthParams(videoCode, plCode, cdnType, aaaBitStream);
        Logger.d("AuthJob", " onRun mDomainRetryTimes = " + domainRetryTimes + ", mRetrySvrip = " + retryServerIp + ", mForceAvc = " + forceAvc);
        params.setDcpId(domainRetryTimes);
        params.setSvrip(retryServerIp);
        params.setForceAvc(forceAvc);
        // Reported before sending, so the listener sees the count for this attempt.
        controller.onErrorCode(retryTimes);
        AuthHttpRequest request = new AuthHttpRequest(new AuthResponseListener(), params);
        // Stored before execute so the failure callbacks can still name the URL.
        requestUrl = request.getRequestUrl();
        request.with(context).execute();
    }

    /**
     * Check if need to re-request data
     *
     * @param errorCode the code of error
     * @return true if the request should be retried
     */
    private boolean shouldRetry(int errorCode) {
        // Retries continue while retryTimes is 0 through 3; with each retry adding one, a fifth
        // failing reply (retryTimes 4) stops, giving at most five requests.
        if (retryTimes > 3) {
            Logger.d("AuthJob", "retryTime > 3, stop");
            return false;
        }

        // Only these four server codes are retried; any other code falls through to false.
        if (errorCode == 2040302) {
            // 点播取串失败 路由 CDN 接口返回失败
            Logger.d("AuthJob", "点播取串失败 路由 CDN 接口返回失败 code: " + errorCode);
            return true;
        } else if (errorCode == 2040350) {
            //计费中心接口返回异常
            Logger.d("AuthJob", "计费中心接口返回异常 AAA 系统返回未识别的异常 code: " + errorCode);
            return true;
        } else if (errorCode == 2040354) {
            //取串时,CDN 内容无法解析
            Logger.d("AuthJob", "取串时,CDN 内容无法解析 AAA 返回0640 CDN返回内容无法解析 code: " + errorCode);
            return true;
        } else if (errorCode == 2040355) {
            //取串时，CDN 返回错误
            Logger.d("AuthJob", "取串时，CDN 返回错误 AAA 返回：0641 CDN 返回错误 code: " + errorCode);
            return true;
        }
        return false;
    }

    private boolean hasVideoId() {
        // Both a model and a non-empty video id are needed, since resolveIds reads from the model.
        return getData() != null && StringUtils2.isNotEmpty(getData().getVideoId());
    }

    private void resolveIds() {
        VideoInfoDataModel dataModel = getData();
        videoCode = PlayerUtils.parseIntOrDefault(dataModel.getVideoId());
        plCode = PlayerUtils.parseIntOrDefault(dataModel.getPlId());
        clipId = dataModel.getClipId();
    }

    /**
     * onSuccess means a reply arrived; the server code inside it decides between success, preview,
     * retry and failure.
     */
    private class AuthResponseListener implements ResponseCallback<AuthDataModel> {
        @Override
        public void onSuccess(NetworkResponse<AuthDataModel> response) {
            // A null reply only logs, so neither notifySuccess nor notifyFail is called for this
            // request.
            if (response == null) {
                Logger.d("AuthJob", "rsultObject is null");
                return;
            }
            AuthDataModel dataModelFromServer = response.getData();
            AuthModel authModel = new AuthModel();
            authModel.setData(dataModelFromServer);
            // 部分字段会放在response里面
            authModel.setErrno(response.getCode());
            authModel.setMsg(response.getMsg());
            Logger.d("AuthJob", "onSucess = " + authModel.toString());

            // Example: code "0" with data present is a success; code 2040352 with data whose
            // canPreview() is true is a preview, handled the same way but flagged.
            int errorCode = PlayerUtils.parseIntOrDefault(authModel.getErrno());
            // Success: error code == 0 && result of data != null
            boolean isSuccess = (errorCode == 0 && dataModelFromServer != null);
            // Preview: Auth failed && error code == 2040352 && result of data != null && extraData().canPreview()
            boolean isPreview = !isSuccess && (errorCode == 2040352) && dataModelFromServer != null && dataModelFromServer.canPreview();
            // Failed: Auth failed && !Preview
            if (isSuccess || isPreview) {
                // Preview and full success share this path; the flag and the requested quality are
                // written into the data.
                Logger.d("AuthJob", "auth success mPreview = " + isPreview);
                authModel.getData().setPreviewStream(isPreview);
                Logger.d("AuthJob", "auth success mBitStream = " + quality);
                authModel.getData().setBitStream(quality);
                authModel.getData().setRetry(retryTimes);

                if (authModel.getData() != null) {
                    // Kept so a later request sent by startWithQuality carries this server ip.
                    retryServerIp = authModel.getData().getSvrip();
                }
                // The result is set before notifySuccess so the framework reads it when notified.
                setResult(authModel);

                notifySuccess();

                // Success penetrate data uses status 200 and error type 0.
                controller.onPenetrateData(CdnPenetrateUtils.buildPenetrateDataWithCode(true, true, response.getRequestUrl(), response.getConsumeTime(), PlayStep.ACCESS_CMS_ADSERVER, PlayerUtils.parseIntOrDefault("200"), 0, -1));
                return;
            }
            //Check if  need to re-request data.
            if (shouldRetry(errorCode)) {
                // Incremented before the resend, so onErrorCode receives the new count.
                retryTimes++;
                runNextJobs();
                return;
            }

            Logger.e("VodModule", "get AuthInfo failed. error code : " + errorCode + ", error msg: " + authModel.getMsg());
            // The server code is mapped to a key; the error is reported only when a key exists.
            String codeKey = ErrorObjectFactory.mapErrorCode(errorCode);
            if (!StringUtils2.isEmpty(codeKey)) {
                ServerErrorObject errorObject = ErrorObjectFactory.createServerErrorFromResponse(String.valueOf(errorCode), response, codeKey);
                VodReporter.getInstance().reportErrorWithModel("IF", null, errorObject, getData());
            }

            // notify error
            int finalCode = PlayerUtils.parseIntOrDefault(codeKey);
            // The dialog code and message come from the mapped key, while the raw server code is
            // kept as the last argument.
            PlayerJobResult playerJobResult = new PlayerJobResult("AuthJob", finalCode, ErrorDialogUtils2.getErrorMessage(codeKey), errorCode);
            if (authModel.getData() != null) {
                playerJobResult.setAuthData(authModel.getData().getAaaAuth());
            }
            playerJobResult.setSourceTag(response.getMsg());
            playerJobResult.setDetail(response.getRequestUrl());
            playerJobResult.setQualityInfo(quality);
            notifyFail(playerJobResult);
            // Unlike success, the raw server code goes into the penetrate data.
            controller.onPenetrateData(CdnPenetrateUtils.buildPenetrateDataWithCode(true, true, response.getRequestUrl(), response.getConsumeTime(), PlayStep.ACCESS_CMS_ADSERVER, errorCode, -1, -1));
        }

        /**
         * Covers transport failures; the result is cleared before any failure is announced.
         */
        @Override
        public void onFailure(ErrorObject errorObject, String ex) {
            // Set error result
            setResult((AuthModel) null);
            // The result is already cleared. A null ErrorObject is notified as a failure with an
            // unknown error type.
            if (errorObject == null) {
                Logger.e("AuthJob", " onFailure and network errorType is null !!!");
                // Without an ErrorObject, the code comes from report code -1 and the detail from
                // the stored request URL.
                String unknownCode = ReportCodes.getReportCode(-1);
                JobError unknownError = new JobError("AuthJob", PlayerUtils.parseIntOrDefault(unknownCode), ErrorDialogUtils2.getErrorMessage(unknownCode));
                unknownError.setDetail(AuthJob.this.requestUrl);
                notifyFail(unknownError);
                return;
            }
            Logger.e("VodModule", "get AuthInfo onFailure errorType : " + errorObject.getStatusCode() + " , msg: " + ex);

            //Request server failed or returns error
            VodReporter.getInstance().reportErrorWithModel("I", errorObject, null, getData());

            // notify error
            String errorCode = ReportCodes.getReportCode(errorObject.getErrorType());
            // The code key comes from the error type, not from the HTTP status.
            JobError jobError = new JobError("AuthJob", PlayerUtils.parseIntOrDefault(errorCode), ErrorDialogUtils2.getErrorMessage(errorCode));
            jobError.setDetail(errorObject.getRequestUrl());
            notifyFail(jobError);

            // The first flag is false here, unlike both onSuccess paths.
            controller.onPenetrateData(CdnPenetrateUtils.buildPenetrateDataWithCode(false, true, errorObject.getRequestUrl(), errorObject.getConsumeTime(), PlayStep.ACCESS_CMS_ADSERVER, errorObject.getStatusCode(), errorObject.getErrorType(), -1));
        }

        /**
         * Only reports penetrate data for an intermediate retry; the job itself is neither failed
         * nor finished here.
         */
        @Override
        public void onRetryError(ErrorObject errorObject, int times, int totalCount) {
            Logger.w("VodModule", "get AuthInfo onRetryError,totalCount:" + totalCount + ",times:" + times);
            String requestUrl = "";
            int statusCode = -1;
            int errorType = -1;
            long consumeTime = 0;

            if (errorObject != null) {
                consumeTime = errorObject.getConsumeTime();
                requestUrl = errorObject.getRequestUrl();

                statusCode = errorObject.getStatusCode();
                errorType = errorObject.getErrorType();
            } else {
                // With no ErrorObject, status and type stay -1 and consume time 0, and the stored
                // URL is used.
                requestUrl = AuthJob.this.requestUrl;
            }

            controller.onPenetrateData(CdnPenetrateUtils.buildPenetrateDataWithCode(false, false, requestUrl, consumeTime, PlayStep.ACCESS_CMS_ADSERVER, statusCode, errorType, -1));
        }
    }
}
