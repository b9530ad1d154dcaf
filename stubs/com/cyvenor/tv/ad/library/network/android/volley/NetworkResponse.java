package com.cyvenor.tv.ad.library.network.android.volley;

import java.util.Map;

/*
 * Stand-in for the Volley copy that the ad SDK carries in this package (not served by any
 * registry): the members its callers use, running each request over HttpURLConnection.
 */
public class NetworkResponse {
    public final int statusCode;
    public final byte[] data;
    public final Map<String, String> headers;
    public final long networkTimeMs;

    public NetworkResponse(int statusCode, byte[] data, Map<String, String> headers, long networkTimeMs) {
        this.statusCode = statusCode;
        this.data = data;
        this.headers = headers;
        this.networkTimeMs = networkTimeMs;
    }
}
