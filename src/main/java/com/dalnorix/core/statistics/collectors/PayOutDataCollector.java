/*
 * Singleton that gathers pay-out fields (act, duration, is_success) into one ReportOutPay object.
 * reportServer wraps it with completeReport under the "charge" type, checks it with
 * testReportData, and starts the upload task only when the check passes. The report is made in the
 * private constructor and reused across reports, so fields not set again keep their old values.
 */
package com.dalnorix.core.statistics.collectors;

import com.dalnorix.core.statistics.data.common.ReportCommonData;
import com.dalnorix.core.statistics.collectors.base.BaseDataCollector;
import com.dalnorix.core.statistics.data.personal.ReportOutPay;
import com.dalnorix.core.statistics.reporter.HandleReport;
import com.dalnorix.core.utils.Logger;

public class PayOutDataCollector extends BaseDataCollector {
    private String TAG = "PrevueOutDataCollector";
    private ReportOutPay report = null;

    /**
     * 用单例进行内部静态类封面
     */
    private static class PayOutDataCollectorHolder {
        /**
         * The holder's final field is set once, through class initialization, on the first call to
         * getInstance.
         */
        public static final PayOutDataCollector collector = new PayOutDataCollector();

    }

    public static PayOutDataCollector getInstance() {
        return PayOutDataCollectorHolder.collector;
    }

    private PayOutDataCollector() {

        report = new ReportOutPay();
    }

    @Override
    public HandleReport getHandleReport() {
        // This collector supplies no HandleReport.
        return null;
    }

    @Override
    public void reportServer() {
        if (report == null) {
            Logger.e(TAG, "上报数据为空");
        } else {

            // This uses the same "charge" type as the other pay collectors in this package.
            ReportCommonData json = completeReport(report, "charge");
            // When validation fails, the failure is logged and no task starts.
            if (testReportData(json)) {
                Logger.i(TAG, "charge：开启数据上报任务");
                startTask();
            } else {
                Logger.i(TAG, "charge:json数据错误");
            }
        }

    }

    public void setAct(String act) {
        // Each setter passes its value straight to the shared report object.
        report.setAct(act);
    }

    public void setDuration(String duration) {
        report.setDuration(duration);
    }

    public void setIs_success(String is_success) {
        report.setIs_success(is_success);
    }
}
