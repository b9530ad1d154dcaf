/*
 * Builds one QR-code load statistics record in a shared ReportPayV2 and sends it through the
 * inherited JSON reporting path. Setters write their values directly into the report, and act is
 * held separately. reportServer completes the report with act, validates the result and only then
 * starts the task. A single instance means all callers write into the same record.
 */
package com.dalnorix.core.statistics.collectors;

import com.dalnorix.core.statistics.collectors.base.BaseDataCollectorJsonV2;
import com.dalnorix.core.statistics.data.personal.ReportPayV2;
import com.dalnorix.core.statistics.reporter.HandleReport;
import com.dalnorix.core.utils.Logger;

/**
 * 二维码加载统计
 */

public class QRLoadDataCollectorV2 extends BaseDataCollectorJsonV2 {

    /**
     * Joined with the report in reportServer. clean does not reset it, so it keeps its value
     * between events.
     */
    String act = "";
    private String TAG = "SearchEntranceDataCollector";

    /**
     * Set once in the constructor and never nulled, so it is always present for the setters.
     */
    private ReportPayV2 report = null;

    private QRLoadDataCollectorV2() {
        report = new ReportPayV2();
    }

    /**
     * 获取单例
     */
    public static QRLoadDataCollectorV2 getInstance() {
        return PayActionDataCollectorHolder.collector;
    }

    public void setAct(String act){
        this.act = act;
    }


    public void setBid(String bid) {
        report.setBid(bid);
    }

    public void setType(String type) {
        report.setType(type);
    }

    public void setOplid(String oplid) {
        report.setOplid(oplid);
    }

    public void setBg_uuid(String bg_uuid) {
        report.setBg_uuid(bg_uuid);
    }

    public void setCpage(String cpage) {
        report.setCpage(cpage);
    }

    public void setDuration(String duration) {
        report.setDuration(duration);
    }

    public void setLpage(String lpage) {
        report.setLpage(lpage);
    }

    public void setSoplid(String soplid) {
        report.setSoplid(soplid);
    }

    public void setParam(String param) {
        report.setParam(param);
    }

    public void setPch(String pch) {
        report.setPch(pch);
    }

    public void setPlid(String plid) {
        report.setPlid(plid);
    }

    public void setSuccess(String success) {
        report.setSuccess(success);
    }

    public void setVipid(String vipid) {
        report.setVipid(vipid);
    }

    /**
     * 上报服务端
     */
    @Override
    public void reportServer() {
        if (report == null) {
            Logger.e(TAG, "上报数据为空");
            return;
        }
        // The third argument is fixed to an empty string. If testReportData rejects the data,
        // startTask is skipped and only a log line is written.
        if (testReportData(completeReport(report,act,""))) {
            Logger.i(TAG, "search：开启数据上报任务");
            startTask();
        } else {
            Logger.i(TAG, "search:json数据错误");
        }
    }

    @Override
    public HandleReport getHandleReport() {
        return null;
    }


    /**
     * 清除
     */
    public void clean() {
        // Resets the report but leaves act. The shared report would otherwise carry this load
        // event's fields forward.
        report.clean();
    }

    private static class PayActionDataCollectorHolder {

        /**
         * Created lazily when getInstance first touches the holder class. Class initialization
         * guarantees it is built once.
         */
        public static final QRLoadDataCollectorV2 collector = new QRLoadDataCollectorV2();
    }
}
