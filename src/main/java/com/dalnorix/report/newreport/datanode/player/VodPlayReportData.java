package com.dalnorix.report.newreport.datanode.player;

import com.dalnorix.report.newreport.datanode.NodeReportData;
import com.dalnorix.xul.XulDataNode;

/**
 * A VOD play started (its first frame), with the player's play fields: act=play, bid=3.1.1.
 */
public class VodPlayReportData extends NodeReportData {
    private VodPlayReportData(XulDataNode node) {
        super("play", "3.1.1", "点播开播", node);
    }

    public static VodPlayReportData newInstance(XulDataNode node) {
        return new VodPlayReportData(node);
    }
}
