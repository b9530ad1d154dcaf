/*
 * Stand-in for the app maker's Volley fork (not served): the one shared request queue, here a
 * plain queue of the served Volley 1.2.1 with a disk cache in the temporary directory.
 */
package com.android.volley;

import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

public class VolleyWapper {
    private static RequestQueue sRequestQueue;

    public static synchronized RequestQueue getRequestQueue() {
        if (sRequestQueue == null) {
            File cacheDir = new File(System.getProperty("java.io.tmpdir"), "volley");
            sRequestQueue = new RequestQueue(new DiskBasedCache(cacheDir), new BasicNetwork(new HurlStack()));
            sRequestQueue.start();
        }
        return sRequestQueue;
    }
}
