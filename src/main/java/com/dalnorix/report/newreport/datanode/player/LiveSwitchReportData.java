/*
 * Wraps a live play's data node as a camera-switch report. The private constructor leaves
 * newInstance as the only way to build one, with a fixed act, bid and description.
 */
package com.dalnorix.report.newreport.datanode.player;

import com.dalnorix.report.newreport.datanode.NodeReportData;
import com.dalnorix.xul.XulDataNode;

/**
 * A live play switched to another camera: act=switch, bid=3.1.1.1.
 */
public class LiveSwitchReportData extends NodeReportData {
    private LiveSwitchReportData(XulDataNode node) {
        super("switch", "3.1.1.1", "直播切换机位", node);
    }

    public static LiveSwitchReportData newInstance(XulDataNode node) {
        return new LiveSwitchReportData(node);
    }
}
