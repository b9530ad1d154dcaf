/*
 * Runs the playback auth request for one VOD video and hands the result to an AuthListener
 * together with the caller's request id. startAuth picks a display type from the video's attach
 * data. requestAuth builds AuthParams, sets the shared PlaySession quality and enabled flags, and
 * executes AuthHttpRequest, whose callback chooses between success, automatic retry and failure.
 * Listed server codes are retried automatically while retryCount is below 3. retry() restarts from
 * the stored video info and switches forceAvc to "1" on its third attempt. Every result is also
 * reported through PlayerReportCenter.
 */
package com.cyvenor.tv.channel.vod;

import com.cyvenor.tv.base.core.RootUtils;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.base.network.NetworkResponse;
import com.cyvenor.tv.base.network.ResponseCallback;
import com.cyvenor.tv.base.network.ServerErrorObject;
import com.cyvenor.tv.live.util.LiveProgramUtils;
import com.cyvenor.tv.lib.coreplayer.playerutil.PlayerUtils;
import com.cyvenor.tv.lib.reporter.ReportCodes;
import com.cyvenor.tv.lib.reporter.coreplay.DrmReportEvent;
import com.cyvenor.tv.lib.reporter.player.cdn.PlayStep;
import com.cyvenor.tv.loft.channel.helper.ChannelUtils;
import com.cyvenor.tv.vod.util.CdnPenetrateUtils;
import com.cyvenor.tv.vod.util.ErrorObjectFactory;
import com.cyvenor.tv.loft.vod.VodFeatureConfig;
import com.cyvenor.tv.loft.vod.utils.VodParamUtils;
import com.cyvenor.tv.loft.vod.data.params.AuthParams;
import com.cyvenor.tv.loft.vod.data.request.AuthHttpRequest;
import com.cyvenor.tv.loft.vod.data.model.auth.AuthDataModel;
import com.cyvenor.tv.loft.vod.data.model.videoInfo.VideoInfoAttachModel;
import com.cyvenor.tv.loft.vod.data.model.videoInfo.VideoInfoDataModel;

import java.util.List;

/**
 * 鉴权接口
 */
public class AuthController {
    //  点播取串失败 路由 CDN 接口返回失败
    private static final int ERROR_CODE_GET_STREAM_FAILURE = 2040302;
    //  计费中心接口返回异常 AAA 系统返回未识别的异常
    private static final int ERROR_CODE_UNKNOWN = 2040350;
    //  取串时,CDN 内容无法解析 AAA 返回0640 CDN返回内容无法解析
    private static final int ERROR_CODE_CDN_INVALIDATED = 2040354;
    //  取串时，CDN 返回错误 AAA 返回：0641 CDN 返回错误
    private static final int ERROR_CODE_CDN_GET_INFORMATION_INCORRECT = 2040355;

    /**
     * Computed once, when the class loads, from a fresh VodFeatureConfig; the constructor and
     * reset() both restore forceAvc to this value.
     */
    private static final String FORCE_AVC_DEFAULT = PlayerUtils.shouldSwitchPlayer(new VodFeatureConfig()) ? "1" : "0";

    /**
     * Automatic retries in the callback and retry() raise this same counter, so both count toward
     * one limit of 3; it is also sent as dcpId on each request.
     */
    private int retryCount = 0;
    private AuthListener listener;
    /**
     * videoInfo and requestId are kept from startAuth so that retries re-request the same video
     * and report under the same id.
     */
    private VideoInfoDataModel videoInfo;
    private String requestId;

    /**
     * Server ip from the last successful auth; sent back as svrip on later requests until reset()
     * clears it.
     */
    private String serverIp;
    private String forceAvc;

    public AuthController(AuthListener listener) {
        this.listener = listener;
        forceAvc = FORCE_AVC_DEFAULT;
    }

    /**
     * A null videoInfo only logs and returns, so the listener gets no callback and the stored
     * video and request id stay as they were.
     */
    public void startAuth(VideoInfoDataModel videoInfo, String requestId) {
        if (videoInfo == null) {
            Logger.info("AuthController", "videoInfoModel is null ,can't doAuth");
            return;
        }
        this.requestId = requestId;
        this.videoInfo = videoInfo;
        requestAuth(resolveDisplayType(this.videoInfo.getAttach()), videoInfo);
    }

    /**
     * Reads the current retryCount, forceAvc and serverIp fields, so callers must change those
     * before calling it; the video and playlist ids are parsed to int by VodParamUtils.
     */
    private void requestAuth(int displayType, VideoInfoDataModel videoInfoDataModel) {
        int vid = VodParamUtils.parseId(videoInfoDataModel.getVideoId());
        int plid = VodParamUtils.parseId(videoInfoDataModel.getPlId());
        AuthParams requestParams = new AuthParams(vid, plid, -1, displayType);

        requestParams.setForceAvc(forceAvc);
        // The session is updated before any response arrives: quality becomes the chosen display
        // type, and enabled is false when the video is VIP-restricted for that type.
        // PlayerReportCenter later reports these as def and pay.
        PlaySession.getInstance().setQuality(displayType);
        PlaySession.getInstance().setEnabled(!VodParamUtils.isVipRestricted(displayType, videoInfoDataModel.getVipInfoOtt()));
        requestParams.setDcpId(retryCount);
        if (!StringUtils2.isEmpty(serverIp)) {
            requestParams.setSvrip(serverIp);
        }
        AuthHttpRequest authHttpRequest = new AuthHttpRequest(new ResponseCallback<AuthDataModel>() {

            @Override
            public void onRetryError(ErrorObject error, int statusCode, int totalCount) {
                Logger.debug("AuthController", "onRetryError,totalCount:" + totalCount);
                String url = null;
                int performanceStatusCode = -1;
                int errorType = -1;
                long cost = 0;

                if (error != null) {
                    cost = error.getConsumeTime();
                    url = error.getRequestUrl();
                    performanceStatusCode = error.getStatusCode();
                    errorType = error.getErrorType();
                }
                reportAuthResult(false, false, url, cost, PlayStep.ACCESS_CMS_ADSERVER,
                        performanceStatusCode, errorType);
            }

            @Override
            public void onSuccess(NetworkResponse<AuthDataModel> response) {
                // A null response counts as a failure with the fallback code "2010204" and is not
                // reported.
                if (response == null) {
                    Logger.error("AuthController", "AuthRequest return is null !!!");
                    if (listener != null) {
                        listener.onAuthFailure("2010204", requestId);
                    }
                    return;
                }

                AuthDataModel authDataModel = response.getData();
                int errorCode = ChannelUtils.parseInt(response.getCode());
                // When a response exists but carries no data, handleAuthFailure gets the server
                // code, parsed to int by ChannelUtils.
                if (authDataModel == null) {
                    Logger.error("AuthController", "AuthRequest return success ,but authDataModel is null !!!");
                    handleAuthFailure(response, errorCode);
                    return;
                }

                // Code "0" is a full success; code 2040352 still lets playback go on when the
                // model allows a preview.
                boolean success = "0".equals(response.getCode());

                boolean canPreviewPlay = String.valueOf(2040352).equals(response.getCode()) && authDataModel.canPreview();

                // The root check runs only on the preview path. Example: code "2040352",
                // canPreview true, OTT DRM with root control, on a rooted device, gives
                // deviceRooted true, so the branch below retries or fails.
                boolean deviceRooted = canPreviewPlay && authDataModel.isOttDrm() && authDataModel.isDrmRootControl() && RootUtils.isDeviceRooted();

                if ((!success && !canPreviewPlay) || deviceRooted) {

                    // An automatic retry re-requests with retryCount one higher and the same
                    // display type; once shouldRetry says no, the failure goes to the listener.
                    if (shouldRetry(errorCode)) {
                        retryCount++;
                        requestAuth(displayType, videoInfo);
                    } else {
                        handleAuthFailure(response, errorCode);
                    }
                } else {
                    // The svrip from this response is kept so that later requests go back to the
                    // same server.
                    serverIp = authDataModel.getSvrip();

                    PlaySession.getInstance().setRetryIndex(retryCount);
                    // useCache records preview play; PlayerReportCenter later reports it as ap.
                    PlaySession.getInstance().setUseCache(canPreviewPlay);

                    // The session's id strings are parsed to int for DRM reporting, along with the
                    // number of retries it took.
                    DrmReportEvent.init(displayType,
                            PlaySession.getInstance().getSessionId(),
                            LiveProgramUtils.parseIntOrDefault(PlaySession.getInstance().getVideoId()),
                            LiveProgramUtils.parseIntOrDefault(PlaySession.getInstance().getClipId()),
                            LiveProgramUtils.parseIntOrDefault(PlaySession.getInstance().getSeriesId()),
                            retryCount);

                    if (listener != null) {
                        listener.onAuthSuccess(authDataModel, requestId);
                    }
                    // Success is reported as status 200 with error type 0.
                    reportAuthResult(true, true, response.getRequestUrl(), response.getConsumeTime(),
                            PlayStep.ACCESS_CMS_ADSERVER,
                            ChannelUtils.parseInt("200"), 0);
                }
            }

            @Override
            public void onFailure(ErrorObject error, String errorCode) {
                // A null error is dropped without notifying the listener or sending a report.
                if (error == null) {
                    return;
                }

                Logger.error("AuthController", "onFailure msg : " + errorCode + ", errorCode = " + error.getStatusCode());
                if (listener != null) {
                    // The listener receives a report code mapped from the error type, not the raw
                    // errorCode string.
                    listener.onAuthFailure(ReportCodes.getReportCode(error.getErrorType()), requestId);
                }
                reportError(error, null);
                reportAuthResult(false, true, error.getRequestUrl(), error.getConsumeTime(),
                        PlayStep.ACCESS_CMS_ADSERVER,
                        error.getStatusCode(), error.getErrorType());
            }
        }, requestParams);
        authHttpRequest.execute();
    }

    /**
     * 鉴权接口返回失败时调用，不准播放
     */
    private void handleAuthFailure(NetworkResponse<AuthDataModel> networkResponse, int errorCode) {
        // The server code is mapped to a local code. If the mapping is empty, the listener gets
        // "2010204" and nothing is reported. Otherwise the listener gets the mapped code, and both
        // an error report and an F1 report are sent.
        String localErrorCode = ErrorObjectFactory.mapErrorCode(errorCode);
        if (listener != null) {
            listener.onAuthFailure(StringUtils2.isEmpty(localErrorCode) ? "2010204" : localErrorCode, requestId);
        }
        if (!StringUtils2.isEmpty(localErrorCode)) {
            ServerErrorObject error = ErrorObjectFactory.createServerErrorFromResponse(networkResponse.getCode(), networkResponse, localErrorCode);
            reportError(null, error);
            // isHttpSuccess is true because the HTTP call worked and only the business code
            // failed; the server code goes in as the status, with error type -1.
            reportAuthResult(true, true, networkResponse.getRequestUrl(), networkResponse.getConsumeTime(), PlayStep.ACCESS_CMS_ADSERVER, errorCode, -1);
        }
    }

    private void reportError(ErrorObject localError, ServerErrorObject serverError) {
        PlayerReportCenter.getInstance().reportError(localError, serverError);
    }


    /**
     * CdnPenetrateUtils combines the status code and error type into one CDN error code for the F1
     * report.
     */
    private void reportAuthResult(boolean isHttpSuccess, boolean isRequestResponse, String url, long cost, PlayStep step, int performanceStatusCode, int errorType) {
        PlayerReportCenter.getInstance().reportCdnF1(isHttpSuccess, isRequestResponse, CdnPenetrateUtils.getErrorCode(performanceStatusCode, errorType), cost, url, step);
    }

    /**
     * The listener, videoInfo and requestId are kept; only the retry state and the saved server ip
     * return to their starting values.
     */
    public void reset() {
        serverIp = null;
        retryCount = 0;
        forceAvc = FORCE_AVC_DEFAULT;
    }

    /**
     * Returns false once retryCount passes 3. Example after reset: calls one and two resend with
     * forceAvc "0", call three resends with "1", and call four returns false without sending a
     * request.
     */
    public boolean retry() {
        retryCount++;
        Logger.info("AuthController", "doRetry --- mRetryTimes:" + retryCount);
        if (retryCount > 3) {
            return false;
        }
        // Each call overwrites forceAvc, so FORCE_AVC_DEFAULT applies only to attempts made before
        // the first retry().
        forceAvc = retryCount == 3 ? "1" : "0";
        startAuth(videoInfo, requestId);
        return true;
    }

    /**
     * 根据错误码判断是否需要重新call鉴权接口
     *
     * @param errorCode 鉴权接口返回的错误码
     * @return true:需要重试，false:不需要重试
     */
    private boolean shouldRetry(int errorCode) {
        // The count is checked before the code, so nothing is retried at retryCount 3. Example:
        // retryCount 2 with code 2040302 returns true and the count becomes 3; the next failure
        // goes to handleAuthFailure.
        if (retryCount >= 3) {
            Logger.debug("AuthController", "retryTime > 3, stop");
            return false;
        }
        //点播取串失败 路由 CDN 接口返回失败
        if (errorCode == ERROR_CODE_GET_STREAM_FAILURE) {
            Logger.debug("AuthController", "\u70b9\u64ad\u53d6\u4e32\u5931\u8d25 \u8def\u7531 CDN \u63a5\u53e3\u8fd4\u56de\u5931\u8d25 code: " + errorCode);
            return true;
        }

        //计费中心接口返回异常 AAA 系统返回未识别的异常
        if (errorCode == ERROR_CODE_UNKNOWN) {
            Logger.debug("AuthController", "\u8ba1\u8d39\u4e2d\u5fc3\u63a5\u53e3\u8fd4\u56de\u5f02\u5e38 AAA \u7cfb\u7edf\u8fd4\u56de\u672a\u8bc6\u522b\u7684\u5f02\u5e38 code: " + errorCode);
            return true;
        }

        //取串时,CDN 内容无法解析 AAA 返回0640 CDN返回内容无法解析
        if (errorCode == ERROR_CODE_CDN_INVALIDATED) {
            Logger.debug("AuthController", "\u53d6\u4e32\u65f6,CDN \u5185\u5bb9\u65e0\u6cd5\u89e3\u6790 AAA \u8fd4\u56de0640 CDN\u8fd4\u56de\u5185\u5bb9\u65e0\u6cd5\u89e3\u6790 code: " + errorCode);
            return true;
        }

        //取串时，CDN 返回错误 AAA 返回：0641 CDN 返回错误
        if (errorCode == ERROR_CODE_CDN_GET_INFORMATION_INCORRECT) {
            Logger.debug("AuthController", "\u53d6\u4e32\u65f6\uff0cCDN \u8fd4\u56de\u9519\u8bef AAA \u8fd4\u56de\uff1a0641 CDN \u8fd4\u56de\u9519\u8bef code: " + errorCode);
            return true;
        }
        return false;
    }

    /**
     * Picks one display type by priority: 2, then 1, then 3, then any value of 4 or above, which
     * maps to 4. A null attach, a null or empty list, or only values below 1 gives 2. Example: [1,
     * 3] gives 1, [5, 3] gives 3, and [6] gives 4.
     */
    private int resolveDisplayType(VideoInfoAttachModel attachModel) {
        if (attachModel == null) {
            return 2;
        }
        List<Integer> types = attachModel.getDisplays();
        if (types == null || types.size() <= 0) {
            return 2;
        }
        boolean vodMode = false;
        boolean p2pMode = false;
        boolean catchMode = false;
        boolean extendedMode = false;
        for (Integer type : types) {
            if (1 == type) {
                p2pMode = true;
                continue;
            }
            if (2 == type) {
                vodMode = true;
                continue;
            }
            if (3 == type) {
                catchMode = true;
                continue;
            }
            if (isExtendedDisplay(type)) {
                extendedMode = true;
                continue;
            }
        }

        if (vodMode) {
            return 2;
        }
        if (p2pMode) {
            return 1;
        }
        if (catchMode) {
            return 3;
        }
        if (extendedMode) {
            return 4;
        }
        return 2;
    }

    private boolean isExtendedDisplay(int displayType) {
        return displayType >= 4;
    }

    /**
     * tokenId carries the requestId passed to startAuth, so each callback can be matched to the
     * request that caused it.
     */
    public interface AuthListener {
        void onAuthSuccess(AuthDataModel authDataModel, String tokenId);

        void onAuthFailure(String errorCode, String tokenId);
    }
}
