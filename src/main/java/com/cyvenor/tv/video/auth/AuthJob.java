/*
 * Obtains playback authorisation for one video. execute checks the PlayerData, copies its ids into
 * fields and sends an AuthRequest, and AuthCallback handles the reply. A zero server code stores
 * the AuthDataBean and signals success. A non-zero code goes first through ticket handling, which
 * may refresh the user's ticket and call run() again, then through canRetry, which may call run()
 * again up to a limit; otherwise the error is reported and turned into a JobError. retryTime,
 * dealPassPortFailed and forceAvc stay on the instance across these repeated calls.
 */
package com.cyvenor.tv.video.auth;

import com.cyvenor.tv.adapter.userpay.brief.AdapterUserPayUtil;
import com.cyvenor.tv.adapter.userpay.brief.TickectInfoModel;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.base.network.NetworkCallback;
import com.cyvenor.tv.base.network.NetworkResponse;
import com.cyvenor.tv.base.network.ResponseCallback;
import com.cyvenor.tv.base.network.ServerErrorObject;
import com.cyvenor.tv.lib.coreplayer.event.PlayerInfo;
import com.cyvenor.tv.lib.reporter.ReportCodes;
import com.cyvenor.tv.lib.reporter.player.cdn.PlayStep;
import com.cyvenor.tv.sdk.playerframework.player.job.Job;
import com.cyvenor.tv.sdk.playerframework.player.job.JobError;
import com.cyvenor.tv.video.PlayErrorMapper;
import com.cyvenor.tv.video.PlayerIntentSender;
import com.cyvenor.tv.video.PlayerUtils;
import com.cyvenor.tv.video.VodReporter;
import com.cyvenor.tv.video.request.TicketInfoRequest;
import com.cyvenor.tv.video.auth2.AcceptParameter;
import com.cyvenor.tv.video.data.AuthDataBean;
import com.cyvenor.tv.video.data.AuthParameter;
import com.cyvenor.tv.video.data.PlayerData;

public class AuthJob extends Job<PlayerData, AuthDataBean> {
    private static final String TAG = "AuthJob";
    
    // 视频id
    private String videoId;
    // 内层hash
    private String fileHash;
    // 获取的不同格式的播放地址
    private String playUrl;
    /**
     * Sent as the request's dcp id; doAuthRequest sets it to 0 for a plain request and adds one
     * for a retry request.
     */
    private int dcpId = 0;
    // 重试次数
    private int retryTime = 0;
    // 重试svr,默认空串,表示不指定链接
    private String retrySvip = "";
    // 标识是否处理passPort错误
    private boolean dealPassPortFailed;
    // 请求链接
    private String requestUrl = "";
    // 强制切播放器
    private String forceAvc;

    /**
     * mPlayerInfo is not stored. forceAvc starts as "1" when the core player utility, called with
     * a null PlayerInfo, reports that the player should be switched, and "0" otherwise.
     */
    public AuthJob(PlayerData data, PlayerInfo mPlayerInfo, AuthJobController.JobListener jobCallback) {
        super(TAG, data, jobCallback);
        forceAvc = com.cyvenor.tv.lib.coreplayer.playerutil.PlayerUtils.shouldSwitchPlayer((PlayerInfo) null) ? "1" : "0";
    }

    /**
     * 鉴权失败的重试
     */
    public void reauth(boolean isSwitchStateLib) {
        // A state-lib switch forces "1" before the new request; otherwise the current forceAvc is
        // sent unchanged. retryTime and dealPassPortFailed are not reset, so earlier retries and
        // ticket handling still count.
        if (isSwitchStateLib) {
            setForceAvc("1");
        }
        runNextJobs();
    }

    /**
     * 设置强制切播放器的标识.
     * @param avc
     */
    public void setForceAvc(String avc) {
        forceAvc = avc;
    }

    /**
     * 发起不带重试标识的鉴权请求
     */
    private void runNextJobs() {
        // Passing false resets dcpId to 0 for this request.
        doAuthRequest(false);
    }

    /**
     * 鉴权请求
     */
    private void doAuthRequest(boolean retry) {
        // Example: from dcpId 0, a retry request sends 1 and the next retry sends 2; a plain
        // request sends 0 again.
        if (retry) {
            dcpId = dcpId + 1;
        } else {
            dcpId = 0;
        }
        // Reads the fields filled by initParams, which is why execute calls initParams before the
        // first request.
        AuthParameter param = new AuthParameter(videoId, fileHash, playUrl);
        param.setDramFlag(getData().getDramType());
        Logger.i(TAG, " onRun mReqRetryTime = " + retryTime
                + ", mRetrySvrip = " + retrySvip
                + ", mVideoId = " + videoId);
        param.setDcpId(dcpId);
        param.setSvrip(retrySvip);
        param.setForceAvc(forceAvc);
        AuthRequest request = new AuthRequest(new AuthCallback(), param);
        // Kept so onRetryError still has a URL to report when its ErrorObject is null.
        requestUrl = request.getRequestUrl();
        request.execute();
    }

    @Override
    public void execute() {
        // Null data or an empty video id fails the job at once, before any request is sent.
        if (!isSourceDataValid()) {
            Logger.e(TAG, "source data is NULL !!!");
            int code = PlayerUtils.parseIntOrDefault("2010201");
            JobError error = new JobError(TAG, code, PlayerUtils.getAuthErrorCode());
            notifyFail(error);
            return;
        }
        initParams();
        runNextJobs();
    }

    /**
     * Returns true when the error has been taken over here, either failed at once or handed to an
     * asynchronous ticket refresh, so the caller must stop; false lets the caller try canRetry. It
     * runs for every non-zero code, so the pay-user cache is cleared even for codes it does not
     * handle.
     */
    private boolean handleTicketError(final int errorCode) {
        AdapterUserPayUtil.getInstance().clear();
        String errorMsg = PlayerUtils.getPassportErrorCode();
        // Two codes use the ticket message; every other code, for example 2040340, gets the
        // passport message.
        if (errorCode == 2040352 || errorCode == 2040348) {
            errorMsg = PlayerUtils.getTicketErrorCode();
        }
        final String detail = errorMsg;
        // After one ticket refresh attempt, any non-zero code fails here. Retryable codes then
        // never reach canRetry, and the refresh cannot loop.
        if (dealPassPortFailed) {
            JobError error = new JobError(TAG, errorCode, detail);
            notifyFail(error);
            return true;
        }

        switch (errorCode) {
            case 2040352:
            case 2040348:
            case 2040340:
            case 2040341:
            case 2040342:
                // These five codes trigger a ticket-info request, and the job's outcome is decided
                // in its callback.
                final AcceptParameter params = new AcceptParameter();
                TicketInfoRequest ticketInfoRequest = new TicketInfoRequest(new NetworkCallback<TickectInfoModel>() {
                    @Override
                    public void onSuccess(NetworkResponse<TickectInfoModel> response) {
                        // Only a non-null result with code "200" counts. The user info is updated
                        // and the flag is set before run(), so that a further failure ends in the
                        // early branch above.
                        if (response.getResult() != null && response.getCode().equals("200")) {
                            AdapterUserPayUtil.getInstance().updateUserInfo(response.getResult());
                            Logger.i(TAG, "TicketInfoRequest onSuccess auth again");
                            dealPassPortFailed = true;
                            run();
                        } else {
                            Logger.i(TAG, "TicketInfoRequest failed!");
                            JobError error = new JobError(TAG, errorCode, detail);
                            notifyFail(error);
                        }
                    }

                    @Override
                    public void onFailure(ErrorObject errorObject, String msg) {
                        Logger.e(TAG, "ticketInfoRequest onFailure");
                        // The flag is set on failure too, so no later error starts another
                        // refresh.
                        dealPassPortFailed = true;
                        JobError error = new JobError(TAG, errorCode, detail);
                        notifyFail(error);
                    }
                }, params);
                ticketInfoRequest.execute();
                return true;
            default:
                return false;
        }
    }

    /**
     * Example: retryTime 0 to 3 passes the limit, and onSuccess raises it after each pass, so at
     * most four retries follow the first request; at 4 it stops. 2040302 is only logged and falls
     * through to false, like any code not listed.
     */
    private boolean canRetry(int errorCode) {
        if (retryTime > 3) {
            Logger.d(TAG, "retryTime > 3, stop");
            return false;
        }
        if (errorCode == 2040302) {
            Logger.d(TAG, "点播取串失败 路由 CDN 接口返回失败 code: " + errorCode);
        }
        if (errorCode == 2040350) {
            Logger.d(TAG, "计费中心接口返回异常 AAA 系统返回未识别的异常 code: " + errorCode);
            return true;
        } else if (errorCode == 2040354) {
            Logger.d(TAG, "取串时,CDN 内容无法解析 AAA 返回0640 CDN返回内容无法解析 code: " + errorCode);
            return true;
        } else if (errorCode == 2040355) {
            Logger.d(TAG, "取串时，CDN 返回错误 AAA 返回：0641 CDN 返回错误 code: " + errorCode);
            return true;
        } else if (errorCode == 2040321) {
            Logger.d(TAG, "第三方返回错误 调用第三方接口返回失败");
            return true;
        } else if (errorCode == 2040329) {
            Logger.d(TAG, "请求第三方请求参数错误 调用第三方接口返回失败");
            return true;
        } else if (errorCode == 2040330) {
            Logger.d(TAG, "第三方返回数据格式错误 调用第三方接口返回失败");
            return true;
        }
        return false;
    }

    /**
     * 判断源数据是否有效
     * 
     * @return true 有效, false 无效
     */
    private boolean isSourceDataValid() {
        if (getData() == null || StringUtils2.isStringEmpty(getData().getVideoId())) {
            Logger.e(TAG, "isSourceDataInvilds failed : getData() is null");
            return false;
        }
        return true;
    }

    /**
     * 初始化参数(videoId, fileHash, playUrl, retrySvip)
     */
    private void initParams() {
        videoId = getData().getVideoId();
        fileHash = getData().getFielHash();
        playUrl = getData().getPlayUrl();
        // Replaces the empty default with the server ip carried in the data.
        retrySvip = getData().getRetrySvip();
        Logger.i(TAG, "initParams videoId = " + videoId);
    }

    private class AuthCallback implements ResponseCallback<AuthDataBean> {

        @Override
        public void onSuccess(NetworkResponse<AuthDataBean> resultObject) {
            if (resultObject == null) {
                Logger.e(TAG, "resultObject is null");
                return;
            }

            // The response code string is parsed to an int; zero means success.
            int errorCode = PlayerUtils.parseIntOrDefault(resultObject.getCode());
            Logger.e(TAG, "auth error code : " + errorCode + ", errormsg: " + resultObject.getMsg());

            if (errorCode == 0) {
                AuthDataBean authDataBean = resultObject.getResult();

                if (authDataBean == null) {
                    Logger.e(TAG, "onSucess but authDataBean is null");
                    notifyFail(new JobError(TAG, errorCode, PlayerUtils.getAuthErrorCode()));
                    return;
                }

                Logger.i(TAG, "onSucess = " + authDataBean.toString());
                // Records how many server-code retries came before this success.
                authDataBean.setRetryIndex(retryTime);
                // A retry play forces outer play "1" in the result.
                if (getData().isRetry()) {
                    authDataBean.setIsForceOuterPlay("1");
                }
                // setResult comes before notifySuccess so the result is in place when success is
                // signalled.
                setResult(authDataBean);
                notifySuccess();
                VodReporter.getInstance().reportCdnF1ByMediaCode(true, true, resultObject.getRequestUrl(), "",
                        resultObject.getConsumeTime(), PlayStep.ACCESS_CMS_ADSERVER, PlayerUtils.parseIntOrDefault("200"), 0,-1, authDataBean);
            } else {
                // The order matters: ticket handling first, then the retry limit, then final
                // reporting and failure.
                if (handleTicketError(errorCode)) {
                    Logger.i(TAG, " vip video auth failed, mIsDealPassPortFailed : "
                            + dealPassPortFailed);
                    return;
                }

                if (canRetry(errorCode)) {
                    // The counter is raised before run() so that canRetry sees the new value on
                    // the next failure.
                    retryTime = retryTime + 1;
                    run();
                    return;
                }
                String handledErrCode = PlayErrorMapper.mapErrorCode(errorCode);
                String handledMsg = resultObject.getMsg();

                ServerErrorObject errorObject = PlayErrorMapper.buildServerError(
                        String.valueOf(errorCode), handledMsg, resultObject.getRequestMethod(),
                        resultObject.getRequestUrl(), resultObject.getTraceId(), handledErrCode);
                // Jump parameters, when present, are copied onto the error report.
                if (getData().getJumpParams() != null) {
                    errorObject.setFpa(getData().getJumpParams().getFpa());
                    errorObject.setFpid(getData().getJumpParams().getFpid());
                    errorObject.setFpn(getData().getJumpParams().getFpn());
                }
                VodReporter.getInstance().reportCommonError("I", null, errorObject);
                JobError error = new JobError(TAG, errorCode, PlayerUtils.getAuthErrorCode());
                notifyFail(error);
                VodReporter.getInstance().reportCdnF1ByMediaCode(true, true, resultObject.getRequestUrl(), "",
                        resultObject.getConsumeTime(), PlayStep.ACCESS_CMS_ADSERVER, errorCode, -1, -1, null);
                // This code also sends an error event carrying the video id and the play url.
                if(errorCode == 2040304){
                    PlayerIntentSender.sendErrorEvent("20402",
                                "videoId:"+videoId+",innerPath:"+playUrl);
                }
            }
        }

        @Override
        public void onFailure(ErrorObject errorObject, String msg) {
            // Clears any earlier result before failing.
            setResult(null);
            if (errorObject == null) {
                Logger.e(TAG, " onFailure and network errorType is null !!!");
                // With no ErrorObject, the report code for -1 is used.
                notifyFail(new JobError(TAG, PlayerUtils.parseIntOrDefault(ReportCodes.getReportCode(-1)), PlayerUtils.getNetworkErrorCode()));
                return;
            }
            Logger.e(TAG, " onFailure errorType : " + errorObject.getStatusCode() + " , msg: "
                    + msg);
            if (getData().getJumpParams() != null) {
                errorObject.setFpa(getData().getJumpParams().getFpa());
                errorObject.setFpid(getData().getJumpParams().getFpid());
                errorObject.setFpn(getData().getJumpParams().getFpn());
            }
            VodReporter.getInstance().reportCommonError("I", errorObject, null);
            // The error type is mapped to a report code, which is parsed into the JobError's int
            // code.
            String errorCode = ReportCodes.getReportCode(errorObject.getErrorType());
            JobError error = new JobError(TAG, PlayerUtils.parseIntOrDefault(errorCode), PlayerUtils.getNetworkErrorCode());
            notifyFail(error);
            VodReporter.getInstance().reportCdnF1ByMediaCode(false, true, errorObject.getRequestUrl(), "",
                    errorObject.getConsumeTime(), PlayStep
                            .ACCESS_CMS_ADSERVER, errorObject.getStatusCode(), errorObject.getErrorType(), -1, null);
        }

        @Override
        public void onRetryError(ErrorObject errorObject, int retryIndex, int totalCount) {
            Logger.d(TAG, "onRetryError,totalCount:" + totalCount);
            // Defaults are the url kept by doAuthRequest, zero consume time and -1 for status and
            // type. Each is replaced by the ErrorObject's value when one is given.
            String url = requestUrl;
            long consumeTime = 0;
            int statusCode = -1;
            int errorType = -1;
            if (errorObject != null) {
                consumeTime = errorObject.getConsumeTime();
                url = errorObject.getRequestUrl();
                statusCode = errorObject.getStatusCode();
                errorType = errorObject.getErrorType();
            }
            VodReporter.getInstance().reportCdnF1ByMediaCode(false, false, url, "",
                    consumeTime, PlayStep.ACCESS_CMS_ADSERVER, statusCode, errorType, -1, null);
        }
    }
}
