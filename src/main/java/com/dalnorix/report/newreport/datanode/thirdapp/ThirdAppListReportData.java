package com.dalnorix.report.newreport.datanode.thirdapp;

import com.dalnorix.report.newreport.datanode.BaseReportData;

/**
 * 第三方应用列表: the apps installed: act=appls, bid=3.9.1.
 */
public class ThirdAppListReportData extends BaseReportData {
    public ThirdAppListReportData() {
        super("appls", "3.9.1");
    }
}
