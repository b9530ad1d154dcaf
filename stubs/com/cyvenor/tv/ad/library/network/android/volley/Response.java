package com.cyvenor.tv.ad.library.network.android.volley;

/*
 * Stand-in for the Volley copy that the ad SDK carries in this package (not served by any
 * registry): the members its callers use, running each request over HttpURLConnection.
 */
public class Response<T> {
    public interface Listener<T> {
        void onResponse(Response<T> response);
    }

    public interface ErrorListener {
        void onErrorResponse(VolleyError error);
    }

    public final T result;
    public final long consumeTime;

    public Response(T result, long consumeTime) {
        this.result = result;
        this.consumeTime = consumeTime;
    }
}
