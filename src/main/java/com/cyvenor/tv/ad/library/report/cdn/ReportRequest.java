/*
 * Sends one report URL as a request on the report queue and hands back the answer body as its
 * result. The constructor stores the URL, getRequestPath returns that URL whole, and execute sets
 * the method and gives the request to a new ReportNetWorkVolleyImpl.
 */
package com.cyvenor.tv.ad.library.report.cdn;

import com.cyvenor.tv.ad.library.network.basehttp.MgtvAbstractRequest;
import com.cyvenor.tv.ad.library.network.basehttp.MgtvBaseParameter;
import com.cyvenor.tv.ad.library.network.basehttp.ReportNetWorkVolleyImpl;
import com.cyvenor.tv.ad.library.network.basehttp.TaskCallback;

/**
 * A report sent as a GET to a report URL, on the report queue.
 */
public class ReportRequest extends MgtvAbstractRequest<String> {
    private final String url;

    public ReportRequest(String url, TaskCallback<String> callback, MgtvBaseParameter parameter) {
        super(callback, parameter);
        this.url = url;
    }

    @Override
    public void execute() {
        // The method is set on every call to execute, not in the constructor, so the request
        // always goes out as the GET the class comment names.
        mRequestMethod = 0;
        new ReportNetWorkVolleyImpl().execute(this);
    }

    @Override
    public String getRequestPath() {
        return url;
    }

    @Override
    public String parseData(String data) {
        // The body is returned unchanged because a report needs no parsed answer.
        return data;
    }
}
