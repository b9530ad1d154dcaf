package com.dalnorix.report.newreport.datanode.pay;

import com.dalnorix.report.newreport.FieldMapping;
import com.dalnorix.report.newreport.datanode.BaseReportData;

/**
 * 购买上报: a purchase started from a page (where: clocation, ftype), for a user (unid, vipid).
 */
public class BuyReportData extends BaseReportData {
    private static final String BID = "3.1.20";

    @FieldMapping(optional = true)
    public String clocation;
    @FieldMapping(optional = true)
    public String ftype;
    @FieldMapping(optional = true)
    public String unid;
    @FieldMapping(optional = true)
    public String vipid;

    public BuyReportData() {
        this("buy");
    }

    protected BuyReportData(String act) {
        super(act, BID);
    }

    @Override
    public String getDesc() {
        return "购买上报(" + act + ")";
    }
}
