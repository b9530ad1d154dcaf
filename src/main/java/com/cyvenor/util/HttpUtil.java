/*
 * Blocking HTTP helpers that return their outcome in an HttpResult rather than throwing; the
 * exceptions are JsonPost, which rethrows failures as a RuntimeException, and sendPost, which
 * returns only a string. The GET variants can override the Host header, request gzip and inflate
 * the body when the reply is gzip-encoded. They then read it line by line into resultData, with
 * line breaks dropped. Replies of 400 and above are read through responseBody, so error bodies
 * still reach the caller. The plain HTTP calls report -1 or -2 in errcode on failure or socket
 * timeout, while the HTTPS calls use 101000 plus the status or 102000. The HasRetry wrappers
 * repeat a call until it reports success.
 */
package com.cyvenor.util;

import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpUtil {
    /**
     * Log tag used by every Log call in this class.
     */
    private static String TAG = "HttpWrapper";
    private static boolean debugEnabled = false;

    /**
     * Re-encodes postData as a JSON object with URL-encoded values and posts it with an optional
     * Host override. The body is read only on 200, so other statuses return with httpCode set and
     * resultData empty. Transport failures are rethrown as a RuntimeException instead of being
     * recorded in the result.
     */
    public static HttpResult JsonPost(String url, String postData, String Host) {
        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(url);
        HttpResult result = new HttpResult();
        JSONObject jsonObj = new JSONObject();

        try {
            // If postData is not valid JSON the error is only printed and jsonObj stays empty, so
            // the request still goes out with an empty object as its body.
            JSONObject obj = new JSONObject(postData);
            Iterator it = obj.keys();
            String key;
            while (it.hasNext()) {
                key = (String) it.next();

                try {
                    // Each value is URL-encoded before being stored, e.g. "a b&c" becomes
                    // "a+b%26c", so the receiver sees encoded strings inside the JSON.
                    String value = URLEncoder.encode(obj.getString(key), "UTF-8");
                    jsonObj.put(key, value);
                } catch (UnsupportedEncodingException encodingException) {
                    encodingException.printStackTrace();
                }
            }
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }

        try {
            StringEntity entity = new StringEntity(jsonObj.toString(), "UTF-8");
            entity.setContentType("application/json");
            httpPost.setEntity(entity);
            // A null or empty Host keeps the header derived from url; otherwise the request is
            // still sent to url's address but names the given virtual host.
            if (Host != null && !Host.isEmpty()) {
                httpPost.setHeader("Host", Host);
            }

            HttpResponse resp = httpClient.execute(httpPost);
            result.httpCode = resp.getStatusLine().getStatusCode();
            if (result.httpCode == 200) {
                HttpEntity e = resp.getEntity();
                result.resultData = EntityUtils.toString(e);
            }

            return result;
        } catch (Exception requestException) {
            throw new RuntimeException(requestException);
        } finally {
            // A new client is built on every call, so its connection manager is shut down here on
            // success and on failure alike.
            httpClient.getConnectionManager().shutdown();
        }
    }


    /**
     * 判断是否有效的IPV4地址（各段允许使用*通配）
     *
     * @param input 待检查的字符串
     * @return 是否匹配
     */

    public static boolean checkIsIP(String input) {
        String regex = "^((\\d|[1-9]\\d|1\\d\\d|2[0-4]\\d|25[0-5]|[*])\\.){3}" + "(\\d|[1-9]\\d|1\\d\\d|2[0-4]\\d|25[0-5]|[*])$";
        return Pattern.compile(regex).matcher(input).matches();
    }

    /**
     * 获取url中的host字段
     *
     * @param uri url地址
     * @return host字段的string值
     */

    public static String getHost(String uri) {
        URI url = URI.create(uri);
        return url.getHost();
    }


    /**
     * Only 200 counts as success, so 204, redirects and every other status are treated as errors
     * by the callers.
     */
    public static boolean isResponseError(int code) {
        return code != 200;
    }

    /**
     * Statuses of 400 and above deliver their body on the error stream. A missing body reads as
     * empty.
     */
    private static InputStream responseBody(HttpURLConnection connection, int code) throws IOException {
        InputStream is = code < 400 ? connection.getInputStream() : connection.getErrorStream();
        return is != null ? is : new ByteArrayInputStream(new byte[0]);
    }


    /**
     * Uses a 5000 ms connect timeout, which the three-argument overload doubles to 10000 ms for
     * reads.
     */
    public static HttpResult javaHttpGet(String url, String host) {
        return javaHttpGet(url, host, 5000);
    }


    /**
     * errcode 0 means a 200 reply was read fully; -1 means a malformed URL, an I/O error or any
     * non-200 status; -2 means a socket timeout. A malformed URL returns at once with timeCost
     * left at 0, while every other path records elapsed milliseconds including the body read.
     */
    public static HttpResult javaHttpGet(String url, String host, int timeout) {
        BufferedReader br = null;
        InputStreamReader isr = null;
        HttpResult result = new HttpResult();

        long startTime = System.currentTimeMillis();
        result.errcode = 0;

        URL Url;
        try {
            Url = new URL(url);
        } catch (MalformedURLException e) {
            Log.e(TAG, e.toString() + " url:" + url);
            result.errcode = -1;
            result.exception = e.toString();
            return result;
        }

        try {
            result.host = Url.getHost();
            HttpURLConnection connection = (HttpURLConnection) Url.openConnection();
            connection.setConnectTimeout(timeout);
            // Reads may wait twice as long as the connect, so with timeout 5000 a read can block
            // for 10000 ms.
            connection.setReadTimeout(timeout * 2);

            // The override also replaces the host parsed from url in result.host, so callers see
            // the name actually sent.
            if (host != null && !host.isEmpty()) {
                connection.setRequestProperty("host", host);
                result.host = host;
            }
            // Because gzip is requested explicitly, the body is inflated below whenever
            // Content-Encoding reports gzip.
            connection.setRequestProperty("Accept-Encoding","gzip");
            connection.connect();
            result.httpCode = connection.getResponseCode();
            InputStream is = responseBody(connection, result.httpCode);
            result.traceId = connection.getHeaderField("X-TraceId");
            Log.i(TAG,"traceId:"+ result.traceId);
            String contentType = connection.getContentType();
            // The check is a substring test, so a Content-Type such as "application/json;
            // charset=utf-8" still counts as JSON.
            result.isJson = (contentType != null && contentType.contains("application/json"));

            String ContentEncoding =  connection.getContentEncoding();
            boolean useGzipEncoding = ContentEncoding != null && ContentEncoding.contains("gzip");
            Log.i(TAG,"ContentEncoding:"+ContentEncoding+" contentType:"+contentType);
            InputStream is1 = useGzipEncoding ? new GZIPInputStream(is) : is;
            // No charset is given, so the body is decoded with the platform default charset.
            isr = new InputStreamReader(is1);

            br = new BufferedReader(isr);
            String temp;
            // readLine strips line terminators, so a multi-line body is joined into one string
            // without newlines.
            while ((temp = br.readLine()) != null) {
                result.resultData += temp;
            }

            // Checked after the body is read, so a non-200 reply keeps its body and httpCode while
            // still being marked -1.
            if (isResponseError(result.httpCode)) {
                result.errcode = -1;
            }
        } catch (IOException e) {
            Log.e(TAG, e.toString() + " url:" + url);
            e.printStackTrace();
            result.exception = e.toString();
            result.errcode = -1;
            // A timeout gets -2 instead of the generic -1; httpCode keeps whatever was read before
            // the failure, or 0 if no status arrived.
            if (e instanceof SocketTimeoutException) {
                result.errcode = -2;
            }
        } finally {
            try {
                if(br != null) {
                    br.close();
                }

                if(isr != null) {
                    isr.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        result.timeCost = (int)(System.currentTimeMillis() - startTime);
        return result;
    }


    /**
     * Uses the 5000 ms default timeout of javaHttpGet.
     */
    public static HttpResult javaHttpGetHasRetry(String url, String host, int retryCount) {
        return javaHttpGetHasRetry(url, host, 5000, retryCount);
    }


    /**
     * Makes at most retryCount + 1 attempts and returns the last result, e.g. retryCount 2 allows
     * three calls. Because javaHttpGet marks every non-200 reply -1, the loop stops early only on
     * a 200. A negative retryCount makes no attempt and returns null.
     */
    public static HttpResult javaHttpGetHasRetry(String url, String host, int timeout, int retryCount) {
        HttpResult result = null;

        for(int i = 0; i < retryCount + 1; ++i) {
            result = javaHttpGet(url, host, timeout);
            if(result.httpCode >= 200 && result.errcode == 0) {
                break;
            }
        }

        return result;
    }


    /**
     * Posts jsonStr as UTF-8 with a 5000 ms connect and a 10000 ms read timeout, returning any
     * reply body. Unlike javaHttpGet, a non-200 status leaves errcode at 0; only I/O errors (-1)
     * and socket timeouts (-2) are flagged, so callers must check httpCode themselves.
     */
    public static HttpResult javaHttpPost(String url, String jsonStr) {
        PrintWriter pw = null;
        BufferedReader br = null;
        HttpURLConnection conn = null;
        StringBuffer sb = new StringBuffer();
        HttpResult result = new HttpResult();
        long startTime = System.currentTimeMillis();
        result.errcode = 0;

        try {
            URL requestUrl = new URL(url);
            conn = (HttpURLConnection)requestUrl.openConnection();
            conn.setDoOutput(true);
            conn.setDoInput(true);
            // All request options have to be set before connect(), which fixes them for this
            // connection.
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(10000);
            conn.setUseCaches(false);
            conn.connect();

            pw = new PrintWriter(new OutputStreamWriter(conn.getOutputStream(), "UTF-8"));
            pw.write(jsonStr);
            // Flushing pushes the whole body out before getResponseCode completes the request and
            // waits for the reply.
            pw.flush();
            result.httpCode = conn.getResponseCode();
            InputStream is = responseBody(conn, result.httpCode);
            br = new BufferedReader(new InputStreamReader(is, "UTF-8"));

            String line;
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }

            result.resultData = sb.toString();
        } catch (IOException e) {
            Log.e(TAG, "post exception:" + e.toString());
            result.exception = e.toString();
            result.errcode = -1;
            if (e instanceof SocketTimeoutException) {
                result.errcode = -2;
            }
        } finally {
            try {
                if(conn != null) {
                    conn.disconnect();
                }

                if(br != null) {
                    br.close();
                }

                if(pw != null) {
                    pw.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        result.timeCost = (int)(System.currentTimeMillis() - startTime);
        return result;
    }


    /**
     * Stops at the first result with httpCode at least 200 and errcode 0. Since javaHttpPost keeps
     * errcode 0 for any status, a 500 reply also ends the loop; only I/O failures and timeouts are
     * retried. retryCount 1 allows two posts, and a negative count returns null.
     */
    public static HttpResult javaHttpPostHasRetry(String url, String jsonStr, int retryCount) {
        HttpResult result = null;

        for(int i = 0; i < retryCount + 1; ++i) {
            result = javaHttpPost(url, jsonStr);
            if(result.httpCode >= 200 && result.errcode == 0) {
                break;
            }
        }

        return result;
    }


    /**
     * HTTPS GET with fixed 5000 ms connect and read timeouts. url must use the https scheme: the
     * connection is cast to HttpsURLConnection, and an http URL would throw ClassCastException out
     * of this method.
     */
    public static HttpResult javaHttpsGet(String url, String host) {
        BufferedReader br = null;
        HttpsURLConnection connection = null;
        InputStreamReader isr = null;
        HttpResult result = new HttpResult();

        long startTime = System.currentTimeMillis();

        try {
            URL requestUrl = new URL(url);

            connection = (HttpsURLConnection) requestUrl.openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);

            // Unlike javaHttpGet, the override is not copied into result.host, which stays empty
            // here.
            if (host != null && !host.isEmpty()) {
                connection.setRequestProperty("host", host);
            }
            connection.setRequestProperty("Accept-Encoding","gzip");
            connection.connect();

            result.httpCode = connection.getResponseCode();
            // A non-200 status is encoded by adding it to 101000, e.g. 404 gives 101404 and 302
            // gives 101302.
            if(!isResponseError(result.httpCode)){
                result.errcode=0;
            }else{
                result.errcode=101000+result.httpCode;
            }

            InputStream is = responseBody(connection, result.httpCode);
            // The trace id is only logged, so result.traceId keeps its empty default.
            String traceId = connection.getHeaderField("X-TraceId");
            Log.i(TAG,"traceId:"+traceId);

            String ContentEncoding =  connection.getContentEncoding();
            boolean useGzipEncoding = ContentEncoding != null && ContentEncoding.contains("gzip");
            Log.i(TAG,"ContentEncoding:" + connection.getContentEncoding());
            InputStream is1 = useGzipEncoding ? new GZIPInputStream(is) : is;

            isr = new InputStreamReader(is1);
            br = new BufferedReader(isr);

            String temp;
            while ((temp = br.readLine()) != null) {
                result.resultData += temp;
            }

        } catch (MalformedURLException e) {
            Log.e(TAG, e.toString() + " url:" + url);
            result.exception = e.toString();
            // 地址无效时直接返回，不统计耗时
            return result;
        } catch (IOException e) {
            Log.e(TAG, e.toString() + " url:" + url);
            result.exception = e.toString();
        } finally {
            try {
                if(br != null) {
                    br.close();
                }

                if(isr != null) {
                    isr.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        result.timeCost = (int)(System.currentTimeMillis() - startTime);
        Log.i(TAG,"[result.timeCos]:"+ result.timeCost);
        // A call that took 4000 ms or more without a 200 gets 102000, replacing any 101000-based
        // code; e.g. a 503 after 4500 ms, or a connect timeout after 5000 ms with httpCode 0.
        if((result.timeCost >= 4000)&&isResponseError(result.httpCode)){
            result.errcode = 102000;
        }
        return result;
    }


    /**
     * Same flow as the two-argument javaHttpsGet, but timeout sets both connect and read limits.
     * The 4000 ms slow-failure threshold stays fixed, so with timeout 2000 a timed-out call stays
     * below it and keeps errcode 0.
     */
    public static HttpResult javaHttpsGet(String url, String host, int timeout) {
        BufferedReader br = null;
        HttpsURLConnection connection = null;
        InputStreamReader isr = null;
        HttpResult result = new HttpResult();
        long startTime = System.currentTimeMillis();

        try {
            URL requestUrl = new URL(url);
            connection = (HttpsURLConnection)requestUrl.openConnection();
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);

            if (host != null && !host.isEmpty()) {
                connection.setRequestProperty("host", host);
            }
            connection.setRequestProperty("Accept-Encoding","gzip");
            connection.connect();

            // Reading a header field sends the request and reads the response headers, so trace id
            // and encoding are available before getResponseCode is called.
            String traceId = connection.getHeaderField("X-TraceId");
            Log.i(TAG, "traceId:" + traceId);
            String ContentEncoding =  connection.getContentEncoding();
            boolean useGzipEncoding = ContentEncoding != null && ContentEncoding.contains("gzip");
            Log.i(TAG, " ContentEncoding:" + connection.getContentEncoding());

            result.httpCode = connection.getResponseCode();

            if (!isResponseError(result.httpCode)) {
                result.errcode = 0;
            } else {
                result.errcode = 101000 + result.httpCode;
            }

            InputStream is = responseBody(connection, result.httpCode);
            InputStream is1 = useGzipEncoding ? new GZIPInputStream(is) : is;

            isr = new InputStreamReader(is1);
            br = new BufferedReader(isr);
            String temp;

            while ((temp = br.readLine()) != null) {
                result.resultData += temp;
            }
        } catch (MalformedURLException e) {
            Log.e(TAG, e.toString() + " url:" + url);
            result.exception = e.toString();
            // 地址无效时直接返回，不统计耗时
            return result;
        } catch (IOException e) {
            Log.e(TAG, e.toString() + " url:" + url);
            result.exception = e.toString();
        } finally {
            try {
                if(br != null) {
                    br.close();
                }

                if(isr != null) {
                    isr.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        result.timeCost = (int)(System.currentTimeMillis() - startTime);
        Log.i(TAG,"[result.timeCos]:"+ result.timeCost);
        if((result.timeCost >= 4000)&&isResponseError(result.httpCode)){
            result.errcode = 102000;
        }
        return result;
    }

    /**
     * 向指定 URL 发送POST方法的请求
     *
     * @param url   发送请求的 URL
     * @param param 请求参数
     * @return 所代表远程资源的响应结果
     */

    public static String sendPost(String url, String param) {
        PrintWriter out = null;
        BufferedReader in = null;
        String result = "";
        try {
            URL realUrl = new URL(url);
            // 打开和URL之间的连接
            URLConnection conn = realUrl.openConnection();
            // 设置通用的请求属性
            conn.setRequestProperty("content-encoding", "UTF-8");
            conn.setRequestProperty("content_type", "application/json");
            // 发送POST请求必须设置如下两行
            conn.setDoOutput(true);
            conn.setDoInput(true);
            // 获取URLConnection对象对应的输出流
            out = new PrintWriter(conn.getOutputStream());
            // 发送请求参数
            out.print(param);
            // flush输出流的缓冲
            out.flush();
            // 定义BufferedReader输入流来读取URL的响应
            in = new BufferedReader(
                    new InputStreamReader(conn.getInputStream()));
            String line;
            while ((line = in.readLine()) != null) {
                result += line;
            }
        } catch (Exception e) {
            System.out.println("发送 POST 请求出现异常！" + e);
            e.printStackTrace();
        } finally{
            try{
                if(out!=null){
                    out.close();
                }
                if(in!=null){
                    in.close();
                }
            }catch(IOException ex){
                ex.printStackTrace();
            }
        }
        return result;
    }
}
