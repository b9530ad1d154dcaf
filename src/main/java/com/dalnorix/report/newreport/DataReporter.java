/*
 * Queues each report onto one shared background thread. There, send builds a request from the
 * report's address, method and fields, and passes the response status to the callback. encode
 * turns the field map into a UTF-8 form string, which send appends to the address for a GET or
 * writes as the POST body.
 */
package com.dalnorix.report.newreport;

import android.text.TextUtils;

import com.dalnorix.core.utils.Logger;
import com.dalnorix.report.newreport.datanode.ReportableData;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends one report: its fields go to its report address, as the query of a GET or the form body
 * of a POST, on a background thread; the callback learns whether the server took it (2xx).
 */
public class DataReporter {
    private static final String TAG = "DataReporter";
    private static final int TIMEOUT_MS = 10000;
    /**
     * One worker thread, so reports go out one at a time in the order they were queued, and every
     * callback runs on that thread.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public static void reportData(final ReportableData data, final ReportCallback callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                send(data, callback);
            }
        });
    }

    private static void send(ReportableData data, ReportCallback callback) {
        String address = data.getReportUrl();
        // A report with no address fails with code -1 before any connection is opened.
        if (TextUtils.isEmpty(address)) {
            callback.onFail(data, -1, "no report url");
            return;
        }
        HttpURLConnection conn = null;
        try {
            String form = encode(data.getReportData());
            boolean post = data.getReportMethod() == ReportMethod.POST;
            // For a GET, address r?a=1 and form b=2 give r?a=1&b=2, and r with b=2 gives r?b=2; a
            // POST, or a GET with no fields, keeps the address unchanged.
            String url = post || form.isEmpty() ? address : address + (address.contains("?") ? "&" : "?") + form;
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            if (post) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                OutputStream out = conn.getOutputStream();
                out.write(form.getBytes("UTF-8"));
                out.close();
            }
            int code = conn.getResponseCode();
            if (code >= 200 && code < 300) {
                callback.onSuccess(data);
            } else {
                callback.onFail(data, code, conn.getResponseMessage());
            }
        } catch (Exception e) {
            Logger.w(TAG, "report " + data.getDesc() + " failed: " + e);
            callback.onFail(data, -1, String.valueOf(e.getMessage()));
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static String encode(Map<String, String> fields) throws java.io.UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : fields.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            // Pairs follow the map's iteration order; keys and values are encoded separately, so
            // an '&' or '=' inside them cannot split a pair.
            sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
        }
        return sb.toString();
    }
}
