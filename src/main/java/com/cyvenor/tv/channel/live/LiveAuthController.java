/*
 * Requests live authorization for a camera and stream type, retries certain server codes up to a
 * limit, and reports each outcome through LiveReporter and the AuthCallback. startAuth resets the
 * retry count and stores the camera, stream and callback. requestAuth builds the parameters,
 * including the npuk remembered from the last response and the retry count, then sends a
 * LiveAuthRequest whose callback is recorded in currentRequest. Each response handler first checks
 * that it is still the current request, so responses to superseded or reset requests are dropped.
 * Retries reuse the stored camera and stream.
 */
package com.cyvenor.tv.channel.live;

import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.base.network.NetworkCallback;
import com.cyvenor.tv.base.network.NetworkResponse;
import com.cyvenor.tv.base.network.ServerErrorObject;
import com.cyvenor.tv.channel.live.report.LiveReporter;
import com.cyvenor.tv.lib.coreplayer.playerutil.PlayerUtils;
import com.cyvenor.tv.lib.reporter.NetworkErrorHelper;
import com.cyvenor.tv.lib.reporter.ReportCodes;
import com.cyvenor.tv.lib.reporter.player.cdn.PlayStep;
import com.cyvenor.tv.loft.live.api.callback.LiveCallback;
import com.cyvenor.tv.loft.live.api.params.LiveAuthParams;
import com.cyvenor.tv.loft.live.api.request.LiveAuthRequest;
import com.cyvenor.tv.loft.live.code.AuthCodeMapper;
import com.cyvenor.tv.loft.live.data.LiveAuthModel;
import com.cyvenor.tv.loft.live.data.apibase.LFMBaseResponseModel;
import com.cyvenor.tv.loft.live.error.LiveErrorHelper;
import com.cyvenor.tv.sdk.playerframework.ui.model.QualityInfo;

/**
 * 统一鉴权请求
 */
public class LiveAuthController {
    /**
     * Upper bound on retryCount. With 3, at most three retries follow the first request, giving
     * four requests in all.
     */
    private final static int MAX_TRY_TIME = 3;
    private static final String TAG = "LiveAuthController";
    /**
     * Computed once at class load from a fresh PlayerBinder and sent as "1" or "0" with every
     * request.
     */
    private static final String supportFlag = PlayerUtils.shouldSwitchPlayer(new PlayerBinder()) ? "1" : "0";
    /**
     * Holds the callback of the latest request and serves as an identity token; handlers compare
     * themselves against it to ignore stale responses.
     */
    private NetworkCallback currentRequest;
    /**
     * Sent with each request and compared against MAX_TRY_TIME; startAuth and reset set it back to
     * 0.
     */
    private int retryCount = 0;
    private String cameraId;
    private int streamType;
    
    // 开播请求鉴权会返回npuk，请求下个鉴权接口需回传此npuk
    private String npuk;
    private AuthCallback callback;
    
    /***
     * 开始鉴权的入口最好使用此方法，流程中断后或者重试都请不要使用
     *
     */
    public void startAuth(String cameraId, QualityInfo qualityInfo, AuthCallback callback) {
        retryCount = 0;
        this.cameraId = cameraId;
        this.callback = callback;
        this.streamType = qualityInfo.getStream();
        requestAuth(cameraId, streamType);
    }
    
    private void requestAuth(String cameraId, int streamType) {
        // No handler of an earlier request can match while the new one is being built; the new
        // callback is recorded just before execute.
        currentRequest = null;
        LiveAuthParams authRequest = new LiveAuthParams(cameraId, String.valueOf(streamType), supportFlag);
        authRequest.setNpuk(npuk);
        authRequest.setRetryTimes(retryCount);
        AuthResponseAdapter<LiveAuthModel> liveAuthCallback = new AuthResponseAdapter<LiveAuthModel>() {
            @Override
            public void onRequestError(ErrorObject errorObject, int costTime, int costStep) {
                // Reports a failed auth with the mapped network code but does not notify the
                // callback; a null error is ignored.
                if (currentRequest != this) return;
                
                if (errorObject == null) return;
                
                reportAuthResult(false, false,
                        LiveErrorHelper.getNetErrorCode(errorObject.getStatusCode(), errorObject.getErrorType(), false),
                        errorObject.getConsumeTime(), errorObject.getRequestUrl());
            }
            
            @Override
            public void onSuccess(NetworkResponse<LiveAuthModel> data) {
                if (currentRequest != this) return;
                
                // A null response notifies the callback with an empty code and a null message and
                // reports nothing.
                if (data == null) {
                    if (callback != null) {
                        callback.onAuthFailure("", null);
                    }
                    return;
                }
                
                // npuk is refreshed from any response that carries data, successful or not, before
                // the code is checked, so a retry sends the newest value.
                if (data.getData() != null) npuk = data.getData().getNpuk();

                if ("0".equals(data.getCode())) {
                    // 鉴权成功

                    if (callback != null) {
                        callback.onAuthSuccess(data.getData());
                    }
                    
                    reportAuthResult(true, true, "200", data.getConsumeTime(),
                            data.getRequestUrl());
                } else {
                    // 需要重试
                    if (shouldRetry(data.getCode())) {
                        // The retry is started before the result is reported, and the callback is
                        // not told about these intermediate failures.
                        retryAuth();
                        
                        reportAuthResult(true, false, LiveErrorHelper.getServerErrorCode(data.getCode()),
                                data.getConsumeTime(), data.getRequestUrl());
                    } else {
                        // This branch also handles retryable codes once the limit is reached.
                        // Types other than needPay and userKicked also report a server error
                        // object. The callback message is the raw code joined to the message, so
                        // code "500" and message "busy" give "500busy".
                        String code = AuthCodeMapper.getErrorType(data.getCode());
                        if (!"needPay".equals(code) && !"userKicked".equals(code)){
                            ServerErrorObject err = NetworkErrorHelper.buildServerErrorObject(data.getCode(), data);
                            err.setErrorCode(code);
                            reportErrorObject(null, err);
                        }
                        
                        
                        if (callback != null) {
                            callback.onAuthFailure(code,
                                    data.getCode() + data.getMsg());
                        }
                        
                        reportAuthResult(true, true, LiveErrorHelper.getServerErrorCode(data.getCode()),
                                data.getConsumeTime(), data.getRequestUrl());
                    }
                }
                
            }
            
            @Override
            public void onFailure(ErrorObject errorObj, String errorMsg) {
                Logger.i("ApiResult", "doAuth onFailure ! msg:" + errorMsg);
                if (currentRequest != this) return;
                
                if (errorObj == null) {
                    if (callback != null) {
                        callback.onAuthFailure("", errorMsg);
                    }
                    return;
                }
                
                // A non-null error object is reported, then the auth result is reported, then the
                // callback receives the report code for the error type. A null error object only
                // notifies the callback, with an empty code.
                reportErrorObject(errorObj, null);
                
                reportAuthResult(false, true,
                        LiveErrorHelper.getNetErrorCode(errorObj.getStatusCode(), errorObj.getErrorType(), false),
                        errorObj.getConsumeTime(), errorObj.getRequestUrl());
                
                if (callback != null) {
                    callback.onAuthFailure(ReportCodes.getReportCode(errorObj.getErrorType()),
                            errorMsg);
                }
            }
        };
        
        LiveAuthRequest task = new LiveAuthRequest(liveAuthCallback, authRequest);
        // Assigned before execute, so even a response delivered from within execute passes the
        // current-request check.
        currentRequest = liveAuthCallback;
        task.execute();
    }
    
    /**
     * retryCount is incremented before cameraId is checked, so a retry refused for an empty camera
     * id still uses up one attempt.
     */
    public void retryAuth() {
        if (!canRetry()) {
            return;
        }
        
        retryCount++;
        if (StringUtils2.isEmpty(cameraId)) {
            Logger.e(TAG, "do retry failed !mCameraId is null !");
            return;
        }
        
        requestAuth(this.cameraId, streamType);
    }
    
    public int getRetryCount() {
        return retryCount;
    }
    
    public boolean canRetry() {
        if (retryCount >= MAX_TRY_TIME) {
            Logger.i(TAG, "retryTime >= " + MAX_TRY_TIME + ", stop");
            return false;
        }
        return true;
    }
    
    private boolean shouldRetry(String errorCode) {
        if (retryCount >= MAX_TRY_TIME) {
            Logger.w(TAG, "retryTime >= " + MAX_TRY_TIME + ", stop");
            return false;
        }
        
        // The codes are compared as exact strings, so a null code never matches and goes to the
        // failure branch.
        return "2040321".equals(errorCode) || "2040330".equals(errorCode)
                || "2040302".equals(errorCode) || "2040350".equals(errorCode);
    }
    
    private void reportAuthResult(boolean isCdnAuthPass, boolean isCmsOrAdPass, String ev,
            long consumeTime, String authUrl) {
        LiveReporter.getInstance().reportAuthResult(isCdnAuthPass, isCmsOrAdPass, ev,
                consumeTime, authUrl,
                PlayStep.ACCESS_CMS_ADSERVER);
    }
    
    /**
     * streamType falls back to 2 and npuk is kept. Clearing currentRequest makes every pending
     * response handler return early.
     */
    public void reset() {
        this.currentRequest = null;
        this.cameraId = null;
        this.streamType = 2;
        this.retryCount = 0;
        this.callback = null;
    }
    
    /**
     * Supplies empty bodies for LiveCallback methods, so the anonymous callback in requestAuth
     * overrides only the ones it needs.
     */
    private abstract static class AuthResponseAdapter<T> extends LiveCallback<T> {

        @Override
        public void onResponseError(LFMBaseResponseModel<T> errorInfo, long costTime, String extraMsg) {

        }

        @Override
        public void onResponseData(T data, long costTime, String extraMsg) {

        }

        @Override
        public void onResult(int retCode, String retMsg, int costTime, long httpCode, String extraMsg) {

        }

        @Override
        public void onRequestError(ErrorObject errorObject, int costTime, int costStep) {

        }

        @Override
        public void reportErrorObject(ErrorObject error, ServerErrorObject onError) {

        }
    }
    
    /**
     * errorCode is a mapped error type or report code, or empty when the response or error object
     * is null; errorMsg may be null.
     */
    public interface AuthCallback {
        void onAuthSuccess(LiveAuthModel data);
        
        void onAuthFailure(String errorCode, String errorMsg);
    }
}
