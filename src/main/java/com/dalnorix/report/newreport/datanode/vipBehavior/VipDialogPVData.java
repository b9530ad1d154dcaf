package com.dalnorix.report.newreport.datanode.vipBehavior;

import com.dalnorix.report.newreport.datanode.BaseReportData;

/**
 * vipDialogPV: a VIP dialog shown: act=ott_vipdialog_pv, bid=3.1.41.
 */
public class VipDialogPVData extends BaseReportData {
    public VipDialogPVData() {
        super("ott_vipdialog_pv", "3.1.41");
    }
}
