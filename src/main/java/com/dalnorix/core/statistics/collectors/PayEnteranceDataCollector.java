/*
 * Singleton that collects pay-entrance fields (id, type, act) into one ReportPayEntrance object.
 * On reportServer, completeReport wraps the object under the "charge" type. testReportData then
 * checks the result, and the upload task starts only if the check passes. The object is made in
 * the private constructor and reused, so each field keeps its last value between reports.
 */
package com.dalnorix.core.statistics.collectors;

import com.dalnorix.core.statistics.data.common.ReportCommonData;
import com.dalnorix.core.statistics.collectors.base.BaseDataCollector;
import com.dalnorix.core.statistics.data.personal.ReportPayEntrance;
import com.dalnorix.core.statistics.reporter.HandleReport;
import com.dalnorix.core.utils.Logger;

public class PayEnteranceDataCollector extends BaseDataCollector {
    private String TAG = "PrevueOutDataCollector";
    private ReportPayEntrance report = null;

    /**
     * 用单例进行内部静态类封面
     */
    private static class PayEnteranceDataCollectorHolder {
        /**
         * The instance is created once, through class initialization, the first time getInstance
         * reads this field.
         */
        public static final PayEnteranceDataCollector collector = new PayEnteranceDataCollector();

    }

    public static PayEnteranceDataCollector getInstance() {
        return PayEnteranceDataCollectorHolder.collector;
    }

    private PayEnteranceDataCollector() {

        report = new ReportPayEntrance();
    }

    @Override
    public HandleReport getHandleReport() {
        // No HandleReport is supplied.
        return null;
    }

    @Override
    public void reportServer() {
        if (report == null) {
            Logger.e(TAG, "上报数据为空");
        } else {

            // PayOut, PayScan and PaySuccess collectors use this same "charge" type.
            ReportCommonData json = completeReport(report, "charge");
            // Failed validation is only logged, and nothing is started.
            if (testReportData(json)) {
                Logger.i(TAG, "charge：开启数据上报任务");
                startTask();
            } else {
                Logger.i(TAG, "charge:json数据错误");
            }
        }

    }

    public void setId(String id) {
        // The setters write straight into the shared report, with no checks.
        report.setId(id);
    }

    public void setType(String type) {
        report.setType(type);
    }

    public void setAct(String act) {
        report.setAct(act);
    }

}
