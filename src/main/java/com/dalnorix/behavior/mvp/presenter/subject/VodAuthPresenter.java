/*
 * Drives on-demand play authorization for one media item. It first queries the media's attach info
 * to choose a playback quality, then sends an authorization request and passes the result to the
 * view. fetchVideoAttach parses the media id, and its success callback stores the quality in
 * playQuality, resets the retry counter and calls auth. Auth's callbacks then choose between
 * ready-to-play, a preview authorization, a retry and error reporting. Every async callback first
 * checks that the view is still attached and still shows the same media id, so late responses for
 * a media the user has left are dropped, while outcomes are also posted as tagged XulMessageCenter
 * messages.
 */
package com.dalnorix.behavior.mvp.presenter.subject;

import android.text.TextUtils;
import android.util.Log;

import com.dalnorix.behavior.mvp.contract.SubjectContract;
import com.dalnorix.behavior.player.SubjectPlayerController;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.helper.ReportHelper;
import com.dalnorix.helper.player.GlobalQualityHelper;
import com.dalnorix.hunan.util.AppTraceLogger;
import com.dalnorix.ottapi.mgtvapi.ApiCollectInfo;
import com.dalnorix.provider.DataModelUtils;
import com.dalnorix.provider.TestProvider;
import com.dalnorix.report.newreport.DataCollectCallback;
import com.dalnorix.xul.XulDataNode;
import com.dalnorix.xulapp.message.XulMessageCenter;
import com.dalnorix.xulapp.model.XulDataService;
import com.dalnorix.xulapp.utils.XulTime;

import java.util.HashSet;
import java.util.Set;

/**
 * 点播鉴权
 */
public class VodAuthPresenter implements SubjectContract.PlayAuthPresenter {
    private static final int MAX_RETRY_COUNT = 3;

    /**
     * Set by the constructor and cleared by stop; the callbacks treat null as a stopped presenter
     * and do nothing.
     */
    private SubjectContract.View mView;
    /**
     * Shared by every auth request for the current media, preview or not; only a successful attach
     * response for the current media puts it back to zero.
     */
    private int mRetryCount;
    /**
     * Sent as the auth request's resolution; it stays null until an attach response has reached
     * initPlayQuality.
     */
    protected String playQuality;
    private static final String TAG = "VodAuthPresenter";

    public VodAuthPresenter(SubjectContract.View view) {
        mView = view;
    }

    @Override
    public void stop() {
        mView = null;
    }

    @Override
    public void fetchVideoAttach(final String mediaId) {
        // An empty id and an id that parseMgtvMediaId cannot read are handled the same way: dialog
        // code 2010261 is shown, the offline message is posted and no request is sent.
        if (TextUtils.isEmpty(mediaId)) {
            mView.showErrorDialog("2010261", null, null);
            notifyVideoOffLine();
            return;
        }
        //获取子媒资id
        final DataModelUtils.MgtvMediaId mgId = DataModelUtils.parseMgtvMediaId(mediaId);
        if (mgId == null) {
            mView.showErrorDialog("2010261", null, null);
            notifyVideoOffLine();
            return;
        }

        // The attach lookup is keyed by the sub-asset id, while the auth request later sends the
        // main asset id parsed from the same media id.
        mView.getDataService().query(TestProvider.DP_MEDIAINFO)
                .where("type").is("index-attach")
                .where("index-id").is(mgId.subAssetId)
                .exec(new DataCollectCallback() {
                    @Override
                    public void onResult(XulDataService.Clause clause, int code, XulDataNode data) {
                        Logger.i(TAG, "getVideoAttach success data: " + data);
                        Log.i(TAG, "onResult: [获取片源清晰度成功]");
                        // The response is used only if the view still shows the requested media;
                        // otherwise quality, retry count and auth are left untouched.
                        if (mView != null && mediaId.equals(mView.getCurrentMediaId())) {
                            initPlayQuality(data);
                            mView.onFetchAttachSucceed(data);
                            // A media chosen anew gets the whole retry budget.
                            mRetryCount = 0;
                            auth(mediaId);
                        }
                    }

                    @Override
                    public void onError(XulDataService.Clause clause, int code) {
                        logPlayerOnError(String.valueOf(code), "获取片源清晰度接口出错", clause.getMessage());
                        Logger.i(TAG, "getVideoAttach error.");
                        if (mView != null) {
                            // An attach failure is handed to the view as an API error and no
                            // authorization is started.
                            mView.onApiError(ReportHelper.getErrorCode(getApiCollectInfo()), getApiCollectInfo());
                        }
                    }
                });
    }

    @Override
    public void auth(final String mediaId) {
        auth(mediaId, false);
    }

    /**
     * preview selects the preview authorization ("1") instead of the full one ("0"); nothing is
     * sent when mediaId is no longer the view's current media.
     */
    public void auth(final String mediaId, final boolean preview) {
        if (!mediaId.equals(mView.getCurrentMediaId())) {
            return;
        }

        // Captured before the request is built, so every CDN report for this attempt carries the
        // time the request was sent.
        final long requestTime = XulTime.currentTimeMillis();
        XulDataService.obtainDataService().query("media-play-auth")
                .where("action").is("@act-apply-play")
                .where("type")
                .is(TestProvider.DKV_MGTV_AUTH)

                .where(TestProvider.DKV_MGTV_PLAY_TYPE)
                .is("vodPlay")

                .where("media-id").is(mediaId)
                .where("npuk").is("")
                .where("preview").is(preview ? "1" : "0")
                .where("resolution").is(playQuality)
                .where("cur_play_id").is(DataModelUtils.parseMgtvMediaId(mediaId).mainAssetId)
                .where("src_play_id").is("")
                .where("domain-retry-index").is(0)
                .exec(new DataCollectCallback() {
                    @Override
                    public void onResult(XulDataService.Clause clause, int code, XulDataNode data) {
                        super.onResult(clause, code, data);
                        if (mView == null || !mediaId.equals(mView.getCurrentMediaId())) {
                            return;
                        }
                        ApiCollectInfo apiCollectInfo = getApiCollectInfo();
                        apiCollectInfo.appendErrorMsg("api_name :" + apiCollectInfo.apiName + "onResult:");
                        //没有返回数据时先重试，重试次数用完后按失败处理
                        if (data == null && retry(mediaId)) {
                            return;
                        }
                        boolean authSucceed = isAuthSucceed(data);
                        // Only a full response is stored as the auth node, so a preview attempt
                        // leaves in place the node from the full response that asked for payment.
                        if (!preview) {
                            mView.setAuthNode(data);
                        }

                        if (authSucceed) {
                            // finalInvoke is true only when the counter equals MAX_RETRY_COUNT -
                            // 1, which marks the response to the last allowed attempt. The
                            // counter stays: a play that fails again retries the auth only
                            // while the budget lasts.
                            notifyCdnReport(true, mRetryCount == MAX_RETRY_COUNT - 1, apiCollectInfo, requestTime);
                            mView.onReadyToPlay(data, mediaId, preview, apiCollectInfo);
                        } else {
                            String errCode = data != null ? data.getChildNodeValue("code") : null;
                            notifyCdnReport(false, mRetryCount == MAX_RETRY_COUNT - 1, apiCollectInfo, requestTime);

                            // Example: a full request answered with code 2040347 on a view that
                            // can preview sends auth(mediaId, true); if the preview answer is
                            // again a pay code, the preview branch shows the auth-failed dialog
                            // instead of asking again.
                            if (isAuthPay(data)) {
                                //需要付费时，能预览则尝试预览鉴权
                                if (preview) {
                                    mView.showAuthFailedDialog();
                                    return;
                                }
                                if (!mView.canPreview()) {
                                    mView.showAuthFailedDialog();
                                    return;
                                }
                                authPreview(mediaId);
                            } else if (isVideoOffLine(data)) {
                                notifyVideoOffLine();
                                notifyAuthError("2010261", getApiCollectInfo());
                            } else {
                                notifyAuthError(errCode, getApiCollectInfo());
                                mView.showErrorDialog("2010301", null, null);
                            }
                        }
                    }


                    @Override
                    public void onError(XulDataService.Clause clause, int code) {
                        super.onError(clause, code);
                        if (mView == null || !mediaId.equals(mView.getCurrentMediaId())) {
                            return;
                        }
                        Logger.e(TAG, "auth onError -> code = " + code);
                        // The failed attempt is reported before the retry decision, so each failed
                        // request yields exactly one CDN report.
                        notifyCdnReport(false, mRetryCount == MAX_RETRY_COUNT - 1, getApiCollectInfo(), requestTime);
                        logPlayerOnError(String.valueOf(getApiCollectInfo().errorCode), "鉴权接口出错", getApiCollectInfo().errorMsg);
                        if (!mediaId.equals(mView.getCurrentMediaId())) {
                            notifyAuthError(String.valueOf(code), getApiCollectInfo());
                            return;
                        }
                        // A retry goes through auth(mediaId), which always sends a full request,
                        // even when the failed one was a preview; the error dialog appears only
                        // after the budget is spent.
                        boolean startRetry = retry(mediaId);
                        if (!startRetry) {
                            mView.showErrorDialog(ReportHelper.getErrorCode(getApiCollectInfo()), getApiCollectInfo(), getApiCollectInfo().requestUrl);
                        }
                    }
                });
    }


    /**
     * Example: definitions {"0","4"} give "0" in the first pass; {"4","9"} miss the first pass and
     * give "4"; a missing list, or one without any of the six codes, gives "2".
     */
    private void initPlayQuality(XulDataNode dataNode) {
        Set<String> qualityInfoSet = getQualitySet(dataNode);
        String targetQuality;
        //按优先级依次查找片源中已有的清晰度
        String[] qualityArr = new String[]{"2", "1", "0"};
        targetQuality = getTargetQuality(qualityInfoSet, qualityArr);
        if (targetQuality != null) {
            playQuality = targetQuality;
            Logger.i(TAG, String.format("[清晰度] 最终initPlayQuality: %s", playQuality));
            return;
        } else {
            qualityArr = new String[]{"3", "4", "9"};
            targetQuality = getTargetQuality(qualityInfoSet, qualityArr);
            if (targetQuality == null) {
                targetQuality = "2";
            }
            playQuality = targetQuality;
            Logger.i(TAG, String.format("[清晰度] 最终initPlayQuality: %s", playQuality));
        }


    }

    /**
     * Returns the first candidate, in array order, that the set contains, so the array order is
     * the priority; a null or empty set or array yields null.
     */
    private String getTargetQuality(Set<String> qualityInfoSet, String... qualityInfoArr) {
        String target = null;
        if (qualityInfoSet == null || qualityInfoSet.isEmpty()
                || qualityInfoArr == null || qualityInfoArr.length == 0) {
            return target;
        }
        for (int i = 0; i < qualityInfoArr.length; i++) {
            if (qualityInfoSet.contains(qualityInfoArr[i])) {
                target = qualityInfoArr[i];
                return target;
            }
        }
        return target;
    }

    /**
     * Collects the "definition" value of each list entry; the display name is looked up only for
     * the log line. A null node or a missing or empty list returns null, which initPlayQuality
     * turns into the default "2".
     */
    private Set<String> getQualitySet(XulDataNode node) {
        if (node == null) {
            return null;
        }
        XulDataNode list = node.getChildNode("list");
        if (list == null || list.size() == 0) {
            return null;
        }
        Set<String> qualityInfoSet = null;
        for (XulDataNode child = list.getFirstChild(); child != null; child = child.getNext()) {
            String name = child.getChildNodeValue("definitionName");
            String def = child.getChildNodeValue("definition");

            if (TextUtils.isEmpty(name)) {
                name = GlobalQualityHelper.getQualityName(def);
            }
            Logger.i(TAG, "getQualitySet, name = " + name + ", def = " + def);
            if (qualityInfoSet == null) {
                qualityInfoSet = new HashSet<>();
            }
            // An entry without a definition adds null, which matches no candidate.
            qualityInfoSet.add(def);
        }
        return qualityInfoSet;
    }


    /**
     * Only these four code values count as offline; null data returns false, so a missing response
     * never reaches the offline branch.
     */
    private boolean isVideoOffLine(XulDataNode data) {
        if (data == null) {
            return false;
        }
        String errCode = data.getChildNodeValue("code");
        return "2040303".equals(errCode)
                || "2040304".equals(errCode)
                || "2040410".equals(errCode)
                || "2040353".equals(errCode);
    }

    /**
     * Success depends on auth_status being "0" alone; the code value is only logged.
     */
    private boolean isAuthSucceed(XulDataNode data) {
        if (data == null) {
            return false;
        }
        String errCode = data.getChildNodeValue("code");
        String auth_status = data.getChildNodeValue("auth_status");
        Logger.i(TAG, "isAuthSucceed: " + String.format("[鉴权结果] errCode: %s, auth_status: %s", errCode, auth_status));
        return "0".equals(auth_status);
    }

    /**
     * Only these three code values count as needing payment; auth_status is logged but not
     * checked.
     */
    private boolean isAuthPay(XulDataNode data) {
        if (data == null) {
            return false;
        }
        String errCode = data.getChildNodeValue("code");
        String auth_status = data.getChildNodeValue("auth_status");
        Logger.i(TAG, "isAuthPay: " + String.format("[鉴权结果] errCode: %s, auth_status: %s", errCode, auth_status));
        return "2040347".equals(errCode)
                || "2040352".equals(errCode)
                || "2040348".equals(errCode);
    }

    private void authPreview(final String mediaId) {
        auth(mediaId, true);
    }

    /**
     * Posts the error code with the collected API info under tag 4149, with no delay.
     */
    private void notifyAuthError(String errCode, ApiCollectInfo apiCollectInfo) {
        SubjectPlayerController.AuthReportBean authReportBean = new SubjectPlayerController.AuthReportBean();
        authReportBean.errCode = errCode;
        authReportBean.apiCollectInfo = apiCollectInfo;
        XulMessageCenter
                .buildMessage()
                .setTag(4149)
                .setData(authReportBean)
                .post();
    }

    /**
     * Carries no data and is posted under tag 4150 with a delay of 10.
     */
    private void notifyVideoOffLine() {
        XulMessageCenter
                .buildMessage()
                .setTag(4150)
                .setDelay(10L)
                .post();
    }

    /**
     * Posts one report bean per auth outcome under tag 4148; the success and finalInvoke flags
     * come from the caller.
     */
    private void notifyCdnReport(boolean succeed, boolean finalInvoke, ApiCollectInfo apiCollectInfo, long requestTime) {
        SubjectPlayerController.CDNReportBean cdnReportBean = new SubjectPlayerController.CDNReportBean();
        cdnReportBean.succeed = succeed;
        cdnReportBean.finalInvoke = finalInvoke;
        cdnReportBean.apiCollectInfo = apiCollectInfo;
        cdnReportBean.requestTime = requestTime;

        XulMessageCenter
                .buildMessage()
                .setTag(4148)
                .setData(cdnReportBean)
                .post();
    }

    @Override
    public boolean retry(String mediaId) {
        boolean result = false;

        // Pre-increment caps attempts at MAX_RETRY_COUNT in total: the first request plus at most
        // two retries. The counter is reset when a media's attach info arrives (fetchVideoAttach).
        if (mView != null && ++mRetryCount < MAX_RETRY_COUNT) {
            auth(mediaId);
            result = true;
        }

        return result;
    }

    /**
     * Reports player errors to AppTraceLogger under a fixed label; the method is protected and not
     * final, so a subclass may override it.
     */
    protected void logPlayerOnError(String errorCode, String errorReason, String errorParameter) {
        AppTraceLogger.logPlayerOnError("dalnorix_player_subject", errorCode, errorReason, errorParameter);
    }
}
