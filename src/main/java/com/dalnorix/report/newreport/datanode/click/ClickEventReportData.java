package com.dalnorix.report.newreport.datanode.click;

import com.dalnorix.report.newreport.FieldMapping;
import com.dalnorix.report.newreport.datanode.BaseReportData;

/**
 * 行为事件上报: a click on the main page's function buttons, by the button's position (pos).
 */
public class ClickEventReportData extends BaseReportData {
    private static final String BID = "3.1.46";

    @FieldMapping(optional = true)
    public String pos;

    public ClickEventReportData() {
        super("click", BID);
    }

    @Override
    public String getDesc() {
        return "行为事件";
    }
}
