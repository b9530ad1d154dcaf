package com.dalnorix.helper;

import com.dalnorix.report.newreport.datanode.NodeReportData;
import com.dalnorix.xul.XulDataNode;

/**
 * 订购推荐上报: the purchase promotion button's shows and clicks on the main and detail pages, with
 * the page's purchase report fields (page, clocation, ftype, ptype, unid, ...) and the promotion's
 * action.
 */
public class PromitionReportHelper {
    private static final String BID = "3.1.20";

    public static void reportPomitionClickEvent(XulDataNode promition, XulDataNode report) {
        report("promitionclick", promition, report);
    }

    public static void reportPomitionShowEvent(XulDataNode promition, XulDataNode report) {
        report("promitionshow", promition, report);
    }

    private static void report(String act, XulDataNode promition, XulDataNode report) {
        XulDataNode node = report != null ? report.makeClone() : XulDataNode.obtainDataNode("report");
        if (promition != null) {
            node.setAttribute("action", promition.getChildNodeValue("action"));
        }
        new NodeReportData(act, BID, "订购推荐", node).report();
    }
}
