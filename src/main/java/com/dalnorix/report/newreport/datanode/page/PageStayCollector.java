package com.dalnorix.report.newreport.datanode.page;

import com.dalnorix.core.utils.Logger;
import com.dalnorix.report.PageLoadOtherInfo;
import com.dalnorix.report.PageReportInfo;
import com.dalnorix.xul.XulUtils;
import com.dalnorix.xulapp.message.XulMessageCenter;

/**
 * Collects one page's stay: when it was shown and which page it is; reportStayEvent sends the
 * time since then as a page-stay report (to DataCollector.reportStay) and starts over.
 */
public class PageStayCollector {
    private static final String TAG = "PageStayCollector";
    /** DataCollector.reportStay */
    private static final int TAG_PAGE_STAY = 4195104;

    /** A player's page: its stay starts anew with each page (video) collected. */
    private final boolean startOnCollect;
    private long startTime;
    private PageReportInfo pageInfo;
    private PageLoadOtherInfo otherInfo;
    private PageReportInfo lastPageInfo;

    public PageStayCollector() {
        this(false);
    }

    public PageStayCollector(boolean startOnCollect) {
        this.startOnCollect = startOnCollect;
    }

    public static void collectStartTime(PageStayCollector collector, long time) {
        if (collector != null) {
            collector.startTime = time;
        }
    }

    public static void collectPageInfo(PageStayCollector collector, PageReportInfo pageInfo,
            PageLoadOtherInfo otherInfo, PageReportInfo lastPageInfo) {
        if (collector != null) {
            collector.pageInfo = pageInfo;
            collector.otherInfo = otherInfo;
            collector.lastPageInfo = lastPageInfo;
            if (collector.startOnCollect) {
                collector.startTime = XulUtils.timestamp();
            }
        }
    }

    /** Sends the stay of a page whose start time and page were collected; nothing otherwise. */
    public static void reportStayEvent(PageStayCollector collector) {
        if (collector == null || collector.startTime <= 0 || collector.pageInfo == null) {
            return;
        }
        long stay = XulUtils.timestamp() - collector.startTime;
        collector.startTime = 0;
        PageStayReportData data = new PageStayReportData();
        data.cpn = collector.pageInfo.getPage();
        data.cpid = collector.pageInfo.getId();
        data.cma = collector.pageInfo.getModule();
        data.ctl = collector.pageInfo.getTemplate();
        data.pt = collector.pageInfo.getPlayType();
        if (collector.lastPageInfo != null) {
            data.fpn = collector.lastPageInfo.getPage();
            data.fpid = collector.lastPageInfo.getId();
        }
        if (collector.otherInfo != null) {
            data.playSrc = collector.otherInfo.getPlaySrc();
            data.fpa = collector.otherInfo.getFpa();
            data.bdid = collector.otherInfo.getBdid();
            data.bsid = collector.otherInfo.getBsid();
        }
        data.staytime = String.valueOf(stay);
        Logger.i(TAG, "stay " + data.cpn + " " + stay);
        XulMessageCenter.buildMessage().setTag(TAG_PAGE_STAY).setData(data).post();
    }
}
