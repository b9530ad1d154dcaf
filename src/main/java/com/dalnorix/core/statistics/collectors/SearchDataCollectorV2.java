/*
 * Builds a search statistics record in one shared ReportSearchV2 and reports it through the
 * inherited JSON path. Each setter writes its value into the report, and the keyword goes in
 * through setkw. act is held on the collector and joined with the report only in reportServer.
 * There, completeReport's output must pass testReportData before startTask runs. One instance
 * serves all callers, so they share the report and act.
 */
package com.dalnorix.core.statistics.collectors;

import com.dalnorix.core.statistics.collectors.base.BaseDataCollectorJsonV2;
import com.dalnorix.core.statistics.data.personal.ReportSearchV2;
import com.dalnorix.core.statistics.reporter.HandleReport;
import com.dalnorix.core.utils.Logger;

/**
 * 搜索统计
 */

public class SearchDataCollectorV2 extends BaseDataCollectorJsonV2 {

    /**
     * Handed to completeReport with the report. clean does not reset it, so the last act persists
     * across searches.
     */
    String act = "";
    private String TAG = "SearchEntranceDataCollector";

    /**
     * Created in the constructor and never reassigned, so the setters can use it without checks.
     */
    private ReportSearchV2 report = null;

    private SearchDataCollectorV2() {
        report = new ReportSearchV2();
    }

    /**
     * 获取单例
     */
    public static SearchDataCollectorV2 getInstance() {
        return SearchRecommendDataCollectorHolder.collector;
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

    public void setDuration(String duration) {
        report.setDuration(duration);
    }

    /**
     * Stores the keyword in the report's kw field through setKw.
     */
    public void setkw(String kw) {
        report.setKw(kw);
    }

    public void setLimit(String limit) {
        report.setLimit(limit);
    }

    public void setOpenid(String openid) {
        report.setOpenid(openid);
    }

    public void setOplid(String oplid) {
        report.setOplid(oplid);
    }

    public void setOvid(String ovid) {
        report.setOvid(ovid);
    }

    public void setPage(String page) {
        report.setPage(page);
    }

    public void setPlid(String plid) {
        report.setPlid(plid);
    }

    public void setPtime(String ptime) {
        report.setPtime(ptime);
    }

    public void setPos(String pos) {
        report.setPos(pos);
    }

    public void setSepid(String sepid) {
        report.setSepid(sepid);
    }

    public void setSoplid(String soplid) {
        report.setSoplid(soplid);
    }

    public void setSovid(String sovid) {
        report.setSovid(sovid);
    }

    public void setSrcid(String srcid) {
        report.setSrcid(srcid);
    }

    public void setTag(String tag) {
        report.setTag(tag);
    }

    public void setVid(String vid) {
        report.setVid(vid);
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
        // The third argument is always an empty string here. If validation fails, nothing is
        // uploaded and the event is only logged.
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
        // Resets only the report, not act. The shared report would otherwise keep one search's
        // keyword and paging values for the next.
        report.clean();
    }

    private static class SearchRecommendDataCollectorHolder {

        /**
         * Initialized when getInstance first loads the holder class. The JVM guarantees that
         * initialization runs once, so the instance is created lazily and only once.
         */
        public static final SearchDataCollectorV2 collector = new SearchDataCollectorV2();
    }
}
