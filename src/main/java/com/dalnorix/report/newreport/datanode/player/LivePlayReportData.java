/*
 * Turns a live play's data node into a play-start report. Callers can only go through newInstance,
 * which fixes the act, bid and description given to NodeReportData.
 */
package com.dalnorix.report.newreport.datanode.player;

import com.dalnorix.report.newreport.datanode.NodeReportData;
import com.dalnorix.xul.XulDataNode;

/**
 * A live play started (its first frame): act=play, bid=3.1.1.1.
 */
public class LivePlayReportData extends NodeReportData {
    private LivePlayReportData(XulDataNode node) {
        super("play", "3.1.1.1", "直播开播", node);
    }

    public static LivePlayReportData newInstance(XulDataNode node) {
        return new LivePlayReportData(node);
    }
}
