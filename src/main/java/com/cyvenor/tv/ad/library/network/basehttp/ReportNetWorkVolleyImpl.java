/*
 * Sends data-report requests through the report request queue instead of the one the parent class
 * uses. Each request is turned into a Volley request by the inherited transformRequest and then
 * added to that queue. POST requests get a StringRequest whose body is built from the request's
 * parameter object when Volley asks for it. Responses and errors go to the inherited handlers.
 * This class also turns off network logging.
 */
package com.cyvenor.tv.ad.library.network.basehttp;

import com.cyvenor.tv.ad.library.baseutil.StringUtils;
import com.cyvenor.tv.ad.library.network.android.volley.AuthFailureError;
import com.cyvenor.tv.ad.library.network.android.volley.ReportVolleyWrapper;
import com.cyvenor.tv.ad.library.network.android.volley.Request;
import com.cyvenor.tv.ad.library.network.android.volley.Response;
import com.cyvenor.tv.ad.library.network.android.volley.VolleyError;
import com.cyvenor.tv.ad.library.network.android.volley.toolbox.StringRequest;

/**
 * @Desc: 数据上报请求实现类
 */
public class ReportNetWorkVolleyImpl extends NetWorkVolleyImpl {

    private static final String TAG = "ReportNetWorkVolleyImpl";

    static {
        // Runs once, when the class is loaded, so the report queue is processing before the first
        // execute adds to it.
        ReportVolleyWrapper.getRequestQueue().start();
    }

    /**
     * Left empty, so log calls that reach this override print nothing, including the one in
     * getBody.
     */
    @Override
    public void printNetworkLog(String tag, String msg) {
    }

    @Override
    public void execute(MgtvAbstractRequest request) {
        // A null request is dropped silently, and no callback fires.
        if (request == null) {
            return;
        }

        // If the conversion returns null, nothing is queued and no callback is invoked.
        Request volleyRequest = transformRequest(request);
        if (volleyRequest == null) {
            return;
        }

        ReportVolleyWrapper.getRequestQueue().add(volleyRequest);
    }

    /**
     * Builds the POST request used by the inherited transformRequest, tying its success and error
     * listeners to the inherited response handlers.
     */
    @Override
    <V> Request buildPostRequest(String url, final MgtvAbstractRequest<V> request) {
        final TaskCallback<V> callback = request.getTaskCallback();
        final MgtvBaseParameter parameter = request.getParameter();
        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(Response<String> response) {
                // A request that carries an mHandler is routed through syncHandleResponse; all
                // others go through handleResponse.
                if (request.mHandler != null) {
                    syncHandleResponse(request, callback, response);
                } else {
                    handleResponse(request, callback, response);
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                handleError(request, callback, error);
            }
        };

        return new StringRequest(Request.Method.POST, url, listener, errorListener) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                if (parameter == null) {
                    return null;
                } else {
                    String params = parameter.buildParameter();
                    printNetworkLog("ReportNetWorkVolleyImpl", "requestID:"+request.hashCode()+",request method: POST ,requestUrl:"+url+" , params:"+params);
                    if (StringUtils.equalsNull(params)) {
                        return null;
                    } else {
                        try {
                            // The encoding comes from getParamsEncoding, so the body bytes match
                            // the charset the request declares.
                            return params.getBytes(getParamsEncoding());
                        } catch (Exception e) {
                            e.printStackTrace();
                            return null;
                        }
                    }
                }
            }
        };
    }
}
