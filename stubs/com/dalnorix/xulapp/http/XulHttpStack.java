/*
 * Stand-in for the XUL framework's HTTP stack: a task collects its address and queries, is sent
 * on a worker thread, and its handler gets the response (code -1 when the request failed).
 */
package com.dalnorix.xulapp.http;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class XulHttpStack {
    private static final ExecutorService WORKERS = Executors.newFixedThreadPool(4);

    public interface XulHttpResponseHandler {
        int onResult(XulHttpTask task, XulHttpRequest request, XulHttpResponse response);
    }

    public static XulHttpTask newTask(String url) {
        return new XulHttpTask(url);
    }

    public static class XulHttpTask {
        private final XulHttpRequest request;

        XulHttpTask(String url) {
            request = new XulHttpRequest(url);
        }

        public XulHttpTask addQuery(String key, String value) {
            request.addQueryString(key, value);
            return this;
        }

        public XulHttpRequest getRequest() {
            return request;
        }

        public XulHttpTask get(XulHttpResponseHandler handler) {
            request.method = "get";
            send(handler);
            return this;
        }

        public XulHttpTask post(XulHttpResponseHandler handler) {
            request.method = "post";
            send(handler);
            return this;
        }

        private void send(final XulHttpResponseHandler handler) {
            WORKERS.execute(new Runnable() {
                @Override
                public void run() {
                    XulHttpResponse response = execute(request);
                    if (handler != null) {
                        handler.onResult(XulHttpTask.this, request, response);
                    }
                }
            });
        }
    }

    static XulHttpResponse execute(XulHttpRequest request) {
        XulHttpResponse response = new XulHttpResponse();
        HttpURLConnection conn = null;
        try {
            String url = request.toString();
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(15000);
            if ("post".equals(request.method)) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                OutputStream out = conn.getOutputStream();
                out.write(request.body == null ? new byte[0] : request.body);
                out.close();
            }
            response.code = conn.getResponseCode();
            response.message = conn.getResponseMessage();
            InputStream in = response.code < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            if (in != null) {
                byte[] b = new byte[8192];
                for (int n; (n = in.read(b)) > 0; ) {
                    buf.write(b, 0, n);
                }
                in.close();
            }
            response.data = new ByteArrayInputStream(buf.toByteArray());
        } catch (Exception e) {
            response.code = -1;
            response.message = String.valueOf(e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return response;
    }
}
