package com.dalnorix.report.newreport.datanode.vipBehavior;

import com.dalnorix.report.newreport.datanode.BaseReportData;

/**
 * VIP点击pv: a VIP entry clicked: act=ott_viptouch_pv, bid=3.1.41.
 */
public class VipTouchPVData extends BaseReportData {
    public VipTouchPVData() {
        super("ott_viptouch_pv", "3.1.41");
    }
}
