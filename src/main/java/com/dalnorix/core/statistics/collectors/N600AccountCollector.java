/*
 * Prepares account reports for the N600 endpoint. A caller sets the account id, then FillData
 * packs the shared record together with the "/n600_a_1.php" page path. getParams returns that page
 * path followed by the packed parameter string.
 */
package com.dalnorix.core.statistics.collectors;

import com.dalnorix.core.statistics.collectors.base.BaseN600DataCollector;
import com.dalnorix.core.statistics.data.personal.ReportN600Account;

public class N600AccountCollector extends BaseN600DataCollector {
    private ReportN600Account account = null;
    //上报页面地址
    private String urlpage = "/n600_a_1.php";

    //单例
    public static N600AccountCollector getInstance() {
        return N600AccountCollector.CollectorHolder.collector;
    }

    private N600AccountCollector() {
        account = new ReportN600Account();
    }

    public void FillData() {
        FillDataPocket(account, urlpage);
    }

    /**
     * Packs the record again on each call so the result reflects the latest setters, and returns
     * urlpage directly joined to getParamData().getData().
     */
    public String getParams() {
        FillDataPocket(account, urlpage);
        return urlpage + getParamData().getData();
    }

    public void setAccount_id(String account_id) {
        account.setAccount_id(account_id);
    }


    private static class CollectorHolder {
        public static final N600AccountCollector collector = new N600AccountCollector();
    }
}
