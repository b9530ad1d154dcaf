/*
 * Authorizes playback of one short-video part before it plays. startAuth picks a quality from the
 * video's display list. It shows a membership dialog when only a quality of 4 or above is offered
 * to a non-member. Otherwise it sends an auth request whose callback hands the result to the
 * AuthListener, re-requests, or opens a dialog. Dialog buttons, cancel handlers and one-shot login
 * or payment observers loop back into startAuth with the videoInfo and playerModel saved by the
 * last accepted call. retryTimes, svrIp and forceAvc carry over between requests until reset()
 * clears them.
 */
package com.cyvenor.tv.shortvideo.controller;

import android.app.Activity;
import android.content.DialogInterface;

import com.cyvenor.tv.adapter.config.FlavorUtil;
import com.cyvenor.tv.adapter.userpay.UserPayManager;
import com.cyvenor.tv.adapter.userpay.userpayobserver.BaseObserver;
import com.cyvenor.tv.adapter.userpay.userpayobserver.PayResultInfo;
import com.cyvenor.tv.adapter.userpay.userpayobserver.UserInfo;
import com.cyvenor.tv.base.core.ParseUtils;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.activity.manager.BaseActivity;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.base.network.NetworkResponse;
import com.cyvenor.tv.base.network.ResponseCallback;
import com.cyvenor.tv.base.network.ServerErrorObject;
import com.cyvenor.tv.lib.coreplayer.playerutil.PlayerUtils;
import com.cyvenor.tv.lib.function.view.TipsDialog;
import com.cyvenor.tv.lib.reporter.ReportCodes;
import com.cyvenor.tv.lib.reporter.player.cdn.PlayStep;
import com.cyvenor.tv.letv.tracking.WidgetTracker;
import com.cyvenor.tv.loft.vod.utils.VodParamUtils;
import com.cyvenor.tv.loft.vod.data.params.AuthParams;
import com.cyvenor.tv.loft.vod.data.request.AuthHttpRequest;
import com.cyvenor.tv.loft.vod.data.model.auth.AuthDataModel;
import com.cyvenor.tv.loft.vod.data.model.videoInfo.VideoInfoAttachModel;
import com.cyvenor.tv.shortvideo.player.config.ShortVideoP2pConfig;
import com.cyvenor.tv.shortvideo.data.constant.ShortVideoConfig;
import com.cyvenor.tv.shortvideo.data.model.PlayerModel;
import com.cyvenor.tv.shortvideo.report.PlaySession;
import com.cyvenor.tv.shortvideo.report.ShortVideoReportCenter;
import com.cyvenor.tv.shortvideo.util.JumpUtils2;
import com.cyvenor.tv.shortvideo.util.ShortVideoDialogUtil;
import com.cyvenor.tv.shortvideo.util.ShortVideoUtils;
import com.cyvenor.tv.shortvideo.util.VoiceInfoUtil;

import java.util.List;
import java.util.Observable;

public class AuthController {

    /**
     * Set once per class load: "1" when the player must decode H264 (PlayerUtils.shouldSwitchPlayer), else "0". The constructor
     * and reset() copy it into forceAvc.
     */
    private static final String forceAvcFlag;

    static {
        forceAvcFlag = PlayerUtils.shouldSwitchPlayer(new ShortVideoP2pConfig()) ? "1" : "0";
    }

    /**
     * Sent with every AuthParams. It starts as forceAvcFlag, and retry() sets it to "0" on its
     * first two attempts and to "1" on its third.
     */
    private String forceAvc;
    /**
     * Server IP from the last response that reached the success branch, passed back in the next
     * request's AuthParams. It is null until then and after reset().
     */
    private String svrIp;
    /**
     * Shared by shouldRetry's automatic re-requests and by retry(), and both stop at 3. It is also
     * sent in AuthParams and recorded as the play index on success.
     */
    private int retryTimes = 0;
    private AuthListener listener;

    /**
     * Inputs of the last startAuth call that passed the partId check. Every dialog and observer
     * path re-runs startAuth with these two fields.
     */
    private VideoInfoAttachModel videoInfo;
    private PlayerModel playerModel;
    /**
     * Keeps showVipDialog from opening a second membership dialog. Only that dialog's button and
     * cancel handlers clear it; showErrorDialog neither checks nor sets it.
     */
    private boolean dialogShowing = false;

    /**
     * Cancel handler of the membership dialog opened by showVipDialog. It ends auth with 2040352,
     * the code isVipRequired matches, and passes isShowDialog false.
     */
    private DialogInterface.OnCancelListener vipCancelListener = new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog) {
            dialogShowing = false;
            if (listener != null) {
                listener.onAuthError(String.valueOf(2040352), false);
            }
        }
    };

    /**
     * Button handler of the prompt opened by showErrorDialog. Positive registers a one-shot user
     * observer that re-runs startAuth on the next user-info update and then removes itself, then
     * opens login. Negative re-runs startAuth at once.
     */
    private TipsDialog.ButtonClickListener vipDialogListener = new TipsDialog.ButtonClickListener() {

        @Override
        public void onPositiveClick() {
            UserPayManager.getInstance().addUserObserver(new BaseObserver() {

                @Override
                public void onUpdate(Observable o, Object arg) {
                    handleUserUpdate(o, (UserInfo) arg);
                }

                public void handleUserUpdate(Observable o, UserInfo arg) {
                    startAuth(videoInfo, playerModel);
                    UserPayManager.getInstance().removeUserObserver(this);
                }
            });
            JumpUtils2.jumpToLogin(null, BaseActivity.currentActivity());
        }

        @Override
        public void onNegativeClick() {
            startAuth(videoInfo, playerModel);
        }
    };
    /**
     * Cancelling the error prompt re-runs startAuth instead of reporting failure to the listener.
     */
    private DialogInterface.OnCancelListener retryCancelListener = new DialogInterface.OnCancelListener() {

        @Override
        public void onCancel(DialogInterface dialog) {
            startAuth(videoInfo, playerModel);
        }
    };
    /**
     * Button handler of the membership dialog. Positive leads to purchaseVip; negative ends auth
     * with 2040352 and isShowDialog false. Both clear dialogShowing.
     */
    private TipsDialog.ButtonClickListener retryDialogListener = new TipsDialog.ButtonClickListener() {
        @Override
        public void onPositiveClick() {
            dialogShowing = false;
            purchaseVip();
        }

        @Override
        public void onNegativeClick() {
            dialogShowing = false;
            if (listener != null) {
                listener.onAuthError(String.valueOf(2040352), false);
            }
        }
    };

    /**
     * The listener may be null, and every callback site checks it before use.
     */
    public AuthController(AuthListener authListener) {
        this.listener = authListener;
        forceAvc = forceAvcFlag;
    }

    /**
     * Registers a one-shot pay observer, then opens the payment page for the saved part at the
     * quality resolveQualityType picks. A result whose getPaySucResult() is 1 re-runs startAuth; a
     * null result or any other value ends auth with 2040352. The observer removes itself before
     * either branch.
     */
    public void purchaseVip() {
        UserPayManager.getInstance().addPayObserver(new BaseObserver() {
            @Override
            public void onUpdate(Observable o, Object arg) {
                handlePayUpdate(o, (PayResultInfo) arg);
            }

            public void handlePayUpdate(Observable o, PayResultInfo arg) {
                UserPayManager.getInstance().removePayObserver(this);
                if (arg == null || arg.getPaySucResult() != 1) {
                    if (listener != null) {
                        listener.onAuthError(String.valueOf(2040352), false);
                    }
                    return;
                }
                startAuth(videoInfo, playerModel);
            }
        });
        // If no startAuth call has been accepted yet, playerModel is null and a null part id is
        // passed.
        JumpUtils2.jumpToPay(BaseActivity.currentActivity(), playerModel == null ? null : playerModel.getPartId(), String.valueOf(resolveQualityType(videoInfo)));
        if (FlavorUtil.isLetvFlavor()) {
            WidgetTracker.reportClick(2);
        }
    }

    /**
     * Returns without saving inputs or calling the listener when playerModel or its partId is
     * empty, so earlier saved inputs stay. Example: displays [5] resolve to quality 4, so a
     * non-member gets the membership dialog and no request is made, while a member goes on to
     * requestAuth.
     */
    public void startAuth(VideoInfoAttachModel videoInfoModel, PlayerModel playerModel) {
        if (playerModel == null || StringUtils2.isEmpty(playerModel.getPartId())) {
            Logger.w("ShortVodModule", "playerModel or partId is null ,can't doAuth");
            return;
        }
        this.videoInfo = videoInfoModel;
        this.playerModel = playerModel;
        int qualityType = resolveQualityType(videoInfoModel);
        PlaySession.getInstance().setPositionInList(qualityType);
        if (isVipQuality(qualityType) && !UserPayManager.getInstance().isAllVip()) {
            Logger.i("AuthController", "just have vip quality , start deal vip logic !");
            showVipDialog();
        } else {
            requestAuth(qualityType, playerModel);
        }
    }

    /**
     * Repeats startAuth with the saved inputs and does nothing if none have been accepted yet.
     */
    public void reauth() {
        startAuth(videoInfo, playerModel);
    }

    /**
     * Builds AuthParams from the parsed part and playlist ids, the chosen quality, the last server
     * IP, the retry count and forceAvc, then sends the request asynchronously. Automatic retries
     * call back into this method with retryTimes one higher.
     */
    private void requestAuth(int qualityType, PlayerModel playerModel) {
        // Session reporting is turned off when VoiceInfoUtil.isVipFor treats the chosen quality as
        // member-only for this part's OTT member info.
        PlaySession.getInstance().setEnabled(!VoiceInfoUtil.isVipFor(qualityType, playerModel.getVipInfoOtt()));
        int partId = VodParamUtils.parseId(playerModel.getPartId());
        int plId = VodParamUtils.parseId(playerModel.getPlId());
        AuthParams authParams = new AuthParams(partId, plId, qualityType, svrIp, retryTimes);
        authParams.setForceAvc(forceAvc);
        new AuthHttpRequest(new ResponseCallback<AuthDataModel>() {
            @Override
            public void onRetryError(ErrorObject errorObject, int retryIndex, int totalCount) {
                Logger.d("AuthController", "onRetryError,totalCount:" + totalCount);
                // Fallback values reported when the error object is null.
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
                reportPlayStep(false, false, url, parseTime, PlayStep.ACCESS_CMS_ADSERVER, statusCode, errorType);
            }

            @Override
            public void onFailure(ErrorObject error, String msg) {
                // A null error is dropped without notifying the listener or reporting.
                if (error == null) {
                    return;
                }
                Logger.w("AuthController", "onFailure msg : " + msg + ", errorCode = " + error.getStatusCode());
                if (listener != null) {
                    // Transport errors are mapped through ReportCodes, and the listener is asked
                    // to show a dialog.
                    listener.onAuthError(ReportCodes.getReportCode(error.getErrorType()), true);
                }
                reportError(error, null);
                reportPlayStep(false, true, error.getRequestUrl(), error.getConsumeTime(), PlayStep.ACCESS_CMS_ADSERVER, error.getStatusCode(), error.getErrorType());
            }

            @Override
            public void onSuccess(NetworkResponse<AuthDataModel> response) {
                // A null response sends "2010204" to the listener but, unlike a null result, is
                // not reported.
                if (response == null) {
                    Logger.w("AuthController", "AuthRequest return is null !!!");
                    if (listener != null) {
                        listener.onAuthError("2010204", true);
                    }
                    return;
                }
                AuthDataModel authDataModel = response.getResult();
                int errorCode = ShortVideoUtils.parseIntSafe(response.getCode());
                if (authDataModel == null) {
                    Logger.w("AuthController", "AuthRequest return success ,but authDataModel is null !!!");
                    if (listener != null) {
                        listener.onAuthError("2010204", true);
                    }
                    reportError(null, ShortVideoUtils.buildServerError(response.getCode(), response));
                    reportPlayStep(true, true, response.getRequestUrl(), response.getConsumeTime(), PlayStep.ACCESS_CMS_ADSERVER, errorCode, -1);
                    return;
                }
                // A non-zero code still goes to the success branch as a preview only when previews
                // are enabled, the code is 2040352, the result has a URL and previewRange parses
                // above 1. Example: code 2040352 with a URL and previewRange "30" plays with
                // isPreview true. previewRange "1" or a non-numeric value (parsed as -1) falls to
                // showVipDialog.
                boolean isSuccessResult = "0".equals(response.getCode());
                // 鉴权失败但可试看时仍进入播放（试看）
                if (!isSuccessResult && (!ShortVideoConfig.isShortVideoNeedPreview()
                        || !isVipRequired(errorCode)
                        || StringUtils2.isEmpty(authDataModel.getUrl()) || ParseUtils.parseIntOrDefault(authDataModel.getPreviewRange(), -1) <= 1)) {
                    // Retryable codes are tested first. Codes 2040302, 2040350, 2040354 and
                    // 2040355 re-request until retryTimes reaches 3, then fall through to the
                    // generic "2010204" branch.
                    if (shouldRetry(errorCode)) {
                        retryTimes++;
                        requestAuth(qualityType, playerModel);
                    } else if (isVipRequired(errorCode)) {
                        showVipDialog();
                    } else if (isErrorDialogCode(errorCode)) {
                        showErrorDialog(String.valueOf(errorCode));
                    } else {
                        if (listener != null) {
                            listener.onAuthError("2010204", true);
                        }
                        reportError(null, ShortVideoUtils.buildServerError(response.getCode(), response));
                        reportPlayStep(true, true, response.getRequestUrl(), response.getConsumeTime(), PlayStep.ACCESS_CMS_ADSERVER, errorCode, -1);
                    }
                } else {
                    // This branch also covers previews. svrIp is kept for the next request, and
                    // the accumulated retryTimes becomes the play index.
                    svrIp = authDataModel.getSvrip();
                    if (listener != null) {
                        PlaySession.getInstance().setPlayIndex(retryTimes);
                        listener.onAuthSuccess(authDataModel, playerModel, !isSuccessResult);
                    }
                    // Reported with status 200 and error type 0, for previews too.
                    reportPlayStep(true, true, response.getRequestUrl(), response.getConsumeTime(), PlayStep.ACCESS_CMS_ADSERVER, ShortVideoUtils.parseIntSafe("200"), 0);
                }
            }
        }, authParams).execute();
    }

    /**
     * Does nothing when no activity is current or a membership dialog is already open.
     */
    public void showVipDialog() {
        Activity activity = BaseActivity.currentActivity();
        if (activity != null && !dialogShowing) {
            dialogShowing = true;
            ShortVideoDialogUtil.showVipDialog(activity, retryDialogListener, vipCancelListener);
        }
    }

    /**
     * Shows a prompt with the raw error code. Its buttons and cancel lead back into startAuth or
     * to login rather than to onAuthError.
     */
    private void showErrorDialog(String errorCode) {
        ShortVideoDialogUtil.showPromptDialog(BaseActivity.currentActivity(), errorCode, vipDialogListener, retryCancelListener);
    }

    private void reportError(ErrorObject errorObject, ServerErrorObject serverErrorObject) {
        ShortVideoReportCenter.getInstance().reportDefaultPlayerError(errorObject, serverErrorObject);
    }

    /**
     * Combines statusCode and errorType into one code through ShortVideoUtils.getErrorCode before
     * the CDN step report.
     */
    private void reportPlayStep(boolean isSuccess, boolean isRequestOnce, String url, long timeCost, PlayStep playStep, int statusCode, int errorType) {
        ShortVideoReportCenter
                .getInstance()
                .reportCDNF1(isSuccess, isRequestOnce, ShortVideoUtils.getErrorCode(statusCode, errorType)
                        , timeCost, url, playStep);
    }

    /**
     * Clears the server IP and retry count and restores forceAvc from the class-load flag. The
     * saved videoInfo, playerModel and dialogShowing are left as they are.
     */
    public void reset() {
        svrIp = null;
        retryTimes = 0;
        forceAvc = forceAvcFlag;
    }

    /**
     * Returns false without a request once retryTimes passes 3. requestAuth's automatic retries
     * share this counter, so a count already at 3 makes the next call return false. Any successful
     * call overrides forceAvcFlag.
     */
    public boolean retry() {
        retryTimes++;
        Logger.i("AuthController", "doRetry --- mRetryTimes:" + retryTimes);
        if (retryTimes > 3) {
            return false;
        }
        // 最后一次重试强制使用 AVC
        forceAvc = retryTimes == 3 ? "1" : "0";
        startAuth(videoInfo, playerModel);
        return true;
    }

    /**
     * 需要重新鉴权的错误码
     */
    private boolean shouldRetry(int errorCode) {
        // Checked before the code, so automatic retries and retry() calls together allow at most
        // three re-requests.
        if (retryTimes >= 3) {
            Logger.d("AuthController", "retryTime > 3, stop");
            return false;
        }
        if (errorCode == 2040302) {
            Logger.d("AuthController", "点播取串失败 路由 CDN 接口返回失败 code: " + errorCode);
            return true;
        } else if (errorCode == 2040350) {
            Logger.d("AuthController", "计费中心接口返回异常 AAA 系统返回未识别的异常 code: " + errorCode);
            return true;
        } else if (errorCode == 2040354) {
            Logger.d("AuthController", "取串时,CDN 内容无法解析 AAA 返回0640 CDN返回内容无法解析 code: " + errorCode);
            return true;
        } else if (errorCode == 2040355) {
            Logger.d("AuthController", "取串时，CDN 返回错误 AAA 返回：0641 CDN 返回错误 code: " + errorCode);
            return true;
        }
        return false;
    }

    /**
     * Prefers 2, then 1, then 3, then 4 if any value of 4 or more is present, regardless of list
     * order. A null model, a null or empty list, or a list with none of these values gives 2.
     * Example: [3, 1] gives 1, [6] gives 4 and [0] gives 2.
     */
    private int resolveQualityType(VideoInfoAttachModel videoInfoModel) {
        if (videoInfoModel == null) {
            return 2;
        }
        List<Integer> displays = videoInfoModel.getDisplays();
        if (displays != null && displays.size() > 0) {
            boolean hasSD = false;
            boolean hasFD = false;
            boolean hasHD = false;
            boolean hasVIP = false;
            for (Integer value : displays) {
                if (1 == value) {
                    hasSD = true;
                } else if (2 == value) {
                    hasFD = true;
                } else if (3 == value) {
                    hasHD = true;
                } else if (isVipQuality(value)) {
                    hasVIP = true;
                }
            }
            if (hasFD) {
                return 2;
            }
            if (hasSD) {
                return 1;
            }
            if (hasHD) {
                return 3;
            }
            if (hasVIP) {
                return 4;
            }
        }
        return 2;
    }

    private boolean isVipRequired(int errorCode) {
        return 2040352 == errorCode;
    }

    private boolean isErrorDialogCode(int errorCode) {
        return 2040342 == errorCode
                || 2040351 == errorCode
                || 2040341 == errorCode;
    }

    /**
     * Any quality number of 4 or above is treated as member-only.
     */
    private boolean isVipQuality(int qualityType) {
        return qualityType >= 4;
    }

    /**
     * isPreview is true when a failed code was accepted for preview playback. isShowDialog is
     * false after the user declined or cancelled the membership dialog or the payment did not
     * succeed.
     */
    public interface AuthListener {

        void onAuthSuccess(AuthDataModel authDataModel, PlayerModel playerModel, boolean isPreview);

        void onAuthError(String errorCode, boolean isShowDialog);

    }
}
