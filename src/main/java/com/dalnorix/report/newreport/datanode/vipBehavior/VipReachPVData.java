package com.dalnorix.report.newreport.datanode.vipBehavior;

import com.dalnorix.report.newreport.datanode.BaseReportData;

/**
 * VIP页面到达pv: a VIP video reached: act=ott_vipreach_pv, bid=3.1.41.
 */
public class VipReachPVData extends BaseReportData {
    public VipReachPVData() {
        super("ott_vipreach_pv", "3.1.41");
    }
}
