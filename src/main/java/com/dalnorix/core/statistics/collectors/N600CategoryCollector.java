/*
 * Prepares category browsing reports for the "/n600_a_6.php" page. Callers set a category,
 * package, video id and video type on one shared record, and FillData packs it for that page.
 * getParams repacks it and returns the page path followed by the packed data.
 */
package com.dalnorix.core.statistics.collectors;

import com.dalnorix.core.statistics.collectors.base.BaseN600DataCollector;
import com.dalnorix.core.statistics.data.personal.ReportN600Category;

public class N600CategoryCollector extends BaseN600DataCollector {
    /**
     * Created once and reused, so this class never clears a field between reports and any field
     * not set again keeps its old value.
     */
    private ReportN600Category category = null;
    //上报页面地址
    private String urlpage = "/n600_a_6.php";

    //单例
    public static N600CategoryCollector getInstance() {
        return CollectorHolder.collector;
    }

    private N600CategoryCollector() {
        category = new ReportN600Category();
    }

    public void FillData() {
        FillDataPocket(category, urlpage);
    }

    /**
     * Packs the record again so the returned text includes the latest setter values, then prepends
     * urlpage.
     */
    public String getParams() {
        FillDataPocket(category, urlpage);
        return urlpage + getParamData().getData();
    }

    public void setCategory_id(String category_id) {
        category.setCategory_id(category_id);
    }

    public void setPackage_id(String package_id) {
        category.setPackage_id(package_id);
    }

    public void setVideo_id(String video_id) {
        category.setVideo_id(video_id);
    }

    public void setVideo_type(String video_type) {
        category.setVideo_type(video_type);
    }


    private static class CollectorHolder {
        public static final N600CategoryCollector collector = new N600CategoryCollector();
    }
}
