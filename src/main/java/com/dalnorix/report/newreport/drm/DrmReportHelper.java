package com.dalnorix.report.newreport.drm;

import com.dalnorix.report.newreport.datanode.NodeReportData;
import com.dalnorix.xul.XulDataNode;

/**
 * The DRM play report: "drm" when a protected stream's licence or address came (or failed),
 * "drmer" for the DRM proxy's errors, with the play's event fields (lic, retry, vtype, vtxt,
 * drmFirm, em, ec, ...).
 */
public class DrmReportHelper {
    private static final String BID = "3.1.40";

    public static void report(String act, XulDataNode eventNode) {
        new NodeReportData(act, BID, "DRM播放", eventNode).report();
    }
}
