/*
 * Builds and sends report events for the instant-video widget. reportClick and
 * reportWidgetExposure fill an InstantVideoWidgetReportParameter through its two builders and pass
 * it to report, which sends it to ReportUrls.dispatcherUrl. The two build methods only return
 * query-style strings to callers, and the two error methods forward failures to ErrorReporter. No
 * state is kept.
 */
package com.cyvenor.tv.ott.instantvideo.report;

import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.base.network.NetWorkTask;
import com.cyvenor.tv.base.network.NetworkResponse;
import com.cyvenor.tv.base.network.RequestParams;
import com.cyvenor.tv.base.network.ServerErrorObject;
import com.cyvenor.tv.lib.reporter.ErrorReporter;
import com.cyvenor.tv.lib.reporter.HttpReporter;
import com.cyvenor.tv.lib.reporter.constants.ReportUrls;
import com.cyvenor.tv.lib.reporter.event.BaseCommonReport;
import com.cyvenor.tv.lib.reporter.request.LogReportRequest;

public class InstantVideoReportUtils {
    public static final String EXP_MOD_INSTANT_VIDEO_MENU_FULL = "c_themeplaymenupop";
    public static final String EXP_MOD_INSTANT_VIDEO_LIST_FULL = "c_themeplaylistpop";
    public static final String EXP_MOD_INSTANT_VIDEO_MENU_SMALL = "c_themehomemenupop";

    public static final String REPORT_LOB_CONTROL = "control=";
    public static final String REPORT_LOB_VID = "vid=";
    public static final String REPORT_LOB_PL_ID = "plid=";
    public static final String REPORT_LOB_CID = "cid=";
    public static final String REPORT_LOB_MENU_LIST = "menulist=";
    public static final String SYMBOL_AND = "&";

    public static final String REPORT_CLICK_ACT = "theme";

    /**
     * Sends a click event with act theme and the click bid. Only value goes through
     * StringUtils2.encode; cpn and cpId are sent as given. The parameter object is a
     * BaseCommonReport and isPost is true, so report hands it to HttpReporter.send.
     */
    public static void reportClick(String cpn, String cpId, int pos, String value) {
        InstantVideoWidgetReportParameter.ClickBuilder builder = new InstantVideoWidgetReportParameter.ClickBuilder();
        builder.setAct(REPORT_CLICK_ACT).setPos(pos).setCpId(cpId).setValue(StringUtils2.encode(value))
                .setCpn(cpn).setBid(InstantVideoWidgetReportParameter.VALUE_CLICK_BID);
        report(ReportUrls.dispatcherUrl, builder.build(), true);
    }

    /**
     * Sends an exposure event. control is sent as given, controlType is stored as cpn, and
     * menuList passes through StringUtils2.encode into lob. The builder also fixes logtype to cv.
     */
    public static void reportWidgetExposure(String control, String controlType, String menuList) {
        InstantVideoWidgetReportParameter.Builder builder = new InstantVideoWidgetReportParameter.Builder();
        builder.setControl(control).setCpn(controlType).setBid(InstantVideoWidgetReportParameter.VALUE_EXPOSURE_BID)
                .setLob(StringUtils2.encode(menuList));
        report(ReportUrls.dispatcherUrl, builder.build(), true);
    }

    /**
     * Joins key=value pairs with &. For example, vid a, plid b, cid c and menuList d give
     * vid=a&plid=b&cid=c&menulist=d. Nothing is encoded here, and a null argument appears as the
     * text null through Java string concatenation.
     */
    public static String buildWidgetExposureLob(String vid, String plid, String cid, String menuList) {
        return InstantVideoReportUtils.REPORT_LOB_VID + vid + InstantVideoReportUtils.SYMBOL_AND +
                InstantVideoReportUtils.REPORT_LOB_PL_ID + plid + InstantVideoReportUtils.SYMBOL_AND +
                InstantVideoReportUtils.REPORT_LOB_CID + cid + InstantVideoReportUtils.SYMBOL_AND +
                InstantVideoReportUtils.REPORT_LOB_MENU_LIST + menuList;
    }

    /**
     * Joins values the same way as buildWidgetExposureLob but leads with control, giving for
     * example control=m&vid=a&plid=b&cid=c.
     */
    public static String buildModuleValue(String controlMenuList, String vid, String plid, String cid) {
        return InstantVideoReportUtils.REPORT_LOB_CONTROL + controlMenuList + InstantVideoReportUtils.SYMBOL_AND +
                InstantVideoReportUtils.REPORT_LOB_VID + vid + InstantVideoReportUtils.SYMBOL_AND +
                InstantVideoReportUtils.REPORT_LOB_PL_ID + plid + InstantVideoReportUtils.SYMBOL_AND +
                InstantVideoReportUtils.REPORT_LOB_CID + cid;
    }

    // 服务器错误上报
    public static <T> void reportServerError(NetworkResponse<T> response, String controlMenuList) {
        if (response == null) {
            return;
        }
        // Copies the message, URL, server code, method, trace id, params and body from the
        // response and adds a fixed error code. The result goes in the server-error slot of
        // reportNetworkError, and the ErrorObject slot is null.
        ServerErrorObject errorObject = new ServerErrorObject.Builder2()
                .errorMessage(response.getErrorMsg())
                .requestUrl(response.getRequestUrl())
                .serverCode(response.getCode())
                .requestMethod(response.getRequestMethod())
                .traceId(response.getTraceId())
                .requestParam(response.getRequestParam())
                .errorCode("2010204")
                .response(response.getResponse()).build();

        ErrorReporter.getInstance().reportNetworkError(controlMenuList, null, errorObject);
    }

    /**
     * Forwards an ErrorObject in the other slot of reportNetworkError, with the server-error slot
     * null. Null input is ignored.
     */
    public static void reportErrorObject(ErrorObject errorObject, String controlMenuList) {
        if (errorObject == null) {
            return;
        }
        ErrorReporter.getInstance().reportNetworkError(controlMenuList, errorObject, null);
    }


    /**
     * Drops the event when url is empty or params is null. BaseCommonReport params go through
     * HttpReporter, via send when isPost is true and report otherwise. Any other RequestParams are
     * wrapped in a LogReportRequest and executed with POST or GET to match isPost.
     */
    private static void report(String url, RequestParams params, boolean isPost) {
        if (StringUtils2.isStringEmpty(url) || params == null) {
            return;
        }

        if (params instanceof BaseCommonReport) {
            if (isPost) {
                HttpReporter.getInstance().send(url, (BaseCommonReport) params, true);
            } else {
                HttpReporter.getInstance().report(url, (BaseCommonReport) params);
            }
        } else {
            LogReportRequest request = new LogReportRequest(url, params);
            request.execute(isPost ? NetWorkTask.RequestMethod.POST : NetWorkTask.RequestMethod.GET, false);
        }
    }
}
