/*
 * Prepares ad reports with an advert id, an event and a position for the "/n600_a_1.php" page, the
 * same page path the account collector uses. FillData packs the shared record. getParams repacks
 * it and returns only the packed data, without the page path in front.
 */
package com.dalnorix.core.statistics.collectors;

import com.dalnorix.core.statistics.collectors.base.BaseN600DataCollector;
import com.dalnorix.core.statistics.data.personal.ReportN600Ad;

public class N600AdCollector extends BaseN600DataCollector {
    private ReportN600Ad ad = null;
    //上报页面地址
    private String urlpage = "/n600_a_1.php";

    //单例
    public static N600AdCollector getInstance() {
        return N600AdCollector.CollectorHolder.collector;
    }

    private N600AdCollector() {
        ad = new ReportN600Ad();
    }

    public void FillData() {
        FillDataPocket(ad, urlpage);
    }

    /**
     * Repacks on every call and then returns just getParamData().getData(), with no urlpage
     * prefix.
     */
    public String getParams() {
        FillDataPocket(ad, urlpage);
        return getParamData().getData();
    }

    public void setAdvert_id(String advert_id) {
        ad.setAdvert_id(advert_id);
    }

    public void setEvent(String event) {
        ad.setEvent(event);
    }

    public void setPos(String pos) {
        ad.setPos(pos);
    }


    private static class CollectorHolder {
        public static final N600AdCollector collector = new N600AdCollector();
    }
}
