/*
 * Carries no fields of its own; the constructor alone fixes the act and bid that each instance
 * reports with.
 */
package com.dalnorix.report.newreport.datanode.login.click;

import com.dalnorix.report.newreport.datanode.BaseReportData;

/**
 * Sign-in QR code drawn: act=renderqrcode, bid=3.1.45.
 */
public class RenderQRcodeReportData extends BaseReportData {
    public RenderQRcodeReportData() {
        super("renderqrcode", "3.1.45");
    }
}
