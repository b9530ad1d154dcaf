package com.dalnorix.report.newreport.datanode.player;

import com.dalnorix.report.newreport.datanode.NodeReportData;
import com.dalnorix.xul.XulDataNode;

/**
 * A seek in a VOD play (from ct to et, how long it took): act=drag, bid=3.1.6.
 */
public class VodDragReportData extends NodeReportData {
    private VodDragReportData(XulDataNode node) {
        super("drag", "3.1.6", "点播拖拽", node);
    }

    public static VodDragReportData newInstance(XulDataNode node) {
        return new VodDragReportData(node);
    }
}
