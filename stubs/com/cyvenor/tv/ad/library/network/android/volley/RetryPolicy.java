package com.cyvenor.tv.ad.library.network.android.volley;

/*
 * Stand-in for the Volley copy that the ad SDK carries in this package (not served by any
 * registry): the members its callers use, running each request over HttpURLConnection.
 */
public interface RetryPolicy {
    int getCurrentTimeout();

    int getConnectTimeoutMs();

    int getReadTimeoutMs();

    int getCurrentRetryCount();

    /**
     * Prepares the next attempt, or throws the error when no attempt is left.
     */
    void retry(VolleyError error) throws VolleyError;
}
