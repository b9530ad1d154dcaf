/*
 * Collects the fields of a video playback event into one shared ReportVideoCommonDataV2 and
 * reports it through the inherited JSON path. Most setters write straight into the report, while
 * act and ra are kept on the collector and only joined with the report in reportServer. There,
 * completeReport receives both act and ra. The result must pass testReportData before startTask is
 * called. One instance serves all callers, so the report, act and ra are shared until clean resets
 * the report.
 */
package com.dalnorix.core.statistics.collectors;

import com.dalnorix.core.statistics.collectors.base.BaseDataCollectorJsonV2;
import com.dalnorix.core.statistics.data.common.ReportVideoCommonDataV2;
import com.dalnorix.core.statistics.reporter.HandleReport;
import com.dalnorix.core.utils.Logger;

public class PlayVideoMdEventDataCollector extends BaseDataCollectorJsonV2 {

    /**
     * act and ra are both passed to completeReport. clean resets neither, so each keeps its last
     * value until its setter is called again.
     */
    String act = "";
    String ra = "";
    private String TAG = "PlayVideoMdEventDataCollector";

    /**
     * Built in the constructor and not reassigned, so it is non-null whenever the setters or
     * reportServer run.
     */
    private ReportVideoCommonDataV2 report = null;

    private PlayVideoMdEventDataCollector() {
        report = new ReportVideoCommonDataV2();
    }

    /**
     * 获取单例
     */
    public static PlayVideoMdEventDataCollector getInstance() {
        return PlayVideoMdEventDataCollectorHolder.collector;
    }

    public void setAp(String ap) {
        report.setAp(ap);
    }

    public void setBg_uuid(String bg_uuid) {
        report.setBg_uuid(bg_uuid);
    }

    public void setBid(String bid) {
        report.setBid(bid);
    }

    public void setCid(String cid) {
        report.setCid(cid);
    }

    /**
     * Reads back from the report whatever value setCt last stored, or the value clean left behind.
     */
    public String getCt() {
        return report.getCt();
    }

    public void setCt(String ct) {
        report.setCt(ct);
    }

    public void setDef(String def) {
        report.setDef(def);
    }

    /**
     * Returns the report's current et value, as set through setEt.
     */
    public String getEt() {
        return report.getEt();
    }

    public void setEt(String mEt) {
        report.setEt(mEt);
    }

    public void setIdx(String idx) {
        report.setIdx(idx);
    }

    public void setIsrc(String isrc) {
        report.setIsrc(isrc);
    }

    public void setIstry(String istry) {
        report.setIstry(istry);
    }

    public void setOplid(String oplid) {
        report.setOplid(oplid);
    }

    public void setOvid(String ovid) {
        report.setOvid(ovid);
    }

    public void setPay(String pay) {
        report.setPay(pay);
    }

    public void setPlid(String plid) {
        report.setPlid(plid);
    }

    public void setPt(String pt) {
        report.setPt(pt);
    }

    public void setPurl(String purl) {
        report.setPurl(purl);
    }

    public void setPver(String pver) {
        report.setPver(pver);
    }

    public void setRcsrc(String rcsrc) {
        report.setRcsrc(rcsrc);
    }

    public void setRef(String ref) {
        report.setRef(ref);
    }

    public void setSoplid(String soplid) {
        report.setSoplid(soplid);
    }

    public void setSovid(String sovid) {
        report.setSovid(sovid);
    }

    public void setTd(String td) {
        report.setTd(td);
    }

    public void setTid(String tid) {
        report.setTid(tid);
    }

    public void setUrl(String url) {
        report.setUrl(url);
    }

    public void setVid(String vid) {
        report.setVid(vid);
    }

    public void setAct(String act){
        this.act = act;
    }

    public void setRa(String ra){
        this.ra = ra;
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
        // Unlike the pay and search collectors, this one sends ra as the third argument instead of
        // an empty string. When testReportData fails, no task is started and the event is only
        // logged.
        if (testReportData(completeReport(report,act,ra))) {
            Logger.i(TAG, "entrance：开启数据上报任务");
            startTask();
        }else{
            Logger.i(TAG,"entrance:json数据错误不上报");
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
        // Only the report is reset; act and ra remain. Because the report is shared, skipping this
        // would leave one event's fields in the next.
        report.clean();
    }

    private static class PlayVideoMdEventDataCollectorHolder {

        /**
         * The holder class is initialized on the first getInstance call, so the collector is
         * created lazily and only once.
         */
        public static final PlayVideoMdEventDataCollector collector = new PlayVideoMdEventDataCollector();
    }
}
