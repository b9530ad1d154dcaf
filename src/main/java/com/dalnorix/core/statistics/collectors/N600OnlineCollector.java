/*
 * Prepares online play-state reports for the "/n600_a_3.php" page. FillData packs the shared
 * record for that page. getParams repacks it and returns only the packed data, without the page
 * path that some other N600 collectors put in front.
 */
package com.dalnorix.core.statistics.collectors;

import com.dalnorix.core.statistics.collectors.base.BaseN600DataCollector;
import com.dalnorix.core.statistics.data.personal.ReportN600Online;

public class N600OnlineCollector extends BaseN600DataCollector {
    private ReportN600Online online = null;
    //上报页面地址
    private String urlpage = "/n600_a_3.php";

    //单例
    public static N600OnlineCollector getInstance() {
        return CollectorHolder.collector;
    }

    private N600OnlineCollector() {
        online = new ReportN600Online();
    }

    public void FillData() {
        FillDataPocket(online, urlpage);
    }

    /**
     * Packs the record again and returns getParamData().getData() alone, with no urlpage prefix.
     */
    public String getParams() {
        FillDataPocket(online, urlpage);
        return getParamData().getData();
    }

    public void setPlay_state(String play_state) {
        online.setPlay_state(play_state);
    }


    private static class CollectorHolder {
        public static final N600OnlineCollector collector = new N600OnlineCollector();
    }
}
