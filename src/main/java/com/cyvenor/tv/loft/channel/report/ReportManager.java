/*
 * Sends a report to a URL and picks the transport by the type of params. BaseCommonReport objects
 * go through HttpReporter, and any other RequestParams through a new LogReportRequest. needPost
 * chooses POST or GET on both paths.
 */
package com.cyvenor.tv.loft.channel.report;

import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.network.NetWorkTask;
import com.cyvenor.tv.base.network.RequestParams;
import com.cyvenor.tv.lib.reporter.HttpReporter;
import com.cyvenor.tv.lib.reporter.event.BaseCommonReport;
import com.cyvenor.tv.lib.reporter.request.LogReportRequest;

/**
 * 其他埋点通道
 */
public class ReportManager {
    public static ReportManager instance;

    private ReportManager() {

    }

    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized ReportManager getInstance() {
        if (instance == null) {
            instance = new ReportManager();
        }
        return instance;
    }


    /**
     * Defaults to POST.
     */
    public void report(String url, RequestParams params) {
        report(url, params, true);
    }
    /**
     * 实际的上报动作
     *
     * @param url     地址
     * @param params  参数
     * @param needPost 是否post
     */
    public void report(String url, RequestParams params, boolean needPost) {
        // An empty URL or null params sends nothing.
        if (StringUtils2.isEmpty(url) || params == null) {
            return;
        }
        // HttpReporter.send is used for POST and HttpReporter.get for GET.
        if (params instanceof BaseCommonReport) {
            BaseCommonReport report = (BaseCommonReport) params;
            if (needPost) {
                HttpReporter.getInstance().send(url, report, true);
            } else {
                HttpReporter.getInstance().get(url, report);
            }
        } else {
            // A fresh LogReportRequest is created for each call, with the HTTP method mapped from
            // needPost.
            new LogReportRequest(url, params).execute(needPost ? NetWorkTask.RequestMethod.POST
                    : NetWorkTask.RequestMethod.GET, false);
        }
    }
}
