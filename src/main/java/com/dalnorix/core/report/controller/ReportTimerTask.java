/*
 * TimerTask that sends one report over HTTP each time it runs. run delegates to commonReport,
 * which posts to the URL chosen by the handle's report type. It skips sending when the handle has
 * no params or the device is offline. Otherwise it sends the handle's JSON as a UTF-8 multipart
 * field named data. The status code is only logged, and exceptions are caught so they do not
 * escape run.
 */
package com.dalnorix.core.report.controller;

import android.content.Context;

import com.dalnorix.core.logic.GlobalEnv;
import com.dalnorix.core.report.controller.handle.BaseReportHandle;
import com.dalnorix.core.report.controller.handle.DevicesOnLineReportHandle;
import com.dalnorix.core.report.domain.ReportUrl;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.core.utils.Tools;

import java.net.URI;
import java.nio.charset.Charset;
import java.util.TimerTask;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;

public class ReportTimerTask extends TimerTask {
    private static final String TAG = "ReportTimerTask";
    private BaseReportHandle reportHandle = null;
    private Context context = null;

    protected ReportTimerTask() {
    }

    protected ReportTimerTask(Context context, BaseReportHandle reportHandle) {
        this.reportHandle = reportHandle;
        this.context = context;
    }

    @Override
    public void run() {
        commonReport();
    }

    protected void commonReport() {
        // errorCode stays 0 unless a response arrived, so a 0 in the exception log means the
        // failure came before any status line.
        int errorCode = 0;
        try {
            if (this.reportHandle.getParams() == null) {
                return;
            }
            HttpPost httpPost = new HttpPost();
            URI uri = URI.create(ReportUrl.getReportUrl(this.reportHandle.mReportEnum));
            httpPost.setURI(uri);
            if (Tools.isOnline(this.context)) {
                // For the online-device handle, the play state is refreshed from GlobalEnv on
                // every run, so a repeating task reports the current state. The log shows vod=1
                // only when that state equals 1.
                if (reportHandle instanceof DevicesOnLineReportHandle) {
                    ((DevicesOnLineReportHandle) reportHandle).setState(GlobalEnv.getReportPlayState());
                    Logger.i(TAG, "count=1,vod=" + (GlobalEnv.getReportPlayState() == 1 ? 1 : 0));
                }
                String json = this.reportHandle.getJsonString();
                Logger.i(TAG, "commonReport() paramString:" + json);

                MultipartEntity mEntity = new MultipartEntity();
                // The JSON travels as form part "data" with an explicit UTF-8 charset; the
                // Content-Encoding header is set separately on the request.
                mEntity.addPart("data", (new StringBody(json, Charset.forName("UTF-8"))));
                httpPost.setHeader("Content-Encoding", "utf-8");
                Logger.i(TAG, "MultipartEntity ContentEncoding=" + mEntity.getContentEncoding() + ",MultipartEntity ContentType=" + mEntity.getContentType());
                httpPost.setEntity(mEntity);

                DefaultHttpClient httpClient = new DefaultHttpClient();
                try {
                    HttpResponse httpResponse = httpClient.execute(httpPost);
                    StatusLine statusLine = httpResponse.getStatusLine();
                    errorCode = statusLine.getStatusCode();
                    Logger.i(TAG, "commonReport() report ok: " + errorCode + " , url: " + ReportUrl.getReportUrl(this.reportHandle.mReportEnum));
                } finally {
                    // A new client is created on each run, and the finally block releases its
                    // connections whether execute returns or throws.
                    httpClient.getConnectionManager().shutdown();
                }
            } else {
                Logger.i(TAG, "commonReport() net not ok");
            }
        } catch (Exception e) {
            // The URL is recomputed from the report type for the log, and errorCode shows how far
            // the request got.
            Logger.e(TAG, "commonReport() report Exception: " + errorCode + " , url: " + ReportUrl.getReportUrl(this.reportHandle.mReportEnum) + ",exception:" + e.getLocalizedMessage());
        }
    }
}
