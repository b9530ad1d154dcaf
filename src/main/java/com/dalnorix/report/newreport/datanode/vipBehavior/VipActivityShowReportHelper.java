package com.dalnorix.report.newreport.datanode.vipBehavior;

import com.dalnorix.report.newreport.datanode.PosterReportHelper;
import com.dalnorix.xul.XulView;

import java.util.Collections;

/**
 * The user channel's VIP activity banner shows: while the banner is up (setNeedReport), the
 * posters seen are collected, and report() sends their show reports and ends the collection.
 */
public class VipActivityShowReportHelper extends PosterReportHelper {
    private static VipActivityShowReportHelper instance;

    private boolean needReport;

    private VipActivityShowReportHelper() {
        super("3.1.41", "VIP活动展示");
    }

    public static synchronized VipActivityShowReportHelper getInstance() {
        if (instance == null) {
            instance = new VipActivityShowReportHelper();
        }
        return instance;
    }

    public boolean isNeedReport() {
        return needReport;
    }

    public void setNeedReport(boolean needReport) {
        this.needReport = needReport;
    }

    public void collectShowUrl(XulView poster) {
        collect(Collections.singletonList(poster));
    }

    public void report() {
        reportShow();
        needReport = false;
    }
}
