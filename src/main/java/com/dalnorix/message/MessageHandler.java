/*
 * Queues each report with doNotify onto one worker thread, where send picks the method and
 * address, makes the request, and logs either the status or the exception. Because the executor
 * has a single thread, sends happen one after another in call order, and a slow server holds back
 * every later report. Nothing is retried.
 */
package com.dalnorix.message;

import android.text.TextUtils;

import com.dalnorix.core.utils.Logger;
import com.dalnorix.mgtv.boss.webUrlBuilder;
import com.dalnorix.report.ReportMessage;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends the reports it is notified of, one at a time on its own thread: a GET of the address of a
 * type 1 report, else a POST of its JSON to its report address (the report server's when it names
 * none).
 */
public class MessageHandler {
    private static final String TAG = "ReportService";
    /**
     * Created when the class loads; every caller shares it and so shares the one send queue.
     */
    private static final MessageHandler instance = new MessageHandler();
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    public static MessageHandler instance() {
        return instance;
    }

    public void doNotify(final ReportMessage message) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                send(message);
            }
        });
    }

    private void send(ReportMessage message) {
        // Only report type 1 is a GET; every other type, including 0, is a POST of the ext data.
        boolean post = message.getReportType() != 1;
        // For a GET the ext data itself is the address; for a POST an empty report URL falls back
        // to the dispatcher under the API host.
        String address = !post ? String.valueOf(message.mExtData)
                : TextUtils.isEmpty(message.getReportUrl()) ? webUrlBuilder.getReportUrl() : message.getReportUrl();
        // The null check matters for a GET too: String.valueOf(null) gives the text "null", which
        // is not empty and would otherwise be tried as an address.
        if (TextUtils.isEmpty(address) || message.mExtData == null) {
            return;
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(address).openConnection();
            // Ten seconds each for connecting and reading, so one stuck send can hold the queue
            // for about twenty seconds.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            if (post) {
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/json");
                OutputStream out = conn.getOutputStream();
                out.write(String.valueOf(message.mExtData).getBytes("UTF-8"));
                out.close();
            }
            // For a GET, getResponseCode is what actually sends the request; the answer's body is
            // never read.
            Logger.i(TAG, message.getDesc() + " -> " + conn.getResponseCode());
        } catch (Exception e) {
            Logger.e(TAG, message.getDesc() + " failed: " + e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
