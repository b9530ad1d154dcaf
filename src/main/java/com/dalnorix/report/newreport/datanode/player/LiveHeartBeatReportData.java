/*
 * Wraps a live play's data node as a heartbeat report. The private constructor forces callers
 * through newInstance, which hands the node to NodeReportData with a fixed act, bid and
 * description.
 */
package com.dalnorix.report.newreport.datanode.player;

import com.dalnorix.report.newreport.datanode.NodeReportData;
import com.dalnorix.xul.XulDataNode;

/**
 * A live play's heartbeat while it plays: act=heartbeat, bid=3.1.1.1.
 */
public class LiveHeartBeatReportData extends NodeReportData {
    private LiveHeartBeatReportData(XulDataNode node) {
        super("heartbeat", "3.1.1.1", "直播心跳", node);
    }

    public static LiveHeartBeatReportData newInstance(XulDataNode node) {
        return new LiveHeartBeatReportData(node);
    }
}
