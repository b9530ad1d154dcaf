package com.dalnorix.report.newreport.datanode.discovery;

import com.dalnorix.report.newreport.datanode.BaseReportData;

/**
 * 推荐页短视频: a recommended short video clicked, shown, played, played to its end or refreshed (its act), bid=3.1.43.
 */
public class ModuleRecomShortBaseReportData extends BaseReportData {
    public ModuleRecomShortBaseReportData(String act) {
        super(act, "3.1.43");
    }
}
