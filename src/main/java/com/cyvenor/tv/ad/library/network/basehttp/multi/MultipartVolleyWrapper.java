package com.cyvenor.tv.ad.library.network.basehttp.multi;

import com.cyvenor.tv.ad.library.network.android.volley.RequestQueue;

/**
 * The queue the multipart uploads of the ad SDK run on.
 */
public class MultipartVolleyWrapper {
    private static final RequestQueue QUEUE = new RequestQueue();

    public static RequestQueue getRequestQueue() {
        return QUEUE;
    }
}
