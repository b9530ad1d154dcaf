package com.cyvenor.tv.ad.library.network.android.volley;

/*
 * Stand-in for the Volley copy that the ad SDK carries in this package (not served by any
 * registry): the members its callers use, running each request over HttpURLConnection.
 */
public class ServerError extends VolleyError {
    public ServerError() {
    }

    public ServerError(NetworkResponse response) {
        super(response);
    }

    public ServerError(Throwable cause) {
        super(cause);
    }
}
