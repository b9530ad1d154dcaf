/*
 * Sends online-state reports. A caller sets the state on the shared record, then calls
 * reportServer, which completes the record under the "online" report type and checks it with
 * testReportData. The upload task starts only if the data is valid; otherwise the report is logged
 * and dropped.
 */
package com.dalnorix.core.statistics.collectors;

import com.dalnorix.core.statistics.collectors.base.BaseDataCollector;
import com.dalnorix.core.statistics.data.personal.ReportOnline;
import com.dalnorix.core.statistics.reporter.HandleReport;
import com.dalnorix.core.utils.Logger;

public class OnlineDataCollector extends BaseDataCollector {
    private String TAG = OnlineDataCollector.class.getSimpleName();
    /**
     * Created once in the constructor and reused for every report, so the state stays until
     * setState replaces it.
     */
    private ReportOnline mro = null;

    //单例
    public static OnlineDataCollector getInstance() {
        return OnlineCollectorHolder.collector;
    }

    private OnlineDataCollector() {
        mro = new ReportOnline();
    }

    @Override
    public HandleReport getHandleReport() {
        return null;
    }

    @Override
    public void reportServer() {
        if (mro == null) {
            Logger.e(TAG, "上报数据为空");
            return;
        }
        if (testReportData(completeReport(mro, "online"))) {
            Logger.i(TAG, "online：开启数据上报任务");
            startTask();
        } else {
            Logger.i(TAG, "online:json数据错误不上报");
        }
    }

    /**
     * The caller passes the state as text, as MangoReportManager does with the global report play
     * state.
     */
    public void setState(String state) {
        mro.setState(state);
    }

    private static class OnlineCollectorHolder {
        public static final OnlineDataCollector collector = new OnlineDataCollector();
    }
}
