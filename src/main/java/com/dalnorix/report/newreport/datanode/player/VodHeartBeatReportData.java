/*
 * Wraps a VOD play's data node as a heartbeat report. It differs from the live heartbeat only in
 * its bid and description, and is built through newInstance alone.
 */
package com.dalnorix.report.newreport.datanode.player;

import com.dalnorix.report.newreport.datanode.NodeReportData;
import com.dalnorix.xul.XulDataNode;

/**
 * A VOD play's heartbeat while it plays: act=heartbeat, bid=3.1.1.
 */
public class VodHeartBeatReportData extends NodeReportData {
    private VodHeartBeatReportData(XulDataNode node) {
        super("heartbeat", "3.1.1", "点播心跳", node);
    }

    public static VodHeartBeatReportData newInstance(XulDataNode node) {
        return new VodHeartBeatReportData(node);
    }
}
