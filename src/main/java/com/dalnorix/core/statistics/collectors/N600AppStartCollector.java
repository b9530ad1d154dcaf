/*
 * Prepares app-start reports that carry an IP address for the "/n600_a_2.php" page. FillData packs
 * the shared record with that page path. getParams repacks it and returns the page path joined to
 * the packed data.
 */
package com.dalnorix.core.statistics.collectors;

import com.dalnorix.core.statistics.collectors.base.BaseN600DataCollector;
import com.dalnorix.core.statistics.data.personal.ReportN600AppStart;

public class N600AppStartCollector extends BaseN600DataCollector {
    private ReportN600AppStart appstart = null;
    //上报页面地址
    private String urlpage = "/n600_a_2.php";

    //单例
    public static N600AppStartCollector getInstance() {
        return CollectorHolder.collector;
    }

    private N600AppStartCollector() {
        appstart = new ReportN600AppStart();
    }

    public void FillData() {
        FillDataPocket(appstart, urlpage);
    }

    /**
     * The output is "/n600_a_2.php" immediately followed by getParamData().getData(), with no
     * separator added here.
     */
    public String getParams() {
        FillDataPocket(appstart, urlpage);
        return urlpage + getParamData().getData();
    }

    public void setIp(String ip) {
        appstart.setIp(ip);
    }


    private static class CollectorHolder {
        public static final N600AppStartCollector collector = new N600AppStartCollector();
    }
}
