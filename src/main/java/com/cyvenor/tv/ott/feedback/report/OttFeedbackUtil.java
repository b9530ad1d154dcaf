/*
 * Static helpers for the feedback screens: page-view reporting, conversion of category data into
 * jump parameters, and the error path. A server error flows from buildServerErrorFromResponse into
 * buildServerError, then into reportError, which stamps the shared fp fields before handing it to
 * ErrorReporter, and finally into showErrorDialog, which picks a code and shows a dialog on the
 * current activity. The only state is the three static fields, shared by every caller in the
 * process.
 */
package com.cyvenor.tv.ott.feedback.report;

import android.app.Activity;

import com.cyvenor.tv.base.core.DeviceInfoManager2;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.activity.manager.BaseActivity;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.base.network.NetworkResponse;
import com.cyvenor.tv.base.network.ServerErrorObject;
import com.cyvenor.tv.lib.reporter.ErrorReporter;
import com.cyvenor.tv.lib.reporter.HttpReporter;
import com.cyvenor.tv.lib.reporter.ReportCodes;
import com.cyvenor.tv.lib.reporter.constants.ReportUrls;
import com.cyvenor.tv.lib.reporter.event.PageViewReport;
import com.cyvenor.tv.lib.util.ErrorDialogUtils2;
import com.cyvenor.tv.ott.feedback.data.OttFeedbackInfo;
import com.cyvenor.tv.ott.feedback.jump.OttFeedbackS2JumpParams;
import com.cyvenor.tv.sdk.error.ErrorDialogHelper;

import java.util.ArrayList;
import java.util.List;

public class OttFeedbackUtil {
    /**
     * Copied onto each error passed to reportError as fpn, fpa and fpid; null until assigned, and
     * read at report time.
     */
    public static String fpName;
    public static String fpAccount;
    public static String fpId;

    /**
     * Builds a page-view event where fpn carries the device id and fpid the device model, then
     * sends it to the dispatcher URL.
     */
    public static void reportPv(String cpn, String cpid, long consumeTime, boolean isLot) {
        Logger.d("OttFeedbackUtil", "reportPV");
        PageViewReport.PageViewBuilder pageViewBuilder = new PageViewReport.PageViewBuilder();
        pageViewBuilder.fpn(DeviceInfoManager2.getInstance().getDeviceId())
                .fpid(DeviceInfoManager2.getInstance().getDeviceModel());
        pageViewBuilder.cpn(cpn).cpid(cpid);
        // Stay time is the decimal text of consumeTime, e.g. 1500 becomes "1500"; lot is "1" when
        // isLot is true and "2" otherwise.
        pageViewBuilder.staytime(String.valueOf(consumeTime)).lot(isLot ? "1" : "2");

        PageViewReport pageViewReport = pageViewBuilder.build();
        HttpReporter.getInstance().report(ReportUrls.dispatcherUrl, pageViewReport);
    }

    public static DeviceInfoManager2.DeviceInfo buildInfo(String deviceId, String deviceModel) {
        DeviceInfoManager2.DeviceInfo.DeviceInfoBuilder deviceInfoBuilder = new DeviceInfoManager2.DeviceInfo.DeviceInfoBuilder();
        deviceInfoBuilder.withDeviceId(deviceId);
        deviceInfoBuilder.withDeviceModel(deviceModel);

        return deviceInfoBuilder.build();
    }

    /**
     * Maps each question to a jump-page detail, questionName becoming subType and feedBackId
     * becoming subId.
     */
    public static List<OttFeedbackS2JumpParams.QuestionDetail> convertQuestionDetails(OttFeedbackInfo
            .FeedBackAllListBean allBean) {
        if (allBean == null) {
            return null;
        }
        List<OttFeedbackS2JumpParams.QuestionDetail> list = null;

        List<OttFeedbackInfo.FeedBackAllListBean.FeedBackListBean> details =
                allBean.getFeedBackList();
        // A null category, or a null or empty question list, gives null rather than an empty list.
        if (details != null && details.size() > 0) {
            list = new ArrayList<>();

            for (OttFeedbackInfo.FeedBackAllListBean.FeedBackListBean detailBean : details) {
                // Null entries are skipped, so a list holding only nulls yields an empty, non-null
                // list.
                if (detailBean == null) {
                    continue;
                }
                OttFeedbackS2JumpParams.QuestionDetail detail =
                        new OttFeedbackS2JumpParams.QuestionDetail();
                detail.setSubType(detailBean.getQuestionName());
                detail.setSubId(detailBean.getFeedBackId());
                list.add(detail);
            }
        }

        return list;
    }

    /**
     * 显示error弹窗
     *
     * @param errorObject       ErrorObject
     * @param serverErrorObject ServerErrorObject
     */
    public static void showErrorDialog(ErrorObject errorObject, ServerErrorObject serverErrorObject) {
        // Default code, kept when neither error is given or the server error has an empty code.
        String errorCode = "2010204";
        if (errorObject != null || serverErrorObject != null) {
            // A local error wins: its type is mapped to a report code, and the server object is
            // then ignored for both code and request details.
            if (errorObject != null) {
                errorCode = (ReportCodes.getReportCode(errorObject.getErrorType()));
            } else if (!StringUtils2.isStringEmpty(serverErrorObject.getErrorCode())) {
                errorCode = (serverErrorObject.getErrorCode());
            }
        }

        // With no current activity nothing is shown and the chosen code is dropped.
        Activity activity = BaseActivity.currentActivity();
        if (activity == null) {
            return;
        }
        ErrorDialogHelper dialogHelper = new ErrorDialogHelper(activity, errorCode,
                ErrorDialogUtils2.getErrorMessage(errorCode));
        ErrorDialogHelper.ErrorJumpObject jumpObject = new ErrorDialogHelper.ErrorJumpObject();

        // Request details come from the local error when present, otherwise from the server error;
        // with both null the jump object stays empty.
        if (errorObject != null) {
            jumpObject.setServerUrl(errorObject.getRequestUrl());
            jumpObject.setRequestMethod(errorObject.getRequestMethod());
            jumpObject.setRequestParameters(errorObject.getRequestParam());
        } else if (serverErrorObject != null) {
            jumpObject.setServerUrl(serverErrorObject.getRequestUrl());
            jumpObject.setRequestMethod(serverErrorObject.getRequestMethod());
            jumpObject.setRequestParameters(serverErrorObject.getRequestParam());
        }
        dialogHelper.setJumpObject(jumpObject);

        dialogHelper.show();
    }

    /**
     * The client-side error code is always 2010204 whatever serverCode is; serverCode is kept
     * separately.
     */
    public static ServerErrorObject buildServerError(String serverCode, String
            serverMessage, String requestMethod, String requestUrl, String traceId) {
        ServerErrorObject.Builder2 builder = new ServerErrorObject.Builder2();
        builder.serverCode(serverCode);
        builder.errorCode("2010204");
        builder.errorMessage(serverMessage);
        builder.requestMethod(requestMethod);
        builder.requestUrl(requestUrl);
        builder.traceId(traceId);

        return builder.build();
    }

    /**
     * Returns null for a null response without reporting or showing anything; otherwise it builds
     * the error, attaches the raw response, reports it under UF and shows the dialog, so reporting
     * it again would send a duplicate.
     */
    public static ServerErrorObject buildServerErrorFromResponse(NetworkResponse response, String
            serverCode) {
        if (response == null) {
            return null;
        }
        ServerErrorObject result = buildServerError(serverCode,
                response.getErrorMsg(), response.getRequestMethod(),
                response.getRequestUrl(), response.getTraceId());
        if (response != null) {
            result.setResponse(response.getResponse());
        }

        reportError("UF", null, result);
        showErrorDialog(null, result);

        return result;
    }

    /**
     * 有可能返回null的情况下，给个空字符串
     */
    public static String emptyIfBlank(String str) {
        return StringUtils2.isStringEmpty(str) ? "" : str;
    }

    /**
     * Overwrites fpa, fpid and fpn on the given objects in place; either argument may be null, and
     * both are forwarded to the reporter as given.
     */
    public static void reportError(final String eventType, ErrorObject
            errorObject, ServerErrorObject serverErrorObject) {
        if (errorObject != null) {
            errorObject.setFpa(fpAccount);
            errorObject.setFpid(fpId);
            errorObject.setFpn(fpName);
        }
        if (serverErrorObject != null) {
            serverErrorObject.setFpa(fpAccount);
            serverErrorObject.setFpid(fpId);
            serverErrorObject.setFpn(fpName);
        }
        ErrorReporter.getInstance().reportNetworkError(eventType, errorObject, serverErrorObject);
    }
}
