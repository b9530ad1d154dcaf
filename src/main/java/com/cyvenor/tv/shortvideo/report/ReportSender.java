/*
 * Funnels report payloads into one of two HTTP paths: payloads of type BaseCommonReport go through
 * HttpReporter, and any other RequestParams is wrapped in a LogReportRequest. One lazily created
 * instance serves all callers.
 */
package com.cyvenor.tv.shortvideo.report;

import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.network.NetWorkTask;
import com.cyvenor.tv.base.network.RequestParams;
import com.cyvenor.tv.lib.reporter.HttpReporter;
import com.cyvenor.tv.lib.reporter.event.BaseCommonReport;
import com.cyvenor.tv.lib.reporter.request.LogReportRequest;

public class ReportSender {
    private static ReportSender instance;

    private ReportSender() {
    }

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized ReportSender getInstance() {
        if (instance == null) {
            instance = new ReportSender();
        }
        return instance;
    }

    public void send(String url, RequestParams params) {
        send(url, params, true);
    }

    public void send(String url, RequestParams params, boolean isPost) {
        // An empty URL or null params drops the report without sending anything.
        if (StringUtils2.isStringEmpty(url) || params == null) {
            return;
        }
        if (params instanceof BaseCommonReport) {
            if (isPost) {
                HttpReporter.getInstance().send(url, (BaseCommonReport) params, true);
            } else {
                HttpReporter.getInstance().get(url, (BaseCommonReport) params);
            }
        } else {
            // isPost picks POST or GET on this path as well.
            new LogReportRequest(url, params).execute(isPost ? NetWorkTask.RequestMethod.POST : NetWorkTask.RequestMethod.GET, false);
        }
    }
}
