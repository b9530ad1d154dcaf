/*
 * Turns an MgtvAbstractRequest into a Volley StringRequest, queues it and routes the outcome back.
 * execute builds the Volley request through transformRequest, which attaches an MgtvRetryPolicy
 * over the retry paths plus the main URL, then records it in mRequestCache so stop can cancel it,
 * and adds it to the shared queue. Volley then calls the listeners made by createListener and
 * createErrorListener, which lead to handleResponse or handleError; both drop the cache entry
 * first, then fill a result or error object with the request's URL, method name and parameters
 * before calling the task callback.
 */
package com.cyvenor.tv.ad.library.network.basehttp;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.cyvenor.tv.ad.library.baseutil.StringUtils;
import com.cyvenor.tv.ad.library.network.android.volley.AuthFailureError;
import com.cyvenor.tv.ad.library.network.android.volley.NoConnectionError;
import com.cyvenor.tv.ad.library.network.android.volley.Request;
import com.cyvenor.tv.ad.library.network.android.volley.Response;
import com.cyvenor.tv.ad.library.network.android.volley.VolleyError;
import com.cyvenor.tv.ad.library.network.android.volley.VolleyWapper;
import com.cyvenor.tv.ad.library.network.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Runs an ad request on the Volley queue: GET with the parameters in the URL, POST with them as
 * the form body, retried over the request's retry paths by MgtvRetryPolicy. The response text is
 * parsed by the request and handed to its callback on the main thread.
 */
public class NetWorkVolleyImpl {
    private static final String TAG = "SdkNetWorkVolleyImpl";

    /**
     * Maps each running request to its Volley request so stop can find and cancel it; an entry
     * goes when its response or error is handled, or when it is stopped.
     */
    protected ConcurrentHashMap<MgtvAbstractRequest, Request> mRequestCache = new ConcurrentHashMap<>();

    /**
     * A request without a URL (no server set) fails at once as unreachable.
     */
    public void execute(final MgtvAbstractRequest request) {
        // A null request is ignored without any callback.
        if (request == null) {
            return;
        }
        Request volleyRequest = transformRequest(request);
        if (volleyRequest == null) {
            // The failure is posted rather than called in place, so the callback arrives on the
            // main thread and after execute has returned, as a real response would.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    handleError(request, request.getTaskCallback(), new NoConnectionError());
                }
            });
            return;
        }
        // Recorded before queueing so stop finds an entry even when called right after execute.
        mRequestCache.put(request, volleyRequest);
        VolleyWapper.getRequestQueue().add(volleyRequest);
    }

    public void stop(MgtvAbstractRequest request) {
        // A cancelled Volley request delivers neither a response nor an error, so the task
        // callback is not called after stop.
        Request volleyRequest = request == null ? null : mRequestCache.remove(request);
        if (volleyRequest != null) {
            volleyRequest.cancel();
        }
    }

    public void clearCache(MgtvAbstractRequest request) {
        // Removes the queue's cache entry stored under the request's main URL; the request must
        // not be null.
        VolleyWapper.getRequestQueue().getCache().remove(request.getRequestUrl());
    }

    public void printNetworkLog(String tag, String msg) {
        Log.d(tag, msg);
    }

    <V> Request transformRequest(MgtvAbstractRequest<V> request) {
        String url = request.getRequestUrl();
        // No usable URL (null, empty or the text "null") returns null, which execute turns into a
        // NoConnectionError.
        if (StringUtils.equalsNull(url)) {
            return null;
        }
        Request volleyRequest = buildVolleyRequest(request);
        if (volleyRequest == null) {
            return null;
        }
        // The retry list holds the retry paths in order with the main URL last; for example, retry
        // paths [a, b] and main URL u give [a, b, u].
        MgtvRetryPolicy retryPolicy = new MgtvRetryPolicy(volleyRequest, request);
        retryPolicy.setMaxRetryCount(request.mMaxRetryCount);
        List<String> retryUrls = new ArrayList<>();
        if (request.getRetryPaths() != null) {
            retryUrls.addAll(request.getRetryPaths());
        }
        retryUrls.add(url);
        retryPolicy.setRetryUrls(retryUrls);
        volleyRequest.setRetryPolicy(retryPolicy);
        // Volley caches the response only when the request asks for it.
        volleyRequest.setShouldCache(request.isCache());
        return volleyRequest;
    }

    protected <V> Request buildVolleyRequest(MgtvAbstractRequest<V> request) {
        String url = request.getRequestUrl();
        // Method 0 means GET; any other value is sent as POST.
        if (request.getRequestMethod() == 0) {
            return buildGetRequest(url, request);
        }
        return buildPostRequest(url, request);
    }

    <V> Request buildGetRequest(String url, final MgtvAbstractRequest<V> request) {
        // A GET sends no body, so the parameters travel only in the URL the request built.
        printNetworkLog(TAG, "requestID:" + request.hashCode() + ",request method: GET ,requestUrl:" + url);
        return new StringRequest(Request.Method.GET, url, createListener(request), createErrorListener(request));
    }

    <V> Request buildPostRequest(final String url, final MgtvAbstractRequest<V> request) {
        final MgtvBaseParameter parameter = request.getParameter();
        return new StringRequest(Request.Method.POST, url, createListener(request), createErrorListener(request)) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                // Volley calls getBody when it sends the request, so the parameters are encoded at
                // send time; null means no body is written.
                if (parameter == null) {
                    return null;
                }
                String params = parameter.buildParameter();
                printNetworkLog(TAG, "requestID:" + request.hashCode() + ",request method: POST ,requestUrl:" + url
                        + " , params:" + params);
                // An empty encoded form, for example a map with no entries, also sends no body.
                if (StringUtils.equalsNull(params)) {
                    return null;
                }
                try {
                    // getParamsEncoding is Volley's UTF-8 unless overridden; an encoding failure
                    // sends no body rather than failing the request.
                    return params.getBytes(getParamsEncoding());
                } catch (Exception e) {
                    return null;
                }
            }
        };
    }

    private <V> Response.Listener<String> createListener(final MgtvAbstractRequest<V> request) {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(Response<String> response) {
                // The callback is read from the request at delivery time, not when the listener
                // was made.
                handleResponse(request, request.getTaskCallback(), response);
            }
        };
    }

    private <V> Response.ErrorListener createErrorListener(final MgtvAbstractRequest<V> request) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                handleError(request, request.getTaskCallback(), error);
            }
        };
    }

    /**
     * Responses are delivered on the main thread already, so this is handleResponse.
     */
    <V> void syncHandleResponse(MgtvAbstractRequest<V> request, TaskCallback<V> callback, Response<String> response) {
        handleResponse(request, callback, response);
    }

    /**
     * A response the request cannot parse is reported as a parse failure.
     */
    <V> void handleResponse(MgtvAbstractRequest<V> request, TaskCallback<V> callback, Response<String> response) {
        // Removed before the callback check, so a finished request leaves the running map even
        // when nobody listens.
        mRequestCache.remove(request);
        if (callback == null) {
            return;
        }
        ResultObject<V> resultObject = new ResultObject<>();
        resultObject.setRequestUrl(request.getRequestUrl());
        resultObject.setRequestMethod(request.getRequestMethodName());
        resultObject.setRequestParam(request.getParameter());
        try {
            if (response != null) {
                // Raw text and timing are stored before parseData gets the text and the result
                // object to fill; a null response skips this and reports success with only the
                // request fields set.
                resultObject.setTraceData(response.result);
                resultObject.setConsumeTime(response.consumeTime);
                request.parseData(response.result, response.result, resultObject);
            }
        } catch (Exception e) {
            // Any exception from parsing becomes a VolleyError and takes the failure path instead,
            // so onSuccess is not called after a failed parse.
            VolleyError error = new VolleyError(e, true);
            handleError(request, callback, error);
            return;
        }
        callback.onSuccess(resultObject);
    }

    <V> void handleError(MgtvAbstractRequest<V> request, TaskCallback<V> callback, VolleyError error) {
        // As in handleResponse, the map entry goes before the callback check.
        mRequestCache.remove(request);
        if (callback == null) {
            return;
        }
        // The error object is built from the Volley error, then given the request's method, URL
        // and parameters; onFailure receives it together with its message.
        ErrorObject errorObject = ErrorObject.build(error);
        errorObject.setRequestMethod(request.getRequestMethodName());
        errorObject.setRequestUrl(request.getRequestUrl());
        errorObject.setRequestParam(request.getParameter());
        callback.onFailure(errorObject, errorObject.getErrorMsg());
    }
}
