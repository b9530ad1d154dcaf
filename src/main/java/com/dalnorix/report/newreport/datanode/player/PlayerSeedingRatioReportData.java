package com.dalnorix.report.newreport.datanode.player;

import com.dalnorix.report.newreport.FieldMapping;
import com.dalnorix.report.newreport.datanode.BaseReportData;

/**
 * A play asked to start (its play id suuid), against which the plays started are counted: act=startplay, bid=3.1.1.
 */
public class PlayerSeedingRatioReportData extends BaseReportData {
    @FieldMapping
    public String suuid;

    public PlayerSeedingRatioReportData() {
        super("startplay", "3.1.1");
    }
}
