/*
 * Sends page reports in two ways. reportData wraps ready-made JSON in a ReportMessage aimed at the
 * PV report URL and notifies MessageHandler. reportLoad fills a PageLoadReportData from the
 * current page, the previous page and the extra load info, then posts it through XulMessageCenter.
 * The two methods share no state and may be called in any order.
 */
package com.dalnorix.report.page;

import android.text.TextUtils;

import com.dalnorix.core.utils.Logger;
import com.dalnorix.message.MessageHandler;
import com.dalnorix.mgtv.boss.webUrlBuilder;
import com.dalnorix.report.PageLoadOtherInfo;
import com.dalnorix.report.PageReportInfo;
import com.dalnorix.report.ReportMessage;
import com.dalnorix.report.newreport.datanode.PageLoadReportData;
import com.dalnorix.xulapp.message.XulMessageCenter;

import org.json.JSONObject;

public class PageReportHelper {

    /**
     * Report type is fixed at 2, and a null tag becomes an empty description.
     */
    public static void reportData(String tag, JSONObject jsonData) {
        ReportMessage message = new ReportMessage();
        message.mExtData = jsonData;
        message.setReportUrl(webUrlBuilder.getPvReportCmsUrl());
        message.setReportType(2);
        message.setDesc(tag == null ? "" : tag);
        // When the URL from webUrlBuilder is empty, the message is logged as an error and dropped
        // without notifying.
        if (TextUtils.isEmpty(message.getReportUrl())) {
            Logger.e("ReportService", "PageReportHelper url is null.");
            return;
        }
        MessageHandler.instance().doNotify(message);
        Logger.i("ReportService", "PageReportHelper-->" + message.mExtData);
    }


    /**
     * Each null argument leaves its group of fields at the PageLoadReportData defaults: c-prefixed
     * fields come from the current page and f-prefixed ones from the previous page.
     */
    public static void reportLoad(PageReportInfo currentPageInfo, PageReportInfo previousPageInfo, PageLoadOtherInfo pageLoadOtherInfo, boolean needReportFromPageInfo) {
        PageLoadReportData reportData = new PageLoadReportData();
        if (currentPageInfo != null) {
            reportData.cpn = currentPageInfo.getPage();
            reportData.cpid = currentPageInfo.getId();
            reportData.cma = currentPageInfo.getModule();
            reportData.ctl = currentPageInfo.getTemplate();
            reportData.pt = currentPageInfo.getPlayType();
        }
        if (previousPageInfo != null) {
            reportData.fpn = previousPageInfo.getPage();
            reportData.fpid = previousPageInfo.getId();
            // When the flag is false, template and play type are sent as empty strings rather than
            // left unset.
            reportData.ftl = needReportFromPageInfo ? previousPageInfo.getTemplate() : "";
            reportData.fpt = needReportFromPageInfo ? previousPageInfo.getPlayType() : "";
        }
        if (pageLoadOtherInfo != null) {
            reportData.lot = pageLoadOtherInfo.getLot();
            reportData.playSrc = pageLoadOtherInfo.getPlaySrc();
            reportData.fpa = pageLoadOtherInfo.getFpa();
            reportData.bdid = pageLoadOtherInfo.getBdid();
            reportData.bsid = pageLoadOtherInfo.getBsid();
        }
        // Every load report sends a stay time of "0", whatever the inputs.
        reportData.staytime = "0";
        // page load report
        XulMessageCenter.buildMessage().setTag(4194312)
                .setData(reportData)
                .post();
    }
}
