/*
 * Turns a play's data node into a play-end report. newInstance is the only way in, and it fixes
 * the act, bid and description for NodeReportData.
 */
package com.dalnorix.report.newreport.datanode.player;

import com.dalnorix.report.newreport.datanode.NodeReportData;
import com.dalnorix.xul.XulDataNode;

/**
 * A VOD or carousel play ended: act=stop, bid=3.1.1.
 */
public class VodStopReportData extends NodeReportData {
    private VodStopReportData(XulDataNode node) {
        super("stop", "3.1.1", "点播结束", node);
    }

    public static VodStopReportData newInstance(XulDataNode node) {
        return new VodStopReportData(node);
    }
}
