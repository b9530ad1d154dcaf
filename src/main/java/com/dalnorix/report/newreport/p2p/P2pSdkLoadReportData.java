package com.dalnorix.report.newreport.p2p;

import com.dalnorix.report.newreport.datanode.BaseReportData;

/**
 * The P2P SDK loaded or failed to: act=p2pload, bid=3.1.90.
 */
public class P2pSdkLoadReportData extends BaseReportData {
    public P2pSdkLoadReportData() {
        super("p2pload", "3.1.90");
    }
}
