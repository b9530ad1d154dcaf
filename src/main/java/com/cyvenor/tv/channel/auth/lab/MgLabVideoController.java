/*
 * Requests an auth result for one video and turns each response into a call on VideoAuthCallback.
 * requestAuth sends an AuthHttpRequest that carries the current retryCount as dcpId. A response
 * with one of four listed error codes increments retryCount and calls requestAuth again with the
 * same arguments. After three retries the next failure is reported as an error. Responses are
 * handled in this order: null result, missing model or url type 2, success or preview, retry,
 * mapped error. retryCount survives between calls until resetRetryCount is called.
 */
package com.cyvenor.tv.channel.auth.lab;

import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.base.network.NetworkResponse;
import com.cyvenor.tv.base.network.ResponseCallback;
import com.cyvenor.tv.lib.reporter.ReportCodes;
import com.cyvenor.tv.loft.channel.helper.ChannelUtils;
import com.cyvenor.tv.loft.channel.report.ChannelReportController;
import com.cyvenor.tv.loft.vod.data.model.auth.AuthDataModel;
import com.cyvenor.tv.loft.vod.data.params.AuthParams;
import com.cyvenor.tv.loft.vod.data.request.AuthHttpRequest;
import com.cyvenor.tv.vod.util.ErrorObjectFactory;

public class MgLabVideoController {

    /**
     * 当前重连次数
     */
    private int retryCount = 0;

    /**
     * Optional. Every path checks it for null before calling it.
     */
    private VideoAuthCallback callback;

    public void setCallback(VideoAuthCallback callback) {
        this.callback = callback;
    }

    /**
     * 发起AuthHttpRequest鉴权取串请求
     */
    public void requestAuth(int videoId, int videoSource) {
        // retryCount goes in as dcpId, so the first request carries 0 and each retry carries its
        // attempt number.
        AuthParams params = new AuthParams(videoId, -1, -1, videoSource);
        params.setDcpId(retryCount);
        new AuthHttpRequest(new ResponseCallback<AuthDataModel>() {

            @Override
            public void onFailure(ErrorObject error, String reqId) {
                // Transport failures are not retried here. The request id goes in the first
                // argument, which the interface names errorMessage, and the report code mapped
                // from the error type goes in the second.
                if (callback != null) {
                    callback.onAuthError(reqId, ReportCodes.getReportCode(error.getErrorType()));
                }
                // Reported under "CT" whether or not a callback is set.
                ChannelReportController.getInstance().reportCommonError("CT", error, null);
            }

            @Override
            public void onSuccess(NetworkResponse<AuthDataModel> result) {
                // A null result is reported with an empty message and the fallback code "2010204".
                if (result == null) {
                    Logger.error("MgLabVideoViewController", "AuthRequest return is null !!!");
                    if (callback != null) {
                        callback.onAuthError("", "2010204");
                    }
                    return;
                }

                AuthDataModel authDataModel = result.getData();
                // The parsed code drives both the error-code mapping and the retry decision below.
                int errorCode = ChannelUtils.parseInt(result.getCode());
                // Url type 2 is treated like a missing model. The mapped code is used, and
                // "2010204" takes its place when the mapping is empty.
                if (authDataModel == null || authDataModel.getUrlType() == 2) {
                    Logger.error("MgLabVideoViewController", "AuthRequest return success ,"
                            + "but authDataModel is null !!!");
                    String firstAuthErrorMsg = ErrorObjectFactory.mapErrorCode(errorCode);
                    if (callback != null) {
                        callback.onAuthError("", StringUtils2.isEmpty(firstAuthErrorMsg) ? "2010204" : firstAuthErrorMsg);
                    }
                    return;
                }
                boolean isSuccess = "0".equals(result.getCode());
                // 2040352: 仅可预览时仍按成功处理
                boolean isPreview = String.valueOf(2040352).equals(result.getCode())
                        && authDataModel.canPreview();
                // Preview needs both code 2040352 and canPreview(). A 2040352 response without
                // preview is not in the retry list, so it ends as a mapped error.
                if (isSuccess || isPreview) {
                    if (callback != null) {
                        callback.onAuthSuccess(authDataModel);
                    }
                    return;
                }
                // Retries recurse with the same arguments. For example, four consecutive 2040302
                // responses send requests with dcpId 0, 1, 2 and 3, and the fourth failure is then
                // reported as an error.
                if (shouldRetry(errorCode)) {
                    retryCount++;
                    requestAuth(videoId, videoSource);
                } else {
                    String errorMsg = ErrorObjectFactory.mapErrorCode(errorCode);
                    if (callback != null) {
                        callback.onAuthError("", StringUtils2.isEmpty(errorMsg) ? "2010204" : errorMsg);
                    }
                }
            }

            @Override
            public void onRetryError(ErrorObject error, int currRetryCount, int totalRetryCount) {
                // Only logged. These retry errors from the request never reach the callback.
                Logger.debug("MgLabVideoViewController", "onRetryError,totalCount:" + totalRetryCount);
            }
        }, params).execute();
    }

    /**
     * 取串重试
     */
    private boolean shouldRetry(int errorCode) {
        // The count is checked before the codes, so once three retries are used even a retryable
        // code returns false.
        if (retryCount >= 3) {
            Logger.debug("MgLabVideoViewController", "retryTime > 3, stop");
            return false;
        }
        // Only these four codes are retried; any other code returns false.
        if (errorCode == 2040302) {//路由 CDN 接口返回失败
            Logger.debug("MgLabVideoViewController",
                    "点播取串失败 路由 CDN 接口返回失败 code: " + errorCode);
            return true;
        } else if (errorCode == 2040350) {//计费中心接口返回异常
            Logger.debug("MgLabVideoViewController",
                    "计费中心接口返回异常 AAA 系统返回未识别的异常 code: " + errorCode);
            return true;
        } else if (errorCode == 2040354) {//取串时,CDN 内容无法解析
            Logger.debug("MgLabVideoViewController",
                    "取串时,CDN 内容无法解析 AAA 返回0640 CDN返回内容无法解析 code: " + errorCode);
            return true;
        } else if (errorCode == 2040355) {//取串时，CDN 返回错误
            Logger.debug("MgLabVideoViewController",
                    "取串时，CDN 返回错误 AAA 返回：0641 CDN 返回错误 code: " + errorCode);
            return true;
        }
        return false;
    }

    /**
     * Call this before starting a new auth sequence. Otherwise a controller that has already used
     * three retries will not retry again.
     */
    public void resetRetryCount() {
        retryCount = 0;
    }

    /**
     * Each response path calls at most one of these methods, and a retry path calls neither until
     * the retried request answers. In onAuthError the code is the second argument.
     */
    public interface VideoAuthCallback {

        void onAuthSuccess(AuthDataModel authDataModel);

        void onAuthError(String errorMessage, String errorCode);
    }

}
