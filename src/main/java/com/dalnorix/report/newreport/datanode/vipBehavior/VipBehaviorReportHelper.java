package com.dalnorix.report.newreport.datanode.vipBehavior;

import com.dalnorix.report.newreport.datanode.NodeReportData;
import com.dalnorix.xul.XulDataNode;

/**
 * The VIP behaviour reports: a VIP video reached in the player, and the VIP dialog shown (its
 * act names the dialog), each with the played media's fields.
 */
public class VipBehaviorReportHelper {
    private static final String BID = "3.1.41";

    public static void reportVipReachPV(XulDataNode mediaInfo) {
        new NodeReportData("ott_vipreach_pv", BID, "VIP到达", mediaInfo).report();
    }

    public static void reportVipDialogPV(XulDataNode mediaInfo, String act) {
        new NodeReportData(act, BID, "VIP弹窗", mediaInfo).report();
    }
}
