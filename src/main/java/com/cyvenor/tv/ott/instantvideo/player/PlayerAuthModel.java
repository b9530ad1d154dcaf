/*
 * Requests playback authorisation for a numeric video id over HTTP and reports the outcome through
 * an AuthCallback and a report model. setVideoId, checkPlayable and onError all go through
 * fetchAuth, each with a fresh random uuid. onError marks its request as a preload, which changes
 * which callback receives success and suppresses failure callbacks. A response counts as success
 * for code "0", or for code 2040352 when preview is allowed and the rooted-device DRM block does
 * not apply, while four other codes trigger an automatic repeat. The retry counter and the last
 * server ip are kept across all requests of one instance.
 */
package com.cyvenor.tv.ott.instantvideo.player;

import com.cyvenor.tv.base.core.ParseUtils;
import com.cyvenor.tv.base.core.RootUtils;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.base.network.NetworkResponse;
import com.cyvenor.tv.base.network.ResponseCallback;
import com.cyvenor.tv.base.network.ServerErrorObject;
import com.cyvenor.tv.lib.coreplayer.playerutil.PlayerUtils;
import com.cyvenor.tv.lib.reporter.coreplay.DrmReportEvent;
import com.cyvenor.tv.lib.reporter.player.cdn.PlayStep;
import com.cyvenor.tv.lib.reporter.NetworkErrorHelper;
import com.cyvenor.tv.lib.util.ErrorDialogUtils2;
import com.cyvenor.tv.loft.vod.VodFeatureConfig;
import com.cyvenor.tv.loft.vod.data.params.AuthParams;
import com.cyvenor.tv.loft.vod.data.request.AuthHttpRequest;
import com.cyvenor.tv.loft.vod.data.model.auth.AuthDataModel;
import com.cyvenor.tv.ott.instantvideo.contract.PlayerContract;
import com.cyvenor.tv.ott.instantvideo.player.report.ReportParams2;
import com.cyvenor.tv.sdk.playerframework.model.BitStream;
import com.cyvenor.tv.shortvideo.util.ShortVideoUtils;
import com.cyvenor.tv.vod.util.ErrorObjectFactory;

import java.util.UUID;

public class PlayerAuthModel implements PlayerContract.PlayerController {

    /**
     * Every request asks for this quality, and it is also copied into the shared report params
     * before each request.
     */
    private static final int defaultQuality = BitStream.BITSTREAM_HIGH;
    /**
     * Evaluated once, when the class loads, from a fresh VodFeatureConfig. It is used for every
     * call except checkPlayable, whose parameter of the same name takes its place.
     */
    private static final boolean forceAvc = PlayerUtils.shouldSwitchPlayer(new VodFeatureConfig());
    private PlayerContract.AuthCallback authCallback;
    private PlayerContract.PlayerReportModel errorListener;
    private ReportParams2 playerInfoListener;
    /**
     * Server ip from the last successful response; once set, it is sent with every following
     * request.
     */
    private String svrip;
    /**
     * Counts retries across all requests of this instance. checkPlayable and the automatic retry
     * in onSuccess both increment it, and nothing in this class sets it back to 0.
     */
    private int retryTimes = 0;

    @Override
    public void setVideoId(String videoId) {
        String uuid = UUID.randomUUID().toString();
        fetchAuth(defaultQuality, videoId, false, uuid, forceAvc);
    }

    @Override
    public boolean checkPlayable(String videoId, boolean forceAvc) {
        // Incremented before the check, so starting from 0 the first three calls make a request
        // and the fourth returns false. Automatic retries share this counter and use up the same
        // allowance.
        retryTimes++;
        Logger.info("PlayerAuthModel", "doRetry --- mRetryTimes:" + retryTimes);
        if (retryTimes > 3) {
            return false;
        }
        String uuid = UUID.randomUUID().toString();
        fetchAuth(defaultQuality, videoId, false, uuid, forceAvc);
        return true;
    }

    @Override
    public void onError(String videoId) {
        String uuid = UUID.randomUUID().toString();
        fetchAuth(defaultQuality, videoId, true, uuid, forceAvc);
    }


    @Override
    public void setAuthCallback(PlayerContract.AuthCallback callback) {
        this.authCallback = callback;
    }

    @Override
    public void setReportModel2(PlayerContract.PlayerReportModel listener) {
        this.errorListener = listener;
    }

    @Override
    public void setReportDataCollector2(ReportParams2 listener) {
        this.playerInfoListener = listener;
    }

    private void fetchAuth(final int quality, final String videoId,
                           final boolean preload, final String uuid, final boolean forceAvc) {
        // The string id is parsed to an int, and the two -1 arguments are passed unchanged.
        final AuthParams authParams = new AuthParams(ParseUtils.parseInt(videoId), -1, -1, quality);
        authParams.setForceAvc(forceAvc);
        if (playerInfoListener != null) {
            playerInfoListener.setQuality(quality);
        }
        // The current retry count is sent with the request through this setter.
        authParams.setDcpId(retryTimes);
        if (!StringUtils2.isEmpty(svrip)) {
            authParams.setSvrip(svrip);
        }
        new AuthHttpRequest(new ResponseCallback<AuthDataModel>() {
            @Override
            public void onRetryError(ErrorObject error, int retryCount, int totalCount) {
                Logger.debug("PlayerAuthModel", "onRetryError,totalCount:" + totalCount);
                final long consumeTime;
                final String url;
                final int statusCode;
                final int errYype;
                // A null error is reported with zero time, no url, and -1 for both status and
                // error type.
                if (error != null) {
                    consumeTime = error.getConsumeTime();
                    url = error.getRequestUrl();
                    statusCode = error.getStatusCode();
                    errYype = error.getErrorType();
                } else {
                    consumeTime = 0;
                    url = null;
                    statusCode = -1;
                    errYype = -1;
                }
                // fromNet is false here, unlike the final failure report in onFailure.
                reportResult(false, false, url, consumeTime,
                        PlayStep.ACCESS_CMS_ADSERVER, statusCode, errYype);
            }

            @Override
            public void onSuccess(final NetworkResponse<AuthDataModel> response) {
                // A missing response skips both the retry logic and the step report, and only
                // notifies failure with no message.
                if (response == null) {
                    Logger.error("PlayerAuthModel", "AuthRequest return is null !!!");
                    // 返回为null, 不需要进行重试, 走到失败逻辑
                    notifyAuthFailure(preload, null);
                    return;
                }
                AuthDataModel authDataModel = response.getData();
                // The code is parsed to an int for shouldRetry and handleAuthError, while the
                // success checks below compare the raw string.
                int result = ParseUtils.parseInt(response.getCode());
                if (authDataModel == null) {
                    //没有解析出数据,按失败处理
                    Logger.error("PlayerAuthModel", "AuthRequest return success ,but authDataModel is null !!!, msg is:" + response
                            .getMsg());
                    handleAuthError(response, result, preload,videoId);
                    return;
                }
                boolean isSuccess = "0".equals(response.getCode());
                // code 2040352 counts as success when preview is allowed
                boolean isPreviewSucc = String.valueOf(2040352).equals(response.getCode()) && authDataModel.canPreview();
                boolean isSuccessfulByRoot = false;
                // The root check applies only to the preview-success path for OTT DRM content.
                // When the content demands root control and the device is rooted, the flag becomes
                // true and the response goes to the retry or error path.
                if (isPreviewSucc && authDataModel.isOttDrm()) {
                    // 处理root控制
                    isSuccessfulByRoot = authDataModel.isDrmRootControl() && RootUtils.isDeviceRooted();
                }
                if ((isSuccess || isPreviewSucc) && !isSuccessfulByRoot) {
                    // Saved before notifying, so the next request already carries it, including
                    // any request started from the callback.
                    svrip = authDataModel.getSvrip();

                    if (playerInfoListener != null) {
                        playerInfoListener.setOrientation(retryTimes);
                        // Initialised only when the shared report params exist, reading the
                        // session id, referrer and channel id from them.
                        DrmReportEvent.init(quality, playerInfoListener.getSessionId(),
                                ParseUtils.parseInt(videoId),
                                ParseUtils.parseInt(playerInfoListener.getReferrer()),
                                ParseUtils.parseInt(playerInfoListener.getChannelId()),
                                retryTimes);
                    }
                    authDataModel.setRetry(retryTimes);
                    notifyAuthSuccess(preload, authDataModel, videoId, uuid);
                    // The success report uses a fixed status of 200 and an error type of 0.
                    reportResult(true, true, response.getRequestUrl(), response.getConsumeTime(),
                            PlayStep.ACCESS_CMS_ADSERVER, ParseUtils.parseInt("200"), 0);
                } else {
                    if (!shouldRetry(result)) {
                        handleAuthError(response, result, preload, videoId);
                    } else {
                        // The retry reuses the same uuid, quality, preload flag and forceAvc. For
                        // example, with retryTimes at 2 and code 2040302, the count goes to 3 and
                        // a new request is sent. If that one also returns a retryable code,
                        // shouldRetry now returns false and handleAuthError runs.
                        retryTimes++;
                        fetchAuth(quality, videoId, preload, uuid, forceAvc);
                    }
                }
            }

            @Override
            public void onFailure(ErrorObject error, String msg) {
                // A null error returns without any callback, so the view receives neither success
                // nor failure.
                if (error == null) {
                    return;
                }
                Logger.error("PlayerAuthModel", "onFailure msg : " + msg + ", errorCode = " + error.getStatusCode());
                notifyAuthFailure(preload, msg);
                notifyError(error, null, videoId);
                reportResult(false, true, error.getRequestUrl(), error.getConsumeTime(),
                        PlayStep.ACCESS_CMS_ADSERVER, error.getStatusCode(), error.getErrorType());
            }
        }, authParams).execute();

    }

    /**
     * 这些结果码认为需要重试
     *
     * @param result 服务端返回结果码
     * @return true需要重试，false不需要重试
     */
    private boolean shouldRetry(int result) {
        // Checked before the codes, so at 3 or more even a retryable code is handled as a final
        // error.
        if (retryTimes >= 3) {
            Logger.debug("PlayerAuthModel", "retryTime > 3, stop");
            return false;
        }
        if (result == 2040302) {
            Logger.debug("PlayerAuthModel", "点播取串失败 路由 CDN 接口返回失败 code: " + result);
            return true;
        }
        if (result == 2040350) {
            Logger.debug("PlayerAuthModel", "计费中心接口返回异常 AAA 系统返回未识别的异常 code: " + result);
            return true;
        }

        if (result == 2040354) {
            Logger.debug("PlayerAuthModel", "取串时,CDN 内容无法解析 AAA 返回0640 CDN返回内容无法解析 code: " + result);
            return true;
        }

        if (result == 2040355) {
            Logger.debug("PlayerAuthModel", "取串时，CDN 返回错误 AAA 返回：0641 CDN 返回错误 code: " + result);
            return true;
        }
        // Any other code, including 2040352 when preview is not allowed, is not retried.
        return false;
    }

    //取CDN串结果失败
    private void handleAuthError(NetworkResponse<AuthDataModel> response, int errYype, boolean preload, String videoId) {
        // errYype here holds the parsed response code, not a network error type.
        final String errorCode = ErrorObjectFactory.mapErrorCode(errYype);
        final String errorMessage = errorCode == null ? null : ErrorDialogUtils2.getErrorMessage(errorCode);
        // Failure is notified even when no error code maps and the message is therefore null.
        notifyAuthFailure(preload, errorMessage);
        // The error report and step report are sent only when the code maps to a non-empty error
        // code. The step report then carries the response code as its status and -1 as its error
        // type.
        if (!StringUtils2.isEmpty(errorCode)) {
            final ServerErrorObject serverError = NetworkErrorHelper.buildServerErrorObject(response.getCode(), response);
            serverError.setErrorCode(errorCode);
            notifyError(null, serverError, videoId);
            reportResult(true, true, response.getRequestUrl(), response.getConsumeTime(),
                    PlayStep.ACCESS_CMS_ADSERVER, errYype, -1);
        }
    }

    private void notifyError(ErrorObject error, ServerErrorObject serverError, String vid) {
        if (errorListener != null) {
            errorListener.reportError(error, serverError, vid);
        }
    }

    private void reportResult(boolean isSuccess, boolean fromNet, String url, long consumeTime,
                              PlayStep playStep, int statusCode, int errorType) {
        if (errorListener != null) {
            // Status and error type are combined into one error code string before reporting.
            String errType = ShortVideoUtils.getErrorCode(statusCode, errorType);
            errorListener.reportPlayStep(isSuccess, fromNet, errType,
                    consumeTime, url, playStep);
        }
    }

    private void notifyAuthSuccess(boolean preload, AuthDataModel model, String videoId, String uuid) {
        if (authCallback == null) {
            return;
        }
        // Preload results go to onAuthResult, and normal loads go to onAuthSuccess.
        if (preload) {
            authCallback.onAuthResult(model, videoId, uuid);
        } else {
            authCallback.onAuthSuccess(model, videoId, uuid);
        }
    }

    private void notifyAuthFailure(boolean preload, String message) {
        // Preload failures are never passed on, so after a failed preload any PreLoadBean the
        // presenter cached earlier is left in place.
        if (authCallback == null || preload) {
            return;
        }
        authCallback.onAuthError(message);
    }

}
