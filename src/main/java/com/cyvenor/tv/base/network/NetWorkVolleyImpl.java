/*
 * Implements the network base on Volley: builds GET, POST and multipart requests from a task,
 * fills in a retry policy, cache flag and extra headers, then adds the request to the shared queue
 * from VolleyWapper. Every configured request is remembered in mRequestCache, keyed by its task.
 * This map lets responses check for cancellation, lets parse failures ask the request's
 * RetryPolicyImpl whether to retry, and lets stop and stopAll cancel by task or tag. Successful
 * responses are parsed by the task and the result is posted to the callback through the
 * main-looper handler. Map entries are removed once a response or error is handled or the task is
 * stopped.
 */
package com.cyvenor.tv.base.network;

import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.android.internal.http.multipart.Part;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyWapper;
import com.android.volley.toolbox.StringCommonRequest;
import com.android.volley.toolbox.StringJsonRequest;
import com.cyvenor.tv.base.network.multipart.MultiPartParams;
import com.cyvenor.tv.base.network.multipart.MultiPartRequest;
import com.cyvenor.tv.base.network.util.MainThreadPoster;
import com.cyvenor.tv.base.network.util.UrlUtils2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 功能：Volley请求实现类
 */
public class NetWorkVolleyImpl extends NetWorkBase<Request> {
    /**
     * Task-to-request map filled in setNetWorkConfig. It is a ConcurrentHashMap, so stopAll can
     * remove entries while iterating without a ConcurrentModificationException.
     */
    protected ConcurrentHashMap<NetWorkTask, Request> mRequestCache = new ConcurrentHashMap<NetWorkTask, Request>();


    static {
        // Calls the queue accessor once when the class is initialised, before any request is
        // built.
        VolleyWapper.getRequestQueue();
    }

    public NetWorkVolleyImpl() {
        TAG = "Network-VolleyImpl";
    }

    @Override
    protected <V> void setNetWorkConfig(final NetWorkTask<V> task, Request request) {
        request.setShouldCache(task.isCache());
        RetryPolicyImpl retryPolicyImpl = new RetryPolicyImpl(request, task, getHandler());

        String paramRequest = null;
        if (task.getRequestMethod() == 0) {
            //构建string类型参数
            RequestParams requestParams = task.getParameter();
            if (requestParams != null) {
                // Only GET tasks with parameters get a query suffix; for POST, paramRequest stays
                // null, so retry paths are used unchanged.
                paramRequest = "?" + requestParams.buildParameter();
            }
        }
        List<String> retryUrls = getRetryUrls(paramRequest, task.getRetryPaths());
        if (retryUrls == null) {
            retryUrls = new ArrayList<String>();
        }
        retryUrls.add(task.getRequestUrl());
        retryPolicyImpl.setRetryUrls(retryUrls);
        retryPolicyImpl.setMaxRetryCount(task.mMaxRetryCount);
        request.setRetryPolicy(retryPolicyImpl);
        // Only callbacks that are ResponseCallback instances are handed to the retry policy; other
        // callbacks still receive results, but the policy gets none.
        if (task.getTaskCallback() instanceof ResponseCallback<?>) {
            retryPolicyImpl.setResponseCallback((ResponseCallback<?>) task.getTaskCallback());
        }
        if (request instanceof StringCommonRequest) {
            ((StringCommonRequest) request).setExtraHead(task.getExtraHeaders());
        }
        //保存到cache中
        if (mRequestCache != null) {
            // The map entry is what handleResponse, continueRetry, stop and stopAll look up later,
            // so it is stored before doRequest queues the request.
            mRequestCache.put(task, request);
        }
    }

    private List<String> getRetryUrls(String retryUrlParam, List<String> retryUrls) {
        // With no retry paths or no query suffix, the input list is returned as is, and it may be
        // null. Empty paths are dropped when a suffix is added.
        if (retryUrls == null || UrlUtils2.isEmpty(retryUrlParam)) {//当不需要重试功能的时候，直接返回
            return retryUrls;
        }
        List<String> combineUrl = new ArrayList<String>();
        for (int i = 0; i < retryUrls.size(); i++) {//组合重试需要用到的url
            String tempUrl = retryUrls.get(i);
            if (!UrlUtils2.isEmpty(tempUrl)) {
                combineUrl.add(tempUrl + retryUrlParam);
            }
        }

        return combineUrl;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected Request buildGetRequest(final NetWorkTask task) {
        if (TextUtils.isEmpty(task.getRequestUrl())) {
            return null;
        }
        final NetworkCallback callback = task.getTaskCallback();
        Response.Listener<String> listener = new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                syncHandleResponse(task, callback, response);
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                handleError(task, callback, error);

            }
        };

        Request<String> request = null;
        // The GET data type chooses the request class. "key-value" sends to the URL with no body,
        // and "json" serialises the parameters with fastjson as the body. Any other type returns
        // null and execute stops.
        if ("key-value".equals(task.getRequestDataType())) {
            request = new StringCommonRequest(Request.Method.GET, task.getRequestUrl(), listener, errorListener, null);
        } else if ("json".equals(task.getRequestDataType())) {
            request = new StringJsonRequest(task.getRequestMethod(), task.getRequestUrl(), JSONObject.toJSONString(task.getParameter()), listener,
                    errorListener);
        }

        if (request != null) {
            // The tag is what stopAll matches to cancel a whole group.
            request.setTag(task.getRequestTag());
        }
        return request;

    }

    @SuppressWarnings("unchecked")
    @Override
    protected <V> Request buildPostRequest(final NetWorkTask<V> task) {
        if (TextUtils.isEmpty(task.getRequestUrl())) {
            return null;
        }
        final NetworkCallback<V> callback = task.getTaskCallback();
        final RequestParams parameter = task.getParameter();
        String params = null;
        if (parameter != null) {
            params = parameter.buildParameter();
        }
        final String paramsRequest = params;
        Response.Listener<String> listener = new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                syncHandleResponse(task, callback, response);

            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                handleError(task, callback, error);

            }
        };

        // Listeners are built before this check, but a null data type still returns no request.
        if (task.getRequestDataType() == null) {
            return null;
        }
        Request<String> request = null;
        if ("json".equals(task.getRequestDataType())) {
            request = new StringJsonRequest(task.getRequestMethod(), task.getRequestUrl(), JSONObject.toJSONString(parameter), listener,
                    errorListener);

        } else if ("key-value".equals(task.getRequestDataType())) {
            // For "key-value", the parameters go through Volley's getParams, which relies on the
            // RequestParams object also being a Map of strings. "common" instead sends the
            // prebuilt parameter string as the body.
            request = new StringCommonRequest(Request.Method.POST, task.getRequestUrl(), listener, errorListener, null) {
                @Override
                protected Map<String, String> getParams() {
                    return (Map<String, String>) parameter;
                }

            };
        } else if ("common".equals(task.getRequestDataType())) {
            request = new StringCommonRequest(Request.Method.POST, task.getRequestUrl(), listener, errorListener, paramsRequest);
        }

        if (request != null) {
            request.setTag(task.getRequestTag());
        }
        return request;
    }

    @Override
    protected <V> Request buildMultPostRequest(final NetWorkTask<V> task) {
        final String url = task.getRequestUrl();
        final NetworkCallback<V> callback = task.getTaskCallback();
        Object params = task.getParameter();
        // Multipart tasks must carry MultiPartParams as their parameters; otherwise the cast
        // throws ClassCastException.
        MultiPartParams parameter = (MultiPartParams) params;

        Response.Listener<String> listener = new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                syncHandleResponse(task, callback, response);

            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                handleError(task, callback, error);

            }
        };

        if (parameter != null) {
            List<Part> parts = parameter.combinePartParams();
            // No parameters, or no parts, yields null, so nothing is sent.
            if (parts != null && parts.size() > 0) {
                MultiPartRequest multiPartRequest = new MultiPartRequest(url, parts.toArray(new Part[parts.size()]), listener,
                        errorListener);
                multiPartRequest.setTag(task.getRequestTag());
                return multiPartRequest;
            }

        }

        return null;
    }

    protected <V> void handleResponse(NetWorkTask<V> task, final NetworkCallback callback, String response) {
        // Without a callback there is nobody to notify, so only the map entry is dropped.
        if (callback == null) {
            removeCacheRequest(task);
            return;
        }
        Request request = mRequestCache.get(task);
        // A request stopped after its response arrived is ignored here, so the callback never sees
        // data for a cancelled task.
        if (request != null && request.isCanceled()) {
            printNetworkLog(TAG, "request is cancelled,handleResponse return.");
            removeCacheRequest(task);
            return;
        }
        try {
            final NetworkResponse<V> resultObject = parseToResultObject(task, response);
            // The parsed result is posted through the main-looper handler, so onSuccess runs on
            // the UI thread whatever thread parsed it.
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(resultObject);
                }
            });
        } catch (Exception e) {
            if (task.isCache()) {
                clearCache(task);//解析异常的时候，清除缓存，保证每次请求都是从服务器拉取
            }
            VolleyError volleyError = parseToVolleyError(e, response);
            // If the retry policy accepts the ParseError, the method returns early. This skips
            // removeCacheRequest, so the map entry stays in place for the retried request.
            if (continueRetry(task, volleyError)) {
                return;
            }
            final ErrorObject errorObject = ErrorObject.build(volleyError);
            if (response != null) {
                errorObject.setTraceData(TraceDataUtil.getTraceData(response));
                // A body did arrive, so the error carries status 200 and the body's trace data
                // even though parsing failed.
                errorObject.setStatusCode(200);
            }
            errorObject.setRequestMethod(task.getRequestMethodName());
            errorObject.setRequestUrl(task.getRequestUrl());
            errorObject.setRequestParam(task.getParameter());
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    callback.onFailure(errorObject, errorObject.getErrorMsg());
                }
            });
        }
        removeCacheRequest(task);
    }

    protected <V> void syncHandleResponse(final NetWorkTask<V> task, final NetworkCallback callback, final String response) {
        printNetworkLog(TAG, "response: requestID: " + task.hashCode());
        if (callback == null) {
            removeCacheRequest(task);
            return;
        }
        // Off the main thread the response is handled inline; on the main thread it is handed to
        // MainThreadPoster.post rather than parsed right there.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            handleResponse(task, callback, response);
        } else {
            MainThreadPoster.post(new Runnable() {
                @Override
                public void run() {
                    handleResponse(task, callback, response);
                }
            });
        }
    }

    private <T> NetworkResponse<T> parseToResultObject(NetWorkTask<T> networkTask, String response) throws JSONException {
        NetworkResponse<T> responseResult = new NetworkResponse<T>();
        // A null body skips parseData and leaves an empty result that still carries the request
        // method, URL and parameters.
        if (response != null) {
            networkTask.parseData(response, null, responseResult);
            responseResult.setTraceData(TraceDataUtil.getTraceData(response));
        }

        if (networkTask != null) {
            responseResult.setRequestMethod(networkTask.getRequestMethodName());
            responseResult.setRequestUrl(networkTask.getRequestUrl());
            responseResult.setRequestParam(networkTask.getParameter());
        }
        return responseResult;
    }

    private VolleyError parseToVolleyError(Exception e, String response) {
        if (e != null) {
            e.printStackTrace();
        }
        // Any parse exception is wrapped as a Volley ParseError, so the retry policy and
        // ErrorObject.build can treat it like a network error.
        return new ParseError(e);
    }

    @SuppressWarnings("unchecked")
    protected void handleError(NetWorkTask task, NetworkCallback callback, VolleyError error) {
        if (task != null && error != null) {
            printNetworkLog(TAG, "request: onFailure, requestID:" + task.hashCode() + ",error:" + error.getMessage());
        }
        if (callback != null) {
            ErrorObject errorObject = ErrorObject.build(error);
            errorObject.setRequestMethod(task.getRequestMethodName());
            errorObject.setRequestUrl(task.getRequestUrl());
            errorObject.setRequestParam(task.getParameter());
            callback.onFailure(errorObject, errorObject.getErrorMsg());
        }
        removeCacheRequest(task);
    }

    private <V> boolean continueRetry(NetWorkTask<V> task, VolleyError error) {
        if (task == null) {
            return false;
        }
        if (mRequestCache != null) {
            // Without a map entry, or with a policy other than RetryPolicyImpl, no retry is
            // attempted.
            Request request = mRequestCache.get(task);
            if (request != null && request.getRetryPolicy() instanceof RetryPolicyImpl) {
                return ((RetryPolicyImpl) request.getRetryPolicy()).shouldRetry(error);
            }
        }
        return false;
    }

    @Override
    protected <V> void doRequest(NetWorkTask<V> task, Request request) {
        if (request == null) {
            return;
        }
        // The request is dropped silently when the shared queue accessor returns null.
        if (VolleyWapper.getRequestQueue() != null) {
            VolleyWapper.getRequestQueue().add(request);
        }

    }

    @Override
    void clearCache(NetWorkTask task) {
        RequestQueue requestQueue = VolleyWapper.getRequestQueue();
        if (requestQueue != null && requestQueue.getCache() != null && task != null) {
            // Removes the Volley cache entry keyed by the task's request URL.
            requestQueue.getCache().remove(task.getRequestUrl());
        }
    }

    @Override
    public void stop(NetWorkTask task) {
        if (task == null) {
            return;
        }
        //从缓存中根据key取出实例，然后取消动作
        if (mRequestCache != null && mRequestCache.size() > 0) {
            // Only tasks still in the map can be cancelled; a task that has already delivered or
            // failed is ignored.
            Request request = mRequestCache.get(task);
            if (request != null) {
                Log.d(TAG_LIFECYCLE, "try to cancel requestId:" + task.hashCode());
                request.cancel();
                mRequestCache.remove(task);
            }
        }
    }

    @Override
    public void stopAll(Object tag) {
        if (tag == null) {
            return;
        }
        //cancel VolleyWapper Cache
        VolleyWapper.getRequestQueue().cancelAll(tag);
        //cancel request cache
        if (mRequestCache != null && mRequestCache.size() > 0) {
            Set<NetWorkTask> keys = mRequestCache.keySet();
            Iterator<NetWorkTask> iterator = keys.iterator();
            // ConcurrentHashMap's iterator is weakly consistent, so removing keys during the loop
            // does not throw.
            while (iterator.hasNext()) {
                try {
                    NetWorkTask key = iterator.next();
                    if (key != null && mRequestCache.containsKey(key)) {
                        Request request = mRequestCache.get(key);
                        if (request != null && tag.equals(request.getTag())) {
                            mRequestCache.remove(key);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    void removeCacheRequest(NetWorkTask task) {
        if (mRequestCache != null && task != null) {
            mRequestCache.remove(task);
        }
    }

}
