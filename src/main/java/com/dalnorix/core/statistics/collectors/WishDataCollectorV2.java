/*
 * Collects one wish-list statistics record in a shared ReportWishV2 and sends it through the
 * inherited JSON reporting path. The setters write straight into the report, and the type goes in
 * through settype. act is stored on the collector and combined with the report in reportServer.
 * There, the completed data must pass testReportData before startTask is called. As a singleton,
 * the collector gives every caller the same report and act.
 */
package com.dalnorix.core.statistics.collectors;

import com.dalnorix.core.statistics.collectors.base.BaseDataCollectorJsonV2;
import com.dalnorix.core.statistics.data.personal.ReportWishV2;
import com.dalnorix.core.statistics.reporter.HandleReport;
import com.dalnorix.core.utils.Logger;

public class WishDataCollectorV2 extends BaseDataCollectorJsonV2 {

    /**
     * Passed to completeReport when reporting. clean does not reset it, so it carries over until
     * setAct is called again.
     */
    String act = "";
    private String TAG = "MusicLikeDataCollector";

    /**
     * Assigned once in the constructor and never nulled, so it is available to every setter.
     */
    private ReportWishV2 report = null;

    private WishDataCollectorV2() {
        report = new ReportWishV2();
    }

    /**
     * 获取单例
     */
    public static WishDataCollectorV2 getInstance() {
        return MusicLikeDataCollectorV2Holder.collector;
    }

    public void setAct(String act){
        this.act = act;
    }


    public void setBid(String bid) {
        report.setBid(bid);
    }

    /**
     * Writes the value into the report's type field through setType.
     */
    public void settype(String type) {
        report.setType(type);
    }

    public void setDuration(String duration) {
        report.setDuration(duration);
    }

    public void setKw(String kw) {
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

    public void setPage(String page) {
        report.setPage(page);
    }

    public void setPlid(String plid) {
        report.setPlid(plid);
    }


    public void setOvid(String ovid) {
        report.setOvid(ovid);
    }

    public void setPos(String pos) {
        report.setPos(pos);
    }

    public void setPtime(String ptime) {
        report.setPtime(ptime);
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
        // The third argument is always an empty string. When testReportData fails, startTask is
        // skipped and only a log line records it.
        if (testReportData(completeReport(report,act,""))) {
            Logger.i(TAG, "like：开启数据上报任务");
            startTask();
        } else {
            Logger.i(TAG, "like:json数据错误");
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
        // Clears the report's fields but keeps act. Because the report is shared, values from one
        // wish event would otherwise remain for the next.
        report.clean();
    }

    private static class MusicLikeDataCollectorV2Holder {

        /**
         * Created on the first getInstance call, when the holder class initializes. That
         * initialization happens once, giving a single lazily built instance.
         */
        public static final WishDataCollectorV2 collector = new WishDataCollectorV2();
    }
}
