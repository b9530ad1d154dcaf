/*
 * Stand-in for the app maker's Volley fork (not served): a string request over the served
 * Volley 1.2.1 whose body is a JSON text.
 */
package com.android.volley.toolbox;

import com.android.volley.Response;

public class StringJsonRequest extends StringCommonRequest {

    public StringJsonRequest(int method, String url, String jsonBody, Response.Listener<String> listener,
            Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener, jsonBody);
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=" + getParamsEncoding();
    }
}
