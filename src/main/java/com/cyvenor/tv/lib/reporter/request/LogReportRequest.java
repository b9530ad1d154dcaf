/*
 * Request whose path defaults to the dispatcher report URL unless a full path is passed in. The
 * response body is ignored, because parseData returns null.
 */
package com.cyvenor.tv.lib.reporter.request;

import com.cyvenor.tv.base.network.BaseRequest;
import com.cyvenor.tv.base.network.RequestParams;
import com.cyvenor.tv.lib.reporter.constants.ReportUrls;

public class LogReportRequest extends BaseRequest {
    private String requestPath;

    public LogReportRequest(RequestParams params) {
        super(null, params);
        this.requestPath = ReportUrls.dispatcherUrl;
    }

    public LogReportRequest(String requestPath, RequestParams params) {
        // Chains to the one-argument constructor, which sets the dispatcher path, and then
        // replaces that path with the given one.
        this(params);
        this.requestPath = requestPath;
    }

    @Override
    public String getRequestPath() {
        return this.requestPath;
    }

    @Override
    public Object parseData(String data) {
        return null;
    }
}
