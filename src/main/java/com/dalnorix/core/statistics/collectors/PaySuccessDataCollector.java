/*
 * Singleton that gathers pay-success fields (act, duration, id, pay channel, type, vip id) into
 * one ReportPaySuccess object. reportServer wraps the object with completeReport under the
 * "charge" type and checks it with testReportData. It calls startTask only when the check passes.
 * The report is built once in the private constructor and reused, so fields keep their last values
 * between reports.
 */
package com.dalnorix.core.statistics.collectors;

import com.dalnorix.core.statistics.data.common.ReportCommonData;
import com.dalnorix.core.statistics.collectors.base.BaseDataCollector;
import com.dalnorix.core.statistics.data.personal.ReportPaySuccess;
import com.dalnorix.core.statistics.reporter.HandleReport;
import com.dalnorix.core.utils.Logger;

public class PaySuccessDataCollector extends BaseDataCollector {
    private String TAG = "PrevueOutDataCollector";
    private ReportPaySuccess report = null;

    /**
     * 用单例进行内部静态类封面
     */
    private static class PaySuccessDataCollectorHolder {
        /**
         * The final holder field is set once, through class initialization, the first time
         * getInstance reads it.
         */
        public static final PaySuccessDataCollector collector = new PaySuccessDataCollector();

    }

    public static PaySuccessDataCollector getInstance() {
        return PaySuccessDataCollectorHolder.collector;
    }

    private PaySuccessDataCollector() {

        report = new ReportPaySuccess();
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

            // This uses the same "charge" type as the other pay collectors.
            ReportCommonData json = completeReport(report, "charge");
            // If validation fails, the failure is only logged.
            if (testReportData(json)) {
                Logger.i(TAG, "charge：开启数据上报任务");
                startTask();
            } else {
                Logger.i(TAG, "charge:json数据错误");
            }
        }

    }

    public void setAct(String act) {
        // Each setter forwards its value to the shared report with no checks.
        report.setAct(act);
    }

    public void setDuration(String duration) {
        report.setDuration(duration);
    }

    public void setId(String id) {
        report.setId(id);
    }

    public void setPay_channel(String pay_channel) {
        report.setPay_channel(pay_channel);
    }

    public void setType(String type) {
        report.setType(type);
    }

    public void setVip_Id(String vip_Id) {
        // The method's name uses vip_Id, but it writes to the report's setVip_id.
        report.setVip_id(vip_Id);
    }
}
