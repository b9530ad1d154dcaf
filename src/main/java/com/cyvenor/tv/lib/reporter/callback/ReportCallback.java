/*
 * Receives the URL of a report through its single onReport method.
 */
package com.cyvenor.tv.lib.reporter.callback;

public interface ReportCallback {

    void onReport(String url);
}
