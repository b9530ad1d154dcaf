/*
 * Stand-in for the app maker's Volley fork (not served): a string request over the served
 * Volley 1.2.1 that posts a ready-made parameter string as its body, carries extra headers and
 * can be moved to another URL for a retry.
 */
package com.android.volley.toolbox;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class StringCommonRequest extends StringRequest {
    private final String mBody;
    private String mRetryUrl;
    private Map<String, String> mExtraHead;

    public StringCommonRequest(int method, String url, Response.Listener<String> listener,
            Response.ErrorListener errorListener, String body) {
        super(method, url, listener, errorListener);
        mBody = body;
    }

    public void setRetryUrl(String retryUrl) {
        mRetryUrl = retryUrl;
    }

    public void setExtraHead(Map<String, String> extraHead) {
        mExtraHead = extraHead;
    }

    @Override
    public String getUrl() {
        return mRetryUrl != null ? mRetryUrl : super.getUrl();
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        if (mExtraHead == null || mExtraHead.isEmpty()) {
            return super.getHeaders();
        }
        Map<String, String> headers = new HashMap<String, String>(super.getHeaders());
        headers.putAll(mExtraHead);
        return headers;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        if (mBody == null) {
            return super.getBody();
        }
        try {
            return mBody.getBytes(getParamsEncoding());
        } catch (UnsupportedEncodingException e) {
            return mBody.getBytes();
        }
    }
}
