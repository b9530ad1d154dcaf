package com.dalnorix.report.newreport.datanode.discovery;

import com.dalnorix.report.newreport.datanode.BaseReportData;

/**
 * 发现页展示(内容): a discovery module poster shown: act=show, bid=3.1.42.
 */
public class ModuleContentShowReportData extends BaseReportData {
    public ModuleContentShowReportData() {
        super("show", "3.1.42");
    }
}
