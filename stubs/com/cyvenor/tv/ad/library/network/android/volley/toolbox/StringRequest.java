package com.cyvenor.tv.ad.library.network.android.volley.toolbox;

import com.cyvenor.tv.ad.library.network.android.volley.NetworkResponse;
import com.cyvenor.tv.ad.library.network.android.volley.Request;
import com.cyvenor.tv.ad.library.network.android.volley.Response;

import java.nio.charset.Charset;

/*
 * Stand-in for the Volley copy that the ad SDK carries in this package (not served by any
 * registry): the members its callers use, running each request over HttpURLConnection.
 */
public class StringRequest extends Request<String> {
    private final Response.Listener<String> listener;

    public StringRequest(int method, String url, Response.Listener<String> listener,
            Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        return new Response<>(new String(response.data, Charset.forName("UTF-8")), response.networkTimeMs);
    }

    @Override
    protected void deliverResponse(Response<String> response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }
}
