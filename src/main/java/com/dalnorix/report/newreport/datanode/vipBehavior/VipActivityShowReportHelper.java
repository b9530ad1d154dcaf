package com.dalnorix.report.newreport.datanode.vipBehavior;

import com.dalnorix.report.newreport.datanode.NodeReportData;
import com.dalnorix.xul.XulDataNode;
import com.dalnorix.xul.XulView;

import java.util.ArrayList;

/**
 * The user channel's VIP activity banner shows: while the banner is up (setNeedReport), the
 * posters seen are collected, and report() sends one show report per poster (its binding data's
 * fields) and ends the collection.
 */
public class VipActivityShowReportHelper {
    private static final String BID = "3.1.41";
    private static VipActivityShowReportHelper instance;

    private boolean needReport;
    private final ArrayList<XulDataNode> shown = new ArrayList<XulDataNode>();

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
        ArrayList<XulDataNode> data = poster == null ? null : poster.getBindingData();
        if (data != null && !data.isEmpty()) {
            shown.add(data.get(0));
        }
    }

    public void report() {
        for (XulDataNode node : shown) {
            new NodeReportData("ott_vipactivity_show", BID, "VIP活动展示", node).report();
        }
        shown.clear();
        needReport = false;
    }
}
