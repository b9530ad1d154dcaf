package com.dalnorix.report.newreport.datanode.pay;

/**
 * 兑换上报: a video exchanged for a coupon, with the purchase report's fields.
 */
public class ExchangeReportData extends BuyReportData {
    public ExchangeReportData() {
        super("exchange");
    }
}
