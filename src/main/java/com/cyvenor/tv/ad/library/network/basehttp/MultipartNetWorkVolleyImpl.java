/*
 * Sends multipart POST requests through a separate Volley queue, reusing the response and error
 * handling inherited from NetWorkVolleyImpl. buildVolleyRequest turns an MgtvAbstractRequest into
 * a MultipartRequest built from the parameter's parts. execute queues it and records it for later
 * lookup, and clearCache drops the URL's entry from that queue's cache.
 */
package com.cyvenor.tv.ad.library.network.basehttp;

import com.android.internal.http.multipart.Part;
import com.cyvenor.tv.ad.library.network.android.volley.Request;
import com.cyvenor.tv.ad.library.network.android.volley.Response;
import com.cyvenor.tv.ad.library.network.android.volley.VolleyError;
import com.cyvenor.tv.ad.library.network.basehttp.multi.MultipartBaseParameter;
import com.cyvenor.tv.ad.library.network.basehttp.multi.MultipartRequest;
import com.cyvenor.tv.ad.library.network.basehttp.multi.MultipartVolleyWrapper;

import java.util.List;

/**
 * MultPart Post请求
 *
 *
 */
public class MultipartNetWorkVolleyImpl extends NetWorkVolleyImpl {
    private static final String TAG = "MultPartNetWorkVolleyImpl";

    static {
        //启动请求队列,启动完以后只走一次
        MultipartVolleyWrapper.getRequestQueue().start();
    }


    public MultipartNetWorkVolleyImpl() {
    }

    @Override
    public void execute(final MgtvAbstractRequest mgtvRequest) {
        //check request
        if (mgtvRequest == null) {
            return;
        }

        Request request = transformRequest(mgtvRequest);

        // A null result from the transform means nothing is queued or recorded.
        if (request == null) {
            return;
        }

        //add request
        MultipartVolleyWrapper.getRequestQueue().add(request);

        //缓存当前可以取消的请求
        mRequestCache.put(mgtvRequest, request);
    }

    /** {@inheritDoc} */
    @Override
    protected <V> Request buildVolleyRequest(final MgtvAbstractRequest<V> mgtvRequest) {

        return buildMultPartRequest(mgtvRequest);
    }

    /**
     * Build mult part request request.
     *
     * @param <V>         the type parameter
     * @param mgtvRequest the mgtv request
     * @return the request
     */
    private <V> Request buildMultPartRequest(final MgtvAbstractRequest<V> mgtvRequest) {
        String newRequestUrl = mgtvRequest.getRequestUrl();

        final TaskCallback<V> taskCallback = mgtvRequest.getTaskCallback();
        // The request's parameter must be a non-null MultipartBaseParameter, since it is cast here
        // and its parts are read below.
        MultipartBaseParameter multipartBaseParameter = (MultipartBaseParameter) mgtvRequest.getParameter();
        String requestMethodName = "Part post";
        String log = "requestID:" + mgtvRequest.hashCode() + ",request method: " + requestMethodName + ",requestUrl:" + newRequestUrl;

        // printNetworkLog is overridden to do nothing in this class, so this log line is built but
        // never written.
        printNetworkLog(TAG, log);

        Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(Response<String> response) {

                // Requests that got a main-looper handler go through syncHandleResponse; those
                // without one use handleResponse directly.
                if (mgtvRequest.mHandler != null) {
                    syncHandleResponse(mgtvRequest, taskCallback, response);
                } else {
                    handleResponse(mgtvRequest, taskCallback, response);
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError error) {

                // Errors are passed on without any handler check.
                handleError(mgtvRequest, taskCallback, error);
            }
        };
        List<Part> partList = multipartBaseParameter.combinePartParams();
        Part[] partArray = new Part[partList.size()];
        // Copies the list into an array of the same size, which MultipartRequest takes as its body
        // parts.
        partArray = partList.toArray(partArray);
        MultipartRequest multipartRequest = new MultipartRequest(newRequestUrl, partArray, responseListener, errorListener);
        return multipartRequest;
    }

    @Override
    public void printNetworkLog(final String SUBTAG, final String strLog) {
    }

    /** {@inheritDoc} */
    @Override
    public void clearCache(MgtvAbstractRequest request) {
        // Removes the cache entry keyed by the request URL without checking isCache.
        MultipartVolleyWrapper.getRequestQueue().getCache().remove(request.getRequestUrl());
    }
}
