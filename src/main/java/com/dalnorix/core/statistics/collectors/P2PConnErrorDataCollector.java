/*
 * Reports P2P connection errors through the JSON v2 base collector. Callers set a bid, an error
 * code, an error detail and a P2P flag on one shared record. reportServer then delegates to
 * report, which completes the record as "p2p_conn_error" with an empty third argument and checks
 * it with testReportData. The upload task starts only when that check passes.
 */
package com.dalnorix.core.statistics.collectors;

import com.dalnorix.core.statistics.collectors.base.BaseDataCollectorJsonV2;
import com.dalnorix.core.statistics.data.personal.ReportP2PConnError;
import com.dalnorix.core.statistics.reporter.HandleReport;
import com.dalnorix.core.utils.Logger;

public class P2PConnErrorDataCollector extends BaseDataCollectorJsonV2 {
    private String TAG = P2PConnErrorDataCollector.class.getSimpleName();
    /**
     * Created once in the constructor and reused, so fields from an earlier error stay in place
     * unless they are set again.
     */
    private ReportP2PConnError mrr = null;

    //单例
    public static P2PConnErrorDataCollector getInstance() {
        return P2PConnErrorDataCollectorHolder.collector;
    }

    private P2PConnErrorDataCollector() {
        mrr = new ReportP2PConnError();
    }

    /**
     * If the completed data fails validation, it is logged and not sent.
     */
    private void report() {
        if (mrr == null) {
            Logger.e(TAG, "上报数据为空");
            return;
        }
        if (testReportData(completeReport(mrr, "p2p_conn_error", ""))) {
            Logger.i(TAG, "recommend：开启数据上报任务");
            startTask();
        } else {
            Logger.i(TAG, "recommend:json数据错误不上报");
        }
    }

    @Override
    public HandleReport getHandleReport() {
        return null;
    }

    @Override
    public void reportServer() {
        report();
    }

    public void setBid(String bid) {
        mrr.setBid(bid);
    }

    public void setEcode(String ecode) {
        mrr.setEcode(ecode);
    }


    public void setEdetial(String edetial) {
        mrr.setEdetial(edetial);
    }

    public void setIsp2p(String isp2p) {
        mrr.setIsp2p(isp2p);
    }

    private static class P2PConnErrorDataCollectorHolder {
        public static final P2PConnErrorDataCollector collector = new P2PConnErrorDataCollector();
    }
}
