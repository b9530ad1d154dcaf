package com.cyvenor.tv.lib.reporter.coreplay;

import com.cyvenor.tv.lib.reporter.HttpReporter;
import com.cyvenor.tv.lib.reporter.constants.ReportUrls;

import java.util.HashMap;

/**
 * Sends the P2P SDK's report (its parameters as they come in the player's broadcast), posted as
 * JSON like the DRM reports.
 */
public class P2pReportEvent {

    public static void dealReport(HashMap<String, String> params) {
        if (params == null) {
            return;
        }
        HttpReporter.getInstance().send(ReportUrls.dispatcherUrl, new P2pReportParams(params), true);
    }
}
