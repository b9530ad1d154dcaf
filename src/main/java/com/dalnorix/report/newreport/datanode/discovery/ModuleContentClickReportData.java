package com.dalnorix.report.newreport.datanode.discovery;

import com.dalnorix.report.newreport.datanode.BaseReportData;

/**
 * 发现页点击(内容): a discovery module poster clicked: act=click, bid=3.1.42.
 */
public class ModuleContentClickReportData extends BaseReportData {
    public ModuleContentClickReportData() {
        super("click", "3.1.42");
    }
}
