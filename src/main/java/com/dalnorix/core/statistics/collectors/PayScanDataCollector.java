/*
 * Singleton that gathers pay-scan fields (act, current page, last page, param) into one
 * ReportPayScan object. When reportServer runs, completeReport wraps the object under the "charge"
 * type. testReportData then checks it, and startTask runs only if the check passes. The object is
 * built once in the private constructor and reused, so earlier values stay until overwritten.
 */
package com.dalnorix.core.statistics.collectors;

import com.dalnorix.core.statistics.data.common.ReportCommonData;
import com.dalnorix.core.statistics.collectors.base.BaseDataCollector;
import com.dalnorix.core.statistics.data.personal.ReportPayScan;
import com.dalnorix.core.statistics.reporter.HandleReport;
import com.dalnorix.core.utils.Logger;

public class PayScanDataCollector extends BaseDataCollector {
    private String TAG = "PrevueOutDataCollector";
    private ReportPayScan report = null;

    /**
     * 用单例进行内部静态类封面
     */
    private static class PayScanDataCollectorHolder {
        /**
         * The holder's final field is created once, on the first getInstance call, through class
         * initialization.
         */
        public static final PayScanDataCollector collector = new PayScanDataCollector();

    }

    public static PayScanDataCollector getInstance() {
        return PayScanDataCollectorHolder.collector;
    }

    private PayScanDataCollector() {

        report = new ReportPayScan();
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

            // This shares the "charge" type with the PayEnterance, PayOut and PaySuccess
            // collectors.
            ReportCommonData json = completeReport(report, "charge");
            // A rejected report is logged, and nothing is uploaded.
            if (testReportData(json)) {
                Logger.i(TAG, "charge：开启数据上报任务");
                startTask();
            } else {
                Logger.i(TAG, "charge:json数据错误");
            }
        }

    }

    public void setAct(String act) {
        // The setters write straight into the shared report; null values are stored as given.
        report.setAct(act);
    }

    public void setCur_page(String cur_page) {
        report.setCur_page(cur_page);
    }

    public void setLast_page(String last_page) {
        report.setLast_page(last_page);
    }

    public void setParam(String param) {
        report.setParam(param);
    }
}
