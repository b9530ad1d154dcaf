/*
 * Singleton that gathers P2P statistics into one ReportP2PStat object and sends it when asked.
 * Callers fill fields through the setters on the shared instance, then call reportServer, which
 * goes through the private report method. That method wraps the object with completeReport under
 * the "p2p_stat" type, checks the result with testReportData, and calls startTask only if the
 * check passes. The report object is built once in the constructor and is never replaced, so
 * values stay between reports until a setter overwrites them.
 */
package com.dalnorix.core.statistics.collectors;

import com.dalnorix.core.statistics.data.common.ReportCommonDataJsonV2;
import com.dalnorix.core.statistics.collectors.base.BaseDataCollectorJsonV2;
import com.dalnorix.core.statistics.data.personal.ReportP2PStat;
import com.dalnorix.core.statistics.reporter.HandleReport;
import com.dalnorix.core.utils.Logger;

public class P2PStatDataCollector extends BaseDataCollectorJsonV2 {

    private static String TAG = "P2PStatDataCollector";
    /**
     * Created in the constructor; every setter writes into this one object.
     */
    private ReportP2PStat report = null;

    /**
     * 用单例进行内部静态类封面
     */
    private static class P2PStatDataCollectorHolder {
        /**
         * The nested holder class is first loaded by getInstance, so the collector is built on
         * first use rather than when the outer class loads.
         */
        public static P2PStatDataCollector collector = new P2PStatDataCollector();

    }

    public static P2PStatDataCollector getInstance() {

        // The holder field is not final, so this check builds a new collector if the field has
        // been cleared; otherwise the existing instance is returned.
        if (P2PStatDataCollectorHolder.collector == null) {
            P2PStatDataCollectorHolder.collector = new P2PStatDataCollector();
        }
        return P2PStatDataCollectorHolder.collector;
    }

    private P2PStatDataCollector() {
        report = new ReportP2PStat();
    }

    @Override
    public void reportServer() {
        report();
    }

    @Override
    public HandleReport getHandleReport() {
        // This collector supplies no HandleReport.
        return null;
    }

    private void report() {

        if (report == null) {
            Logger.e(TAG, "上报数据为空");
        } else {

            // The third argument is passed as an empty string.
            ReportCommonDataJsonV2 json = completeReport(report, "p2p_stat", "");
            // If validation fails, the rejection is logged and no upload task starts.
            if (testReportData(json)) {

                Logger.i(TAG, "recommend：开启数据上报任务");
                startTask();
            } else {
                Logger.i(TAG, "recommend:json数据错误不上报");
            }
        }
    }

    public void setBid(String bid) {
        // The setters pass values straight through without checks, so a null argument is stored as
        // given.
        report.setBid(bid);
    }

    public void setDcdn(String dcdn) {
        report.setDcdn(dcdn);
    }

    public void setDp2p(String p2p) {
        report.setDp2p(p2p);
    }

    public void setIsp2p(String isp2p) {
        report.setIsp2p(isp2p);
    }

    public void setApeers(String apeers) {
        report.setApeers(apeers);
    }

    public void setDownrate(String downrate) {
        report.setDownrate(downrate);
    }

    public void setUprate(String uprate) {
        report.setUprate(uprate);
    }

}
