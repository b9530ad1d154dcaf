/*
 * Sends report parameters to a url. The two-argument report uses GET; the three-argument one
 * either POSTs a JSON body through JsonPoster or sends the parameters by POST. One lazily created
 * shared instance serves all callers.
 */
package com.cyvenor.tv.loft.live.report;

import com.cyvenor.tv.base.network.NetWorkTask;
import com.cyvenor.tv.base.network.RequestParams;
import com.cyvenor.tv.lib.reporter.JsonPoster;
import com.cyvenor.tv.lib.reporter.request.LogReportRequest;

/**
 * Sends the live player's reports: player reports as GET requests, event and CDN reports as POSTs
 * (a JSON body when asked).
 */
public class SysPlayerCore {
    private static SysPlayerCore instance;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized SysPlayerCore getInstance() {
        if (instance == null) {
            instance = new SysPlayerCore();
        }
        return instance;
    }

    public void report(String url, RequestParams report) {
        send(url, report, NetWorkTask.RequestMethod.GET);
    }

    public void report(String url, RequestParams report, boolean json) {
        if (json) {
            JsonPoster.postJson(url, report);
        } else {
            send(url, report, NetWorkTask.RequestMethod.POST);
        }
    }

    private void send(String url, RequestParams report, NetWorkTask.RequestMethod method) {
        // A null or empty url, or a null report, is dropped silently. The JSON path does not go
        // through this check.
        if (url == null || url.length() == 0 || report == null) {
            return;
        }
        new LogReportRequest(url, report).execute(method, false);
    }
}
