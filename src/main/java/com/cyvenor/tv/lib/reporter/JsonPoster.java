/*
 * Sends a parameter map as a JSON body in an HTTP POST without waiting for the outcome. Each
 * postJson overload checks its arguments on the caller's thread. It then schedules a background
 * task that serializes the parameters with fastjson and calls doPost. doPost opens the connection,
 * writes the bytes, reads the status code only to log it, and then closes the stream and the
 * connection. Nothing is returned to the caller; failures are only logged or printed.
 */
package com.cyvenor.tv.lib.reporter;

import com.alibaba.fastjson.JSON;
import com.cyvenor.tv.base.core.IoUtils;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.ThreadUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.base.network.RequestParams;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

/**
 * <b>功能描述：</b>提交json<br>
 */
public class JsonPoster {
    /**
     * 提交json
     */
    public static void postJson(final String url, final RequestParams params) {
        // An empty url or null params is rejected before any background work is scheduled, so
        // nothing is sent.
        if (StringUtils2.isEmpty(url) || params == null) {
            Logger.error("ReportJsonHttpUtil", "doPost url or parameter is null");
            return;
        }

        ThreadUtils2.runOnBackgroundThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Serialization sits inside the same try as the post, so if combineParams or
                    // toJSONString throws, the stack trace is printed and no request is made.
                    String json = JSON.toJSONString(params.combineParams());
                    doPost(url, json);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 提交json
     */
    public static void postJson(final String url, final HashMap<String, Object> params) {
        if (StringUtils2.isEmpty(url) || params == null) {
            Logger.error("ReportJsonHttpUtil", "doPost url or parameter is null");
            return;
        }

        ThreadUtils2.runOnBackgroundThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The map is read when the task runs, not when postJson is called, so changes
                    // made to it in between are part of the body.
                    String json = JSON.toJSONString(params);
                    doPost(url, json);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Blocks the calling thread for the whole exchange, which is why both public overloads call it
     * only from a background task.
     */
    private static void doPost(String url, String json) {
        if (StringUtils2.isEmpty(url) || StringUtils2.isEmpty(json)) {
            Logger.error("ReportJsonHttpUtil", "doPost url or json is null");
            return;
        }

        HttpURLConnection conn = null;
        OutputStream output = null;

        try {
            URL urlInfo = new URL(url);
            conn = (HttpURLConnection) urlInfo.openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            // 5 * 1000 ms gives 5 seconds each for connecting and for reading, which bounds how
            // long one stalled post holds the background thread.
            conn.setConnectTimeout(5 * 1000);
            conn.setReadTimeout(5 * 1000);

            conn.setRequestProperty("Connection", "Keep-Alive");// 维持长连接
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            conn.setRequestProperty("accept", "application/json");

            if (!StringUtils2.isEmpty(json)) {
                byte[] outputBytes = json.getBytes();
                // Content-Length is taken from the encoded byte array, not the string length, so
                // it matches exactly what is written.
                conn.setRequestProperty("Content-Length", String.valueOf(outputBytes.length));
                output = conn.getOutputStream();
                output.write(outputBytes);
                // 若能正常返回，我们可以得到服务器端返回的状态码响应代码
                output.flush();
            }
            // Reading the response code completes the request. The status is only logged; no code
            // is treated as a failure.
            final int status = conn.getResponseCode();
            Logger.info("ReportJsonHttpUtil", "doPost url:" + url + "   statusCode:" + status + "   json:" + json);
        } catch (Exception e) {
            Logger.error("ReportJsonHttpUtil", e.getMessage());
        } finally {
            // Runs on success and on failure alike, closing the stream before the connection is
            // disconnected.
            IoUtils.closeQuietly(output);
            try {
                if (conn != null) {
                    conn.disconnect();
                }
            } catch (Exception e) {
                Logger.error("ReportJsonHttpUtil", e.getMessage());
            } catch (Error e) {
                e.printStackTrace();
            }
        }
    }
}
