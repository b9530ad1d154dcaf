/*
 * Static entry points that send search-page tracking events through HttpReporter and
 * ErrorReporter. Each method builds its parameter object from the arguments and hands it off at
 * once, and no state is kept between calls. Page views and CMS events go to
 * ReportUrls.dispatcherUrl, using get and report respectively. Search, overlay-view and
 * overlay-click reports go to one fixed dispatcher address through send with true as its last
 * argument. Network errors are passed to ErrorReporter with a page name chosen by platform.
 */
package com.cyvenor.tv.sdk.search.report;

import com.cyvenor.tv.adapter.config.AdapterUtils;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.base.network.ServerErrorObject;
import com.cyvenor.tv.lib.reporter.ErrorReporter;
import com.cyvenor.tv.lib.reporter.HttpReporter;
import com.cyvenor.tv.lib.reporter.constants.ReportUrls;
import com.cyvenor.tv.lib.reporter.event.CmsParams;
import com.cyvenor.tv.lib.reporter.event.PageViewReport;
import com.cyvenor.tv.sdk.search.report.params.ClickReportParams;
import com.cyvenor.tv.sdk.search.report.params.SearchReportParams;
import com.cyvenor.tv.sdk.search.report.params.ViewReportParams;

public class SearchReporter {

    /**
     * 前台入口埋点
     * 
     * @param cpn        当前页面名
     * @param cpid       当前页面页号
     * @param fpn        来源页面名
     * @param fpid       来源页面页号
     * @param stayTime   停留时长
     * @param success    结果是否成功
     */
    public static void reportRecord(String cpn, String cpid, String fpn, String fpid,
            long stayTime, boolean success) {
        PageViewReport.PageViewBuilder builder = new PageViewReport.PageViewBuilder();
        builder.cpn(cpn);
        // cpn is always set, even when empty, but cpid, fpn and fpid are only set when non-empty.
        if (!StringUtils2.isStringEmpty(cpid)) {
            builder.cpid(cpid);
        }
        if (!StringUtils2.isStringEmpty(fpn)) {
            builder.fpn(fpn);
        }
        if (!StringUtils2.isStringEmpty(fpid)) {
            builder.fpid(fpid);
        }
        // The stay time is sent as its decimal text, so 1500 becomes "1500".
        builder.staytime(String.valueOf(stayTime));
        // lot is "1" for success and "2" for failure.
        builder.lot(success ? "1" : "2");

        HttpReporter.getInstance().get(ReportUrls.dispatcherUrl, builder.build());
    }

    /**
     * 搜索页数据上报
     */
    public static void reportSearch(SearchReportParams params) {
        HttpReporter.getInstance().send("http://report.example/dispatcher.do", params, true);
    }

    /**
     * 浮层曝光埋点
     */
    public static void reportView(String rpt) {
        // With an empty rpt nothing is sent, so no view report goes out without a payload.
        if (StringUtils2.isStringEmpty(rpt)) {
            return;
        }
        ViewReportParams params = new ViewReportParams(rpt);
        HttpReporter.getInstance().send("http://report.example/dispatcher.do", params, true);
    }

    /**
     * 浮层点击埋点
     */
    public static void reportClick(String rpt) {
        // As with reportView, an empty rpt sends nothing.
        if (StringUtils2.isStringEmpty(rpt)) {
            return;
        }
        ClickReportParams params = new ClickReportParams(rpt);
        HttpReporter.getInstance().send("http://report.example/dispatcher.do", params, true);
    }

    /**
     * CMS事件
     * 
     * @param lob 事件编码
     */
    public static void reportEvent(String lob) {
        CmsParams.CmsBuilder builder = new CmsParams.CmsBuilder();
        // The page name "D", page id "3" and flag "108" are fixed, so callers only choose the
        // event code.
        builder.setCpn("D").setCpid("3").setFlag("108").setLob(lob);
        HttpReporter.getInstance().report(ReportUrls.dispatcherUrl, builder.build());
    }

    public static void reportError(ErrorObject errorObject, ServerErrorObject serverErrorObject) {
        // cpn is "OD" when AdapterUtils.isNunaiOS() is true, and "D" otherwise.
        String cpn = AdapterUtils.isNunaiOS() ? "OD" : "D";
        ErrorReporter.getInstance().reportNetworkError(cpn, errorObject, serverErrorObject);
    }
}
