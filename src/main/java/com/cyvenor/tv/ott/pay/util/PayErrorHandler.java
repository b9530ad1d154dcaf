/*
 * Routes the pay pages' reports. Network failures and server answers go to
 * ErrorReporter.reportNetworkError: a failure passes as an ErrorObject, and an answer becomes a
 * ServerErrorObject with a null ErrorObject. Page stays go to PvReporter. Pay status and page
 * views are only logged. The helpers are static and keep no state, and most of them forward to
 * reportError or reportServerError.
 */
package com.cyvenor.tv.ott.pay.util;

import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.base.network.ServerErrorObject;
import com.cyvenor.tv.lib.reporter.ErrorReporter;
import com.cyvenor.tv.lib.reporter.PvReporter;
import com.cyvenor.tv.sdk.burrow.tvapp.params.PayJumperParams;
import com.cyvenor.tv.sdk.paycenter.mgtv.bean.PayCenterBaseBean;
import com.cyvenor.tv.sdk.usercenter.system.bean.UserCenterBaseBean;

/**
 * Reports of the pay pages: failed requests and error answers of the pay and user centres go to
 * the app's ErrorReporter under the page name ("P" the pay page); page stays to PvReporter; pay
 * status and page views are written to the log, as CollectReporter does with user actions.
 */
public class PayErrorHandler {
    /**
     * The log tag shared by the two log-only reports.
     */
    private static final String TAG = "PayModule";
    /**
     * The default page name, used by every overload that takes none.
     */
    private static final String PAGE_PAY = "P";

    /**
     * Every ErrorObject report ends here. The server object is null, because the request itself
     * failed.
     */
    public static void reportError(ErrorObject errorObject, String pageName) {
        ErrorReporter.getInstance().reportNetworkError(pageName, errorObject, null);
    }

    /**
     * This and the next three helpers are aliases of reportError; the ones without a page name
     * pass "P".
     */
    public static void reportErrorWithPage(ErrorObject errorObject, String pageName) {
        reportError(errorObject, pageName);
    }

    public static void reportNetworkError(ErrorObject errorObject, String pageName) {
        reportError(errorObject, pageName);
    }

    public static void reportNetworkError(ErrorObject errorObject) {
        reportError(errorObject, PAGE_PAY);
    }

    public static void handleError(ErrorObject errorObject) {
        reportError(errorObject, PAGE_PAY);
    }

    /**
     * A pay centre answer whose code is not the expected one.
     */
    public static void reportServerError(PayCenterBaseBean bean, String pageName) {
        // The builder is built even for a null bean, so an error is still reported, just with
        // empty fields.
        ServerErrorObject.Builder2 builder = new ServerErrorObject.Builder2();
        if (bean != null) {
            // The pay centre's error code fills both the server code and the error code.
            builder.serverCode(bean.getMgtvPayCenterErrorCode())
                    .errorCode(bean.getMgtvPayCenterErrorCode())
                    .errorMessage(bean.getMgtvPayCenterErrorMsg())
                    .requestUrl(bean.getReportRequestUrl())
                    .requestMethod(bean.getMgtvPayCenterRequestMethod())
                    .requestParam(bean.getBaseParameter())
                    .response(bean.getResponse())
                    .traceId(bean.getReportTraceId());
        }
        // The ErrorObject is null because the request succeeded and only the answer's code was
        // wrong.
        ErrorReporter.getInstance().reportNetworkError(pageName, null, builder.build());
    }

    public static void reportPayCenterError(PayCenterBaseBean bean, String pageName) {
        reportServerError(bean, pageName);
    }

    public static void reportQrcodeError(PayCenterBaseBean bean) {
        reportServerError(bean, PAGE_PAY);
    }

    /**
     * A user centre answer whose code is not the expected one.
     */
    public static void reportUserCenterError(UserCenterBaseBean bean) {
        // Same build as reportServerError, but from the user centre's fields, and always filed
        // under the pay page name.
        ServerErrorObject.Builder2 builder = new ServerErrorObject.Builder2();
        if (bean != null) {
            builder.serverCode(bean.getMgtvUserCenterErrorCode())
                    .errorCode(bean.getMgtvUserCenterErrorCode())
                    .errorMessage(bean.getMgtvUserCenterErrorMsg())
                    .requestUrl(bean.getReportRequestUrl())
                    .requestMethod(bean.getMgtvUserCenterRequestMethod())
                    .requestParam(bean.getBaseParameter())
                    .response(bean.getResponse())
                    .traceId(bean.getReportTraceId());
        }
        ErrorReporter.getInstance().reportNetworkError(PAGE_PAY, null, builder.build());
    }

    public static void handleError(UserCenterBaseBean bean) {
        reportUserCenterError(bean);
    }

    public static void reportPageTime(String orderId, String sourceId, long time, boolean finish) {
        // Passes the order id, source id, stay time and finish flag to PvReporter unchanged.
        PvReporter.getInstance().reportPV(orderId, sourceId, time, finish);
    }

    public static void reportPayStatus(int status, String orderNo) {
        // The status is written to the log only; no reporter is called.
        Logger.i(TAG, "pay status=" + status + ";orderNo=" + orderNo);
    }

    public static void reportPageView(PayJumperParams params, String type, String sceneCode, OttPayReportExtBean ext) {
        // Null params or ext become empty text. For example, a null ext logs "chargedef=" with
        // nothing after it.
        Logger.i(TAG, "pay page view type=" + type + ";sceneCode=" + sceneCode
                + ";productId=" + (params == null ? "" : params.getProductId())
                + ";chargedef=" + (ext == null ? "" : ext.getChargedef()));
    }
}
