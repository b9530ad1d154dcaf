package com.dalnorix.report.newreport.action;

import com.dalnorix.report.newreport.datanode.BaseReportData;

/**
 * 酷喵展示/点击: a Kumiao channel poster shown or clicked (its act), bid=3.1.44.
 */
public class KumiaoReportData extends BaseReportData {
    public KumiaoReportData(String act) {
        super(act, "3.1.44");
    }
}
