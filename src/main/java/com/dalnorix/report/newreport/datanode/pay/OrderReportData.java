package com.dalnorix.report.newreport.datanode.pay;

import com.dalnorix.report.newreport.FieldMapping;

/**
 * 下单上报: an order made on the cashier desk, with the purchase report's fields and the product
 * (p), its price and paid price (pp, pp_actual), the scene (expver), the pay channel (c) and the
 * order id (o).
 */
public class OrderReportData extends BuyReportData {
    @FieldMapping(optional = true)
    public String p;
    @FieldMapping(optional = true)
    public String pp;
    @FieldMapping(optional = true)
    public String pp_actual;
    @FieldMapping(optional = true)
    public String expver;
    @FieldMapping(optional = true)
    public String c;
    @FieldMapping(optional = true)
    public String o;

    public OrderReportData() {
        super("order");
    }
}
