/*
 * Static helpers that turn login-module outcomes into report calls. Event metrics and login-result
 * page views go through HttpReporter GET requests, to a passport URL and a dispatcher URL. Network
 * failures and server-side error codes go through ErrorReporter. No state is kept between calls,
 * and each method builds a fresh builder per call. The two login-result methods attach the device
 * id and device model from DeviceInfoManager2 in the fpn and fpid slots.
 */
package com.cyvenor.tv.personal.account;

import com.cyvenor.tv.base.core.DeviceInfoManager2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.base.network.ServerErrorObject;
import com.cyvenor.tv.lib.reporter.ErrorReporter;
import com.cyvenor.tv.lib.reporter.HttpReporter;
import com.cyvenor.tv.lib.reporter.constants.ReportUrls;
import com.cyvenor.tv.lib.reporter.event.EventParams;
import com.cyvenor.tv.lib.reporter.event.PageViewReport;
import com.cyvenor.tv.sdk.usercenter.system.bean.UserCenterBaseBean;

/**
 * 用户模块上报工具类
 */
public class UserReportUtil {
    private static final String TAG = "UserReprotUtil";

    /**
     * 登录模块数据统计接口埋点
     *
     * @param action      事件名字
     * @param event       事件分类
     * @param duration    耗时
     * @param httpCode    http code
     * @param retCode     返回值
     * @param defaultType 类型
     */
    public static void reportUserEvent(String action, String event, final long duration, String httpCode, String retCode, String defaultType) {
        // Every builder field takes a string, so non-string inputs are converted before they are
        // set.
        EventParams.EventBuilder builder = new EventParams.EventBuilder();
        builder.setAction(action);
        builder.setEvent(event);
        // Concatenation turns the long into its decimal text; for example 1500 becomes "1500" and
        // 0 becomes "0".
        builder.setDuration(duration + "");
        builder.setHttpcode(httpCode);
        builder.setRetcode(retCode);
        builder.setType(defaultType);
        HttpReporter.getInstance().get(ReportUrls.passportBiuUrl, builder.build());
    }

    /**
     * 用户中心错误异常上报
     *
     * @param errorObject 错误对象
     * @param page        页面标识
     */
    public static void reportErrorObject(ErrorObject errorObject, String page) {
        // A null error object produces neither a log line nor a report.
        if (errorObject == null) {
            return;
        }
        Logger.d(TAG, "reportErrorObject-pageName-" + page + "-" + errorObject.getRequestUrl());
        // The third argument is null here, while reportServerErrorObject passes null as the
        // second, so each call carries exactly one of the two error kinds.
        ErrorReporter.getInstance().reportNetworkError(page, errorObject, null);
    }

    /**
     * 用户中心错误码异常上报
     *
     * @param bean 用户中心返回数据
     * @param page 页面标识
     */
    public static void reportServerErrorObject(UserCenterBaseBean bean, String page) {
        if (bean == null) {
            return;
        }
        Logger.d(TAG, "reportServerErrorObject-pageName-" + page + "-" + bean.getReportRequestUrl());
        // Copies the bean's message, request URL, server code, trace id, request parameters and
        // raw response into one ServerErrorObject, so server-side error codes travel through the
        // same network-error channel.
        ServerErrorObject.Builder2 builder = new ServerErrorObject.Builder2();
        builder.errorMessage(bean.getMgtvUserCenterErrorMsg());
        builder.requestUrl(bean.getReportRequestUrl());
        builder.serverCode(bean.getMgtvUserCenterErrorCode());
        builder.traceId(bean.getReportTraceId());
        // Every report from this method carries this same fixed error code; the server's own code
        // stays separate in serverCode.
        builder.errorCode("2010204");
        builder.requestParam(bean.getBaseParameter());
        builder.response(bean.getResponse());

        ErrorReporter.getInstance().reportNetworkError(page, null, builder.build());
    }

    /**
     * 上报登录结果
     *
     * @param cpn       页面编号
     * @param cpid      页面id
     * @param stayTime  停留时长
     * @param isSuccess 是否登录成功
     */
    public static void reportLoginResult(String cpn, String cpid, long stayTime, boolean isSuccess) {
        PageViewReport.PageViewBuilder builder = new PageViewReport.PageViewBuilder();
        builder.cpn(cpn);
        builder.cpid(cpid);
        // The fpn and fpid slots carry the device id and the device model.
        builder.fpn(DeviceInfoManager2.getInstance().getDeviceId());
        builder.fpid(DeviceInfoManager2.getInstance().getDeviceModel());
        builder.staytime(String.valueOf(stayTime));
        // Login outcome is encoded as "1" for success and "2" for failure.
        builder.lot(isSuccess ? "1" : "2");
        HttpReporter.getInstance().get(ReportUrls.dispatcherUrl, builder.build());
    }

    /**
     * Same report as reportLoginResult, except that cpn is always the fixed value "O" and the
     * caller supplies only cpid.
     */
    public static void reportLoginResultWithCode(String cpid, long stayTime, boolean isSuccess) {
        PageViewReport.PageViewBuilder builder = new PageViewReport.PageViewBuilder();
        builder.cpn("O");
        builder.cpid(cpid);
        builder.fpn(DeviceInfoManager2.getInstance().getDeviceId());
        builder.fpid(DeviceInfoManager2.getInstance().getDeviceModel());
        builder.staytime(String.valueOf(stayTime));
        builder.lot(isSuccess ? "1" : "2");
        HttpReporter.getInstance().get(ReportUrls.dispatcherUrl, builder.build());
    }
}
