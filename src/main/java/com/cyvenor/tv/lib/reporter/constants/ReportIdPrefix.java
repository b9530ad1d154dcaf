/*
 * Prepends a fixed five-digit code, one for main reports and another for sub reports, to a micro
 * report id.
 */
package com.cyvenor.tv.lib.reporter.constants;

public class ReportIdPrefix {

    public static String prefixForMain(String MicroReportId) {
        return "10316" + MicroReportId;
    }

    public static String prefixForSub(String MicroReportId) {
        return "10416" + MicroReportId;
    }
}
