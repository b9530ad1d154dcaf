package com.dalnorix.report.newreport.datanode.player;

import com.dalnorix.report.newreport.datanode.NodeReportData;
import com.dalnorix.xul.XulDataNode;

/**
 * A buffering in a VOD or carousel play (its type and length): act=buffer, bid=3.1.6.
 */
public class VodBufferReportData extends NodeReportData {
    private VodBufferReportData(XulDataNode node) {
        super("buffer", "3.1.6", "点播缓冲", node);
    }

    public static VodBufferReportData newInstance(XulDataNode node) {
        return new VodBufferReportData(node);
    }
}
