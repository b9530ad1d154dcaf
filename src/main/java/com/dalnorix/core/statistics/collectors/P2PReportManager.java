/*
 * Sends P2P control and status reports, but only when FUNCTION_P2P_REPORT is on. Each method loads
 * values into its shared collector and has it pack the data with FillDataReport. It then passes
 * the packed data and the collector's type name to P2PDataReporter, which starts the upload.
 */
package com.dalnorix.core.statistics.collectors;

import com.dalnorix.config.AppFuncCfg;
import com.dalnorix.core.statistics.reporter.P2PDataReporter;

public class P2PReportManager {
    private static P2PReportManager instance = null;
    private String TAG = P2PReportManager.class.getSimpleName();

    //单例
    public static P2PReportManager getInstance() {
        if (instance == null) {
            instance = new P2PReportManager();
        }
        return instance;
    }

    private P2PReportManager() {

    }

    //p2p控制上报
    public void P2PCtrlReport(String p2pctrl, String minsysidlemem, String minp2pcache, String maxp2pcache) {
        if (!AppFuncCfg.FUNCTION_P2P_REPORT) {
            return;
        }
        P2PCtrlCollector collector = P2PCtrlCollector.getInstance();
        collector.setMaxP2PCache(maxp2pcache);
        collector.setMinP2PCache(minp2pcache);
        collector.setMinSysIdleMem(minsysidlemem);
        collector.setP2PCtl(p2pctrl);
        // FillDataReport runs before getParamData is read, so the packed data includes the values
        // just set.
        collector.FillDataReport();
        P2PDataReporter.getInstance().startP2PReportTask(collector.getParamData(), collector.getP2PType());
    }

    //p2p状态上报
    public void P2PStatusReport(String status) {
        if (!AppFuncCfg.FUNCTION_P2P_REPORT) {
            return;
        }
        P2PStatusCollector collector = P2PStatusCollector.getInstance();
        collector.setP2PStatus(status);
        collector.FillDataReport();
        P2PDataReporter.getInstance().startP2PReportTask(collector.getParamData(), collector.getP2PType());
    }
}
